// Stand-in for apng-view's ApngImageLoader (com.github.sahasbhop.apng), which is not served: it
// reads an "assets://" image, as the app names its APNG, and shows it in an ImageView as an
// ApngDrawable. The default image of the APNG is shown; its further frames are not decoded.
package com.github.sahasbhop.apng;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.github.sahasbhop.apng.drawable.ApngDrawable;

import java.io.IOException;
import java.io.InputStream;

public class ApngImageLoader {
    private static final String ASSETS = "assets://";
    private static final ApngImageLoader INSTANCE = new ApngImageLoader();

    public static ApngImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView imageView) {
        if (!uri.startsWith(ASSETS)) {
            return;
        }
        try (InputStream in = imageView.getContext().getAssets().open(uri.substring(ASSETS.length()))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                imageView.setImageDrawable(new ApngDrawable(imageView.getResources(), bitmap));
            }
        } catch (IOException e) {
            imageView.setImageDrawable(null);
        }
    }
}
