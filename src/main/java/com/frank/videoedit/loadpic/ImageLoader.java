/*
 * Keeps one lazily created ImageLoader whose GlideLoader does the real work: callers reach it
 * through getLoader, and that loader's init must receive a context before any bitmap-target load
 * or cache clearing.
 */
package com.frank.videoedit.loadpic;

import android.content.Context;

import com.frank.videoedit.loadpic.glide.GlideLoader;

class ImageLoader {

    private ImageLoaderApi mLoaderInstance;

    public ImageLoader(){
        mLoaderInstance = new GlideLoader();
    }

    public static ImageLoaderApi getLoader(){

        return SingleHolder.mInstance.mLoaderInstance;
    }

    public void init(Context context){
        mLoaderInstance.init(context.getApplicationContext());
    }

    private static final class SingleHolder{
        static final ImageLoader mInstance = new ImageLoader();
    }

}
