// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary), which is not served: opens a
// full-screen browser (MNImageBrowserActivity) over a list of images, at the given one, in the
// given orientation, loading each through the caller's ImageEngine. Only the members the app calls.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;
import java.util.Collections;

public class MNImageBrowser {
    private final Context context;
    private ArrayList<String> images = new ArrayList<>();
    private int position;
    private ImageBrowserConfig.ScreenOrientationType orientation = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;
    static ImageEngine engine;

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setCurrentPosition(int position) {
        this.position = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        engine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        images = imageList;
        return this;
    }

    public MNImageBrowser setImageUrl(String url) {
        images = new ArrayList<>(Collections.singletonList(url));
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        orientation = type;
        return this;
    }

    /** Opens the browser; view is where the tap came from (may be null). */
    public void show(View view) {
        Intent intent = new Intent(context, MNImageBrowserActivity.class)
                .putStringArrayListExtra(MNImageBrowserActivity.EXTRA_IMAGES, images)
                .putExtra(MNImageBrowserActivity.EXTRA_POSITION, position)
                .putExtra(MNImageBrowserActivity.EXTRA_ORIENTATION, orientation.name());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
