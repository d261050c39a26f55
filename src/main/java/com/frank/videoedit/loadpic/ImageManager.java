/*
 * Offers app-facing image presets on one shared instance, each building option objects and
 * forwarding them to ImageLoader's loader. Methods that take a path check it with
 * TextUtils.isEmpty. For a null or empty path they load a bundled mipmap resource id instead, so
 * the view still gets an image. init passes a context on to the loader and has to run before
 * loadWithTarget, which relies on that stored context.
 */
package com.frank.videoedit.loadpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.frank.videoedit.R;

import com.bumptech.glide.request.target.CustomTarget;

public class ImageManager {

    private static class SingleHolder{
        static ImageManager mInstance = new ImageManager();
    }

    public static ImageManager getInstance(){
        return SingleHolder.mInstance;
    }

    public void init(Context context){
        ImageLoader.getLoader().init(context);
    }

    /**
     * 默认的加载网络图片的方法
     */
    public <T extends ImageView> void loadNormalPic(String path, T view){
        // A null or "" path becomes the placeholder resource id, and that same id serves as both
        // placeholder and error image.
        ImageLoader.getLoader().load(TextUtils.isEmpty(path)?R.mipmap.ic_load_pic_place_holder:path,view,
                new ImageLoaderApi.ImageDefaultOption(R.mipmap.ic_load_pic_place_holder,R.mipmap.ic_load_pic_place_holder));
    }

    /**
     * 加载本地资源图片的方法
     */
    public <T extends ImageView> void loadLocalPic(int resId, T view){
        ImageLoader.getLoader().load(resId,view);
    }

    /**
     * 根据指定大小加载图片的方法
     */
    public <T extends ImageView> void loadNormalPicBySize(int width, int height, String path, T view, int defaultResId){
        // The caller picks the fallback: defaultResId serves as the empty-path model, the
        // placeholder and the error image alike.
        ImageLoader.getLoader().load(TextUtils.isEmpty(path)?defaultResId:path,view,
                new ImageLoaderApi.ImageSizeOption(width,height),
                new ImageLoaderApi.ImageDefaultOption(defaultResId,defaultResId));
    }

    /**
     * 默认的加载网络图片的方法
     */
    public <T extends ImageView> void loadNormalPicBySize(int size, String path, T view){
        // Both override dimensions come from size, so a size of 100 requests a 100 by 100 image.
        ImageLoader.getLoader().load(TextUtils.isEmpty(path)?R.mipmap.ic_load_pic_place_holder:path,view,
                new ImageLoaderApi.ImageSizeOption(size,size),
                new ImageLoaderApi.ImageDefaultOption(R.mipmap.ic_load_pic_place_holder,R.mipmap.ic_load_pic_place_holder));
    }

    /**
     * 加载圆形图片的方法
     */
    public <T extends ImageView> void loadCircleBySize(int size, String path, T view){

        // An empty path shows the default logo. Loading shows the placeholder and failure shows
        // the logo. The crop size is not read on the circle path.
        ImageLoader.getLoader().load(TextUtils.isEmpty(path)?R.mipmap.ic_load_pic_default_logo:path,view,
                new ImageLoaderApi.ImageSizeOption(size,size),
                new ImageLoaderApi.ImageDefaultOption(R.mipmap.ic_load_pic_place_holder,R.mipmap.ic_load_pic_default_logo),
                new ImageLoaderApi.ImageCropOption(ImageLoaderApi.ImageCropOption.TYPE_CIRCLE,size));
    }

    /**
     * 加载圆角图片的方法
     */
    public <T extends ImageView> void loadRoundBySize(int width, int height, int radius, String path, T view){

        // Because TYPE_ROUNE differs from TYPE_CIRCLE, GlideLoader takes the rounded branch and
        // passes radius to RoundedCorners.
        ImageLoader.getLoader().load(TextUtils.isEmpty(path)?R.mipmap.ic_load_pic_default_logo:path,view,
                new ImageLoaderApi.ImageSizeOption(width,height),
                new ImageLoaderApi.ImageDefaultOption(R.mipmap.ic_load_pic_place_holder,R.mipmap.ic_load_pic_default_logo),
                new ImageLoaderApi.ImageCropOption(ImageLoaderApi.ImageCropOption.TYPE_ROUNE,radius));
    }

    /**
     * Works like loadRoundBySize, but placeDefault replaces the empty-path model, the placeholder
     * and the error image.
     */
    public <T extends ImageView> void loadRoundBySizeDefault(int width, int height, int radius, String path, T view,int placeDefault){

        ImageLoader.getLoader().load(TextUtils.isEmpty(path)?placeDefault:path,view,
                new ImageLoaderApi.ImageSizeOption(width,height),
                new ImageLoaderApi.ImageDefaultOption(placeDefault,placeDefault),
                new ImageLoaderApi.ImageCropOption(ImageLoaderApi.ImageCropOption.TYPE_ROUNE,radius));
    }

    /**
     * Loads into a Glide bitmap target rather than a view, so init must have run first.
     */
    public <T> void loadWithTarget(T model,CustomTarget<Bitmap> target){
        ImageLoader.getLoader().load(model,target);
    }



}
