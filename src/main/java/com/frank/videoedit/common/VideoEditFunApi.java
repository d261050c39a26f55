/*
 * Declares the entry points of the video-editing front end: one-time init with a Context,
 * snapshot, crop and text operations started from an Activity, and registration and removal of
 * result and image-loading callbacks.
 */
package com.frank.videoedit.common;

import android.app.Activity;
import android.content.Context;

import com.frank.videoedit.listener.VideoEditFunCallback;
import com.frank.videoedit.listener.VideoEditFunPicCallback;

public interface VideoEditFunApi {


    void init(Context context);

    void snapVideo(Activity activity,String path,int bySize);

    void snapVideo(Activity activity,String path,long byTime);

    void cropVideo(Activity activity,String inputPath);

    void addText(Activity activity,String path);

    void setOnFunCallback(VideoEditFunCallback listener);

    void removeFunCallback(VideoEditFunCallback listener);

    void setOnPicCallback(VideoEditFunPicCallback listener);

    void removePicCallback(VideoEditFunPicCallback listener);

}
