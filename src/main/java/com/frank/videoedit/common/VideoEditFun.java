/*
 * Acts as a process-wide front end for video editing. Callers get the single instance and call
 * init once, which keeps the application Context and prepares the ffmpeg layer; they then start
 * snapshot or crop operations from an Activity. Each operation first checks that the input path
 * names an existing file and stops if it does not, reporting a missing file to the registered
 * callbacks. Results and errors go out through the notify methods, which loop over copy-on-write
 * listener lists. Image loading is handed to picture callbacks, which receive the target
 * ImageView.
 */
package com.frank.videoedit.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.frank.videoedit.ffmpeg.FFmpegFunc;
import com.frank.videoedit.listener.VideoEditFunCallback;
import com.frank.videoedit.listener.VideoEditFunPicCallback;
import com.frank.videoedit.snap.utils.VideoSnapListener;
import com.frank.videoedit.snap.utils.VideoSnapUtils;
import com.frank.videoedit.ui.TrimVideoImplActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoEditFun implements VideoEditFunApi {


    /**
     * Copy-on-write lists let the notify loops iterate a snapshot, so adding or removing listeners
     * from another thread or from inside a callback does not disturb a loop already running.
     */
    private CopyOnWriteArrayList<VideoEditFunCallback> callbacksList = new CopyOnWriteArrayList<VideoEditFunCallback>();
    private CopyOnWriteArrayList<VideoEditFunPicCallback> picCallbackList = new CopyOnWriteArrayList<VideoEditFunPicCallback>();

    /**
     * An empty or null path fails without notifying anyone, while a path to a nonexistent file
     * also calls notifyError; any exception thrown during the check counts as failure.
     */
    private boolean checkPathAndPermission(String inputPath ){
        try {
            if (TextUtils.isEmpty(inputPath)){
                return  false ;
            }
            File file = new File(inputPath) ;
            if (!file.exists()){
                notifyError("file no exist");
                return  false ;
            }else {
                return  true ;
            }

        }catch (Exception e){

        }
        return  false ;
    }


    @Override
    public void snapVideo(Activity activity, String path, int bySetSnapSize) {

    }

    @Override
    public void snapVideo(Activity activity, String path, long bySetSnapTime) {
        if(!checkPathAndPermission(path)){
            return;
        }
        // The snapshot listener only logs, so snapshot progress and results are not passed on to
        // the registered callbacks.
        new VideoSnapUtils(activity).setOnSnapListener(new VideoSnapListener() {
            @Override
            public void start(int totalTime) {
                Log.i("snapVideo","start total:"+ totalTime);
            }
            @Override
            public void progress(int total, int cur, String resPath) {
                Log.i("snapVideo","result total: "+total+" cur: "+ cur+" \npath: "+ resPath);
            }
            @Override
            public void finish(List<String> results) {
                Log.i("snapVideo","finish: "+ results.size());
            }

            @Override
            public void error(String message) {
                Log.i("snapVideo","error");
            }
        }).startByInterval(path, bySetSnapTime);
    }

    @Override
    public void addText(Activity activity, String path) {
        if(!checkPathAndPermission(path)){
            return;
        }
    }

    @Override
    public void cropVideo(Activity activity, String path) {
        if(!checkPathAndPermission(path)){
            return;
        }
        TrimVideoImplActivity.launch(activity, path );
    }


    @Override
    public void setOnFunCallback(VideoEditFunCallback listener) {
        // Clearing first makes this a replace rather than an add, so at most one function callback
        // is registered after the call.
        callbacksList.clear();
        callbacksList.add(listener);
    }

    @Override
    public void removeFunCallback(VideoEditFunCallback listener) {
        callbacksList.remove(listener);
    }

    @Override
    public void setOnPicCallback(VideoEditFunPicCallback listener) {
        // Unlike setOnFunCallback this appends, so several picture callbacks can be active, and a
        // listener added twice is called twice.
        picCallbackList.add(listener);
    }

    @Override
    public void removePicCallback(VideoEditFunPicCallback listener) {
        picCallbackList.remove(listener);
    }


    public void destroy() {
        callbacksList.clear();
        picCallbackList.clear();

    }

    @Override
    public void init(Context context) {
        // Storing the application context rather than the one passed in avoids holding on to an
        // Activity after it is destroyed; getContext returns null until this has run.
        this.context = context.getApplicationContext() ;
        FFmpegFunc.getInstance().init(this.context);
    }


    public void notifyError(String message){
        for (VideoEditFunCallback callback: callbacksList){
            if (null != callback){
                callback.error(message);
            }
        }
    }


    public void notifyAddTextResult(String resPath){
        for (VideoEditFunCallback callback: callbacksList){
            if (null != callback){
                callback.addTxt(resPath);
            }
        }
    }

    public void notifyCropResult(String resPath){
        for (VideoEditFunCallback callback: callbacksList){
            if (null != callback){
                callback.cropPath(resPath);
            }
        }
    }

    public void notifyPic(String path, ImageView img){
        for (VideoEditFunPicCallback callback: picCallbackList){
            // A null ImageView skips every callback; otherwise the scale type is set to
            // CENTER_CROP before each callback loads into it.
            if (null != callback && null != img){
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                callback.loadImage(path,img);
            }
        }
    }

    private Context context;

    public Context getContext() {
        return this.context;
    }

    /**
     * The holder class delays creating the instance until getInstance is first called, and class
     * initialization ensures it is created once even with concurrent callers.
     */
    private static final class SingleHolder {
        private static final VideoEditFun mInstance = new VideoEditFun();
    }

    public static VideoEditFun getInstance() {
        return SingleHolder.mInstance ;
    }

}
