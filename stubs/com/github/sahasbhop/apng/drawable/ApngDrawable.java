// Stand-in for apng-view's ApngDrawable (not served): the image that ApngImageLoader shows, an
// animation that is started and stopped and plays a set number of times.
package com.github.sahasbhop.apng.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ApngDrawable extends BitmapDrawable implements Animatable {
    private boolean running;
    private int numPlays;

    public ApngDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    /**
     * The ApngDrawable that an ImageView shows, or null.
     */
    public static ApngDrawable getFromView(View view) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof ApngDrawable) {
                return (ApngDrawable) drawable;
            }
        }
        return null;
    }

    public void setNumPlays(int numPlays) {
        this.numPlays = numPlays;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
