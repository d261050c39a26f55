package com.frank.screenprojection.screenrecorder.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the phone's screen and microphone into an MP4 file: start() asks the person for the
 * screen capture, onActivityResult() takes the granted MediaProjection and starts a MediaRecorder
 * fed by a virtual display of the screen; pause/resume/stop act on it. The callback hears the start
 * (onStart), the finished file's path (onMessage), a pause and any failure (error).
 */
public class ScreenRecordHelper {
    public static final int REQUEST_CODE = 1024;

    private final Activity activity;
    private final int frameRate;
    private final int bitRate;
    private final ScreenRecorderCallback callback;
    private MediaProjection projection;
    private MediaRecorder recorder;
    private VirtualDisplay display;
    private FileOutputStream output;
    private File file;

    private ScreenRecordHelper(Builder builder) {
        activity = builder.activity;
        frameRate = builder.frameRate;
        bitRate = builder.bitRate;
        callback = builder.callback;
    }

    /** Asks for the screen capture; recording starts once it is granted. */
    public void start() {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.error("录屏未获授权");
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        projection = manager.getMediaProjection(resultCode, data);
        if (projection == null) {
            callback.error("录屏未获授权");
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // the encoder takes even sizes
        int width = metrics.widthPixels / 2 * 2;
        int height = metrics.heightPixels / 2 * 2;
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "screenrecord");
        dir.mkdirs();
        file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date()) + ".mp4");
        try {
            output = new FileOutputStream(file);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(frameRate);
            recorder.setVideoEncodingBitRate(bitRate);
            recorder.setOutputFile(output.getFD());
            recorder.prepare();
            display = projection.createVirtualDisplay("screen-record", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            callback.error("录屏失败: " + e.getMessage());
            return;
        }
        callback.onStart();
    }

    public void pause() {
        if (recorder != null) {
            recorder.pause();
            callback.pause();
        }
    }

    public void resume() {
        if (recorder != null) {
            recorder.resume();
        }
    }

    /** Ends the recording and hands the file's path to the callback. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            release();
            callback.error("录屏失败: " + e.getMessage());
            return;
        }
        File done = file;
        release();
        if (done != null) {
            callback.onMessage(done.getAbsolutePath());
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
        file = null;
    }

    public static class Builder {
        private Activity activity;
        private int frameRate = 25;
        private int bitRate = 4 * 1024 * 1000;
        private ScreenRecorderCallback callback;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public Builder setRecordCallback(ScreenRecorderCallback callback) {
            this.callback = callback;
            return this;
        }

        public ScreenRecordHelper build() {
            return new ScreenRecordHelper(this);
        }
    }
}
