package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.AppLog;

/**
 * Camera preview that takes photos into zenreren/picture and records videos into zenreren/video
 * on the external storage, through the back camera and MediaRecorder. The camera is opened while
 * the surface exists.
 */
@SuppressWarnings("deprecation")
public class PhotoRecordSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnTakePhotoFinishListener {
        void onPhotoSaved(String path);
    }

    public interface OnRecordFinishListener {
        void onRecordFinished();
    }

    private Camera camera;
    private MediaRecorder recorder;
    private File mVecordFile;
    private OnTakePhotoFinishListener mOnTakePhotoFinishListener;
    private OnRecordFinishListener recordFinishListener;

    public PhotoRecordSurfaceView(Context context) {
        this(context, null);
    }

    public PhotoRecordSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setmOnTakePhotoFinishListener(OnTakePhotoFinishListener listener) {
        mOnTakePhotoFinishListener = listener;
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    private static File newFile(String folder, String extension) {
        File directory = new File(Environment.getExternalStorageDirectory(), "zenreren/" + folder);
        directory.mkdirs();
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        return new File(directory, name + extension);
    }

    /** Saves the next frame as a JPEG; the listener gets its path on the main thread. */
    public void takePhoto() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, (data, shot) -> {
            File photo = newFile("picture", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(data);
            } catch (IOException e) {
                AppLog.e(e);
                return;
            }
            if (mOnTakePhotoFinishListener != null) {
                post(() -> mOnTakePhotoFinishListener.onPhotoSaved(photo.getPath()));
            }
        });
    }

    /** Starts recording into a new file; stop() ends it and tells the listener. */
    public void record(OnRecordFinishListener listener) {
        if (camera == null) {
            return;
        }
        recordFinishListener = listener;
        mVecordFile = newFile("video", ".mp4");
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        recorder.setOutputFile(mVecordFile.getPath());
        recorder.setPreviewDisplay(getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            AppLog.e(e);
            releaseRecorder();
        }
    }

    /** Ends the recording and leaves the camera paused; false when no video was recorded. */
    public boolean stop() {
        if (recorder == null) {
            return false;
        }
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            AppLog.e(e);
            recorded = false;
            mVecordFile.delete();
        }
        releaseRecorder();
        pauseCamera();
        if (recorded && recordFinishListener != null) {
            recordFinishListener.onRecordFinished();
        }
        return recorded;
    }

    private void releaseRecorder() {
        recorder.release();
        recorder = null;
        camera.lock();
    }

    public void startCameraPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void pauseCamera() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void resumeCamera() {
        if (camera == null && getHolder().getSurface().isValid()) {
            surfaceCreated(getHolder());
        } else {
            startCameraPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            AppLog.e(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (recorder != null) {
            stop();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
