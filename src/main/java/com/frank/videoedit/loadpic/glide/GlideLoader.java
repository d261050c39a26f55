/*
 * Implements ImageLoaderApi with Glide. Each view overload turns the option objects into
 * RequestOptions and starts a request through Glide.with on the view's context, which ties that
 * request to the view's screen. Target loads and cache clearing use the application context stored
 * by init. pause and resume act only on the RequestManager of the context passed in.
 */
package com.frank.videoedit.loadpic.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.frank.videoedit.loadpic.ImageLoaderApi;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;

public class GlideLoader implements ImageLoaderApi {

    /**
     * Holds the application context set by init; it is null until then, and the bitmap-target
     * loads and cache clearing depend on it.
     */
    private Context mContext;

    @Override
    public <T, W extends ImageView> void load(T model, W view) {

        // An empty RequestOptions adds nothing; only DiskCacheStrategy.ALL, which caches both the
        // source and the transformed data, changes this request.
        getGlideManager(view.getContext()).load(model).apply(new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }

    @Override
    public <T, W extends ImageView> void load(T model, W view, ImageSizeOption sizeOption) {

        // Unlike the other view overloads, this one does not set the disk cache strategy.
        RequestOptions requestOptions = new RequestOptions().override(sizeOption.getResizeWidth(),sizeOption.getResizeHeight());

        getGlideManager(view.getContext()).load(model).apply(requestOptions).into(view);
    }

    @Override
    public <T, W extends ImageView> void load(T model, W view, ImageDefaultOption defaultOption) {

        RequestOptions requestOptions = new RequestOptions().placeholder(defaultOption.getPlaceId()).error(defaultOption.getErrorId());

        getGlideManager(view.getContext()).load(model).diskCacheStrategy(DiskCacheStrategy.ALL).apply(requestOptions).into(view);
    }

    @Override
    public <T, W extends ImageView> void load(T model, W view, ImageSizeOption sizeOption, ImageDefaultOption defaultOption) {

        RequestOptions requestOptions = new RequestOptions().override(sizeOption.getResizeWidth(),sizeOption.getResizeHeight()).placeholder(defaultOption.getPlaceId()).error(defaultOption.getErrorId());

        getGlideManager(view.getContext()).load(model).diskCacheStrategy(DiskCacheStrategy.ALL).apply(requestOptions).into(view);
    }

    @Override
    public <T, W extends ImageView> void load(T model, W view, ImageSizeOption sizeOption, ImageDefaultOption defaultOption, ImageCropOption cropOption) {
        RequestOptions requestOptions;
        RequestManager glideManager ;
        // Compares against 1, so a type of 2 (TYPE_ROUNE), or any other value, falls to the
        // rounded branch.
        if(cropOption.getType()==cropOption.getTYPE_CIRCLE()){
             // circleCrop fits a circle to the override size; the crop size plays no part here.
             requestOptions = new RequestOptions().circleCrop().override(sizeOption.getResizeWidth(),sizeOption.getResizeHeight()).placeholder(defaultOption.getPlaceId()).error(defaultOption.getErrorId());

            glideManager = getGlideManager(view.getContext());
            glideManager.load(model).diskCacheStrategy(DiskCacheStrategy.ALL).apply(requestOptions).into(view);
        }else{
             // Only this branch reads cropOption.getSize(), passing it as the sole argument to
             // RoundedCorners.
             requestOptions = new RequestOptions().override(sizeOption.getResizeWidth(),sizeOption.getResizeHeight()).placeholder(defaultOption.getPlaceId()).transform(new RoundedCorners(cropOption.getSize())).error(defaultOption.getErrorId());

            glideManager = getGlideManager(view.getContext());
            glideManager.load(model).diskCacheStrategy(DiskCacheStrategy.ALL).apply(requestOptions).into(view);
        }
    }

    @Override
    public <T> void load(T model, SimpleTarget<Bitmap> target) {
        // asBitmap makes the target receive a Bitmap, and the application context means this
        // request is not bound to any screen's lifecycle.
        getGlideManager(mContext).asBitmap().load(model).into(target);
    }

    @Override
    public <T> void load(T model, CustomTarget<Bitmap> target) {
        getGlideManager(mContext).asBitmap().load(model).into(target);
    }

    private  RequestManager getGlideManager(Context context){
        return Glide.with(context);
    }

    @Override
    public void clearDisk() {
        // Glide only allows the disk cache to be cleared off the main thread.
        Glide.get(mContext).clearDiskCache();
    }

    @Override
    public void clearMemory() {
        // Glide expects memory clearing on the main thread.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void init(Context context) {
        // Storing the application context keeps this long-lived loader from holding an Activity.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void pause(Context context) {
        // Pauses only the requests of this context's RequestManager, so resume must be called with
        // the same context.
        getGlideManager(context).pauseRequests();
    }

    @Override
    public void resume(Context context) {
        getGlideManager(context).resumeRequests();
    }
}
