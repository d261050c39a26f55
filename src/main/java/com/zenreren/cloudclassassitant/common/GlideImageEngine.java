/*
 * Loads a picture for the image browser library through Glide and hides the supplied progress view
 * once the load ends, whether it succeeded or failed.
 */
package com.zenreren.cloudclassassitant.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.maning.imagebrowserlibrary.ImageEngine;
import com.zenreren.cloudclassassitant.R;

public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String path, ImageView imageView, View progressBar, View longImgeTag) {
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .error(R.drawable.image_load_failed)
                        .placeholder(R.drawable.ms_ic_empty_photo)
                        .override(Target.SIZE_ORIGINAL))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                            Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on and put the error drawable into the
                        // ImageView.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                            DataSource dataSource, boolean isFirstResource) {
                        // Returning false here also leaves Glide to set the bitmap on the view.
                        // progressBar must be non-null, or this callback throws.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
    }
}
