// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary.MNImageBrowser), an image browser
// that is not served. Only the members the app calls: show opens MNImageBrowserActivity, which
// shows the images full screen through the given engine, from the given position, in the given
// orientation.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

public class MNImageBrowser {
    /** What the browser being opened shows; its engine can't travel in an intent. */
    static MNImageBrowser current;

    private final Context context;
    final ArrayList<String> images = new ArrayList<>();
    int position;
    ImageEngine engine;
    ImageBrowserConfig.ScreenOrientationType orientation = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;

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

    public MNImageBrowser setImageEngine(ImageEngine engine) {
        this.engine = engine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> images) {
        this.images.clear();
        this.images.addAll(images);
        return this;
    }

    public MNImageBrowser setImageUrl(String image) {
        images.clear();
        images.add(image);
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType orientation) {
        this.orientation = orientation;
        return this;
    }

    /** Opens the browser; view is the image it grows from (none: it just opens). */
    public void show(View view) {
        current = this;
        Intent intent = new Intent(context, MNImageBrowserActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
