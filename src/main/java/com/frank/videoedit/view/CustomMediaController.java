package com.frank.videoedit.view;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

/** A media controller that can show the caller's own view and tells when full screen is toggled. */
public class CustomMediaController extends MediaController {
    public interface FullScreenCallback {
        void toggleScreen(boolean isFullScreenMode);
    }

    private View customView;
    private FullScreenCallback fullScreenCallback;
    private boolean fullScreen;

    public CustomMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public void setCustomMediaControllerView(View view) {
        customView = view;
    }

    public void setFullScreenCallback(FullScreenCallback callback) {
        fullScreenCallback = callback;
    }

    /** Switches full screen on or off and tells the callback. */
    public void toggleFullScreen() {
        fullScreen = !fullScreen;
        if (fullScreenCallback != null) {
            fullScreenCallback.toggleScreen(fullScreen);
        }
    }
}
