/*
 * Implements the album and camera library's image engine with Glide, issuing one request per call
 * that loads into the given ImageView. Full-image loads share high priority, fitCenter scaling and
 * a fallback drawable on error, and the resize variants also fix the decoded size. Thumbnail loads
 * instead decode a still bitmap, crop it to a square of the requested side and show the caller's
 * placeholder while loading.
 */
package com.zenreren.cloudclassassitant.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zenreren.cloudclassassitant.R;
import com.zhongjh.albumcamerarecorder.album.engine.ImageEngine;

import com.bumptech.glide.request.RequestOptions;

public class Glide4Engine implements ImageEngine {

    @Override
    public void loadUrlImage(@NonNull Context context, @NonNull ImageView imageView, String url) {
        // Glide.with(context) ties the request to that context's lifecycle, so the request is
        // cleared when an Activity or Fragment context is destroyed.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .priority(Priority.HIGH)
                        .error(R.drawable.audio_default)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadUriImage(@NonNull Context context, @NonNull ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .priority(Priority.HIGH)
                        .error(R.drawable.audio_default)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadDrawableImage(@NonNull Context context, @NonNull ImageView imageView, int drawable) {
        Glide.with(context)
                .load(drawable)
                .apply(new RequestOptions()
                        .priority(Priority.HIGH)
                        .error(R.drawable.audio_default)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .error(R.drawable.audio_default)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif keeps the animation playing. Unlike the other full loads, this one sets no error
        // drawable, so a failed load leaves the view without the fallback image.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes only the first frame of a GIF, so this thumbnail is static even when
        // the source is animated.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Reports that animated GIFs are supported; loadGifImage provides this through asGif.
        return true;
    }
}
