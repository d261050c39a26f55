/*
 * A full-screen capture screen shows the back camera on a SurfaceView, takes a photo after an
 * autofocus pass, then shows a result panel for retaking or uploading it. Photos can also be
 * picked from the gallery through the TakePhoto base class, which compresses the image first.
 * Surface callbacks open and release the camera. The capture button runs autoFocusAndCapture, and
 * pictureCallback decodes the photo into capturedBitmap and swaps the layouts. Upload runs
 * UploadTask: it writes the bitmap to a timestamped JPEG, or uses compressedPath from takeSuccess,
 * sends the file by FTP, and on success sends a TCP message naming the file and finishes the
 * activity. The capturing and uploading flags stop repeated taps from starting a second capture or
 * upload.
 */
package com.zenreren.cloudclassassitant.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import logging.AppLog;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.util.ftp.FTPManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;

/**
 * Extends TakePhotoActivity to get getTakePhoto() and the takeSuccess callback, and implements
 * SurfaceHolder.Callback so the surface lifecycle decides when the camera is opened and released.
 */
public class CameraActivity extends TakePhotoActivity implements SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private ImageButton captureButton;
    private ImageView closeButton;
    private ImageView galleryButton;
    private ConstraintLayout cameraLayout;
    private ConstraintLayout resultLayout;
    private ImageView retakeButton;
    private ImageView uploadButton;
    private ImageView flashButton;
    private Camera camera;
    private String photoDir = "";
    /**
     * Path of the last JPEG written by saveBitmap. It is assigned before writing, so onDestroy
     * deletes it even after a failed save; gallery files in compressedPath are not deleted there.
     */
    private String imagePath;
    private KProgressHUD progressHud;
    private SurfaceHolder surfaceHolder;
    /**
     * Decoded from the JPEG bytes in pictureCallback; recycled after a successful upload or in
     * onDestroy, and overwritten by the next capture.
     */
    private Bitmap capturedBitmap;
    private int dataType;
    private String uploadTag = "uploadPhoto";
    private MediaPlayer shutterPlayer;
    /**
     * Set by takeSuccess and cleared by doInBackground once read, so a later camera upload falls
     * back to saving capturedBitmap.
     */
    private String compressedPath;//压缩后的图片路径
    /**
     * Must match the request code checked in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 0x01;
    private FTPManager ftpManager;

    /**
     * Set when the capture button starts autofocus and cleared at the end of onPictureTaken's try
     * block or when an upload starts, so extra taps during focusing are ignored.
     */
    boolean capturing;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("CameraActivity", "onDestroy: ");
        AppManager.getAppManager().removeActivity(CameraActivity.this);
        //释放相机
        if (camera != null) {
            // Preview is stopped before release; camera may already be null if surfaceDestroyed
            // ran first.
            camera.stopPreview();
            camera.release();
        }
        camera = null;
        if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }
        if (shutterPlayer != null) {
            shutterPlayer.release();
            shutterPlayer = null;
        }
        // The saved JPEG only has to exist until the FTP upload finishes, so it is removed when
        // the screen goes away.
        if (imagePath != null) {
            File nFile = new File(imagePath);
            nFile.delete();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, so it is also dropped from the AppManager stack here.
        super.onBackPressed();
        AppManager.getAppManager().removeActivity(CameraActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        //去除窗口的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除窗口的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕的常亮状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dataType = getIntent().getIntExtra("data", 0);
        setContentView(R.layout.activity_camera);

        progressHud = new KProgressHUD(this);
        capturing = false;
        // Runs after setContentView because initViews looks up views from that layout.
        initViews();


    }

    // 封装系统的闪光灯控制
    private void toggleFlash() {
        // 检查设备是否有闪光灯功能
        PackageManager pm = this.getPackageManager();
        // Devices without a flash get a toast and the camera parameters are left untouched.
        boolean hasFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash) {
            Toast.makeText(CameraActivity.this, "您的设备没有闪光灯!", Toast.LENGTH_LONG).show();
            return;
        }
        // Any mode other than torch, such as auto, counts as off, so the first press turns the
        // torch on; the icon shows what the next press will do. Exceptions are swallowed and
        // nothing is reported.
        try {
            Camera.Parameters parameters;
            parameters = camera.getParameters();
            // 设备支持闪光灯功能
            if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                // 关闭闪光灯
                flashButton.setImageResource(R.drawable.openflash);
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                // 打开闪光灯
                flashButton.setImageResource(R.drawable.closeflash);
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
    }


    /**
     * One listener serves all six buttons and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.capture_button://完成拍摄并选择拍摄的照片
                    if (!capturing) {
                        capturing = true;
                        autoFocusAndCapture();
                    }

                    break;
                case R.id.camera_layout_close_iv://关闭该activity
                    AppManager.getAppManager().removeActivity(CameraActivity.this);
                    finish();
                    break;
                case R.id.img_picture://打开本地相册
                    // Gallery images are compressed to at most 200 * 1024 = 204800 bytes and 1200
                    // pixels; the result arrives in takeSuccess, which starts the upload.
                    CompressConfig config = new CompressConfig.Builder()
                            .setMaxSize(200 * 1024)
                            .setMaxPixel(1200)
                            .create();
                    getTakePhoto().onEnableCompress(config, true);
                    getTakePhoto().onPickFromGallery();

                    break;
                case R.id.iv_retake://重新拍照
                    // Returns to live preview; capturedBitmap stays until the next capture
                    // replaces it.
                    cameraLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    flashButton.setVisibility(View.VISIBLE);
                    camera.startPreview();//重新预览
                    break;
                case R.id.iv_upload://将拍摄的照片上传
                    // Runtime permission requests exist only from API 23; below that the
                    // permission is granted at install, so upload starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {  //有权限读写
                            capturing = false;
                            if (!uploading)
                                new UploadTask(true).execute();
                        } else {//没有权限，申请权限
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);

                        }
                    } else {//系统低于6.0直接执行

                        capturing = false;
                        if (!uploading)
                            new UploadTask(true).execute();
                    }
                    break;
                case R.id.iv_flash:
                    toggleFlash();
                    break;
            }
        }

    };

    /**
     * 存储权限申请结果，获得权限后开始上传
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Only one permission is requested, so only the first result is checked; on grant the
            // upload starts as if the button had been pressed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                capturing = false;
                if (!uploading)
                    new UploadTask(true).execute();

            } else {
                ToastUtils.showShort("需要存储权限！");
            }
        }
    }

    public static boolean hasPermission(Context context, String permission) {  //判断权限的方法
        PackageManager pm = context.getPackageManager();
        // Asks PackageManager about this app's own package, which works on every API level, not
        // only those with runtime permissions.
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, context.getPackageName());  //查看权限，判断权限

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 根据比例选择合适的相机大小，找不到时选择4:3的尺寸
     */
    private Camera.Size chooseSizeByRatio(List<Camera.Size> previewSizeList, float screenRatio) {
        // Two passes. The first pass takes the first size whose width/height float exactly equals
        // screenRatio. The second takes the first 4:3 size, since 4f/3f is 1.3333334f (1440x1080
        // matches). It returns null if neither pass finds one. When sizes list width >= height, a
        // portrait ratio below 1 never matches, so the 4:3 pass decides.
        Log.i("CameraActivity", "screenRatio=" + screenRatio);
        Camera.Size resultSize = null;
        for (Camera.Size size : previewSizeList) {
            float currRatio = (float) size.width / (float) size.height;
            AppLog.e(" currentRatio " + currRatio + "\tscreenRatio " + screenRatio + " width " + size.width + " height " + size.height);
            if (currRatio - screenRatio == 0) {
                resultSize = size;
                break;
            }
        }
        if (resultSize == null) {
            for (Camera.Size size : previewSizeList) {
                if ((float) size.width / (float) size.height == 1.3333334f) {
                    resultSize = size;

                    break;
                }
            }
        }
        return resultSize;
    }

    //初始化控件
    private void initViews() {
        setFinishOnTouchOutside(false);//点击窗口外部不关闭该界面
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        captureButton = (ImageButton) findViewById(R.id.capture_button);
        closeButton = (ImageView) findViewById(R.id.camera_layout_close_iv);
        galleryButton = (ImageView) findViewById(R.id.img_picture);
        cameraLayout = (ConstraintLayout) findViewById(R.id.camera_layout);
        resultLayout = (ConstraintLayout) findViewById(R.id.layout_result);
        retakeButton = (ImageView) findViewById(R.id.iv_retake);
        uploadButton = (ImageView) findViewById(R.id.iv_upload);
        flashButton = (ImageView) findViewById(R.id.iv_flash);

        surfaceHolder = surfaceView.getHolder();
        //设置SurfaceView不维护自己的缓冲区
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        captureButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        galleryButton.setOnClickListener(clickListener);
        retakeButton.setOnClickListener(clickListener);
        uploadButton.setOnClickListener(clickListener);
        flashButton.setOnClickListener(clickListener);
        // Built once per activity; doInBackground closes its connection after each upload attempt.
        ftpManager = new FTPManager(ConstDefine.ftp_ip, ConstDefine.ftp_port, ConstDefine.ftp_user, ConstDefine.ftp_password);
    }

    /**
     * 获取图片旋转角度
     */
    public static int getImageRotation(String path) {
        // Maps EXIF orientation to degrees: 90, 180 or 270; normal, flipped and transposed values,
        // a missing tag, or an IOException all give 0.
        ExifInterface exifInterface = null;
        int rotation = 0;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        AppLog.e(rotation);
        return rotation;
    }

    /**
     * 将拍摄的Bitmap保存到本地文件
     */

    private boolean saveBitmap(boolean forThread) {

        // File name has one-second resolution, so two saves within the same second write the same
        // file and the second overwrites the first.
        photoDir = Environment.getExternalStorageDirectory() + "/zenreren/Picture/";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String timeStamp = simpleDateFormat.format(curDate);
        imagePath = photoDir + timeStamp + ".jpg";


        File photoFile;
        FileOutputStream fileOutputStream = null;
        boolean saved = true;
        try {
            File dir = new File(photoDir);
            photoFile = new File(imagePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }
            //保存bitmap
            fileOutputStream = new FileOutputStream(photoFile);
            // JPEG at quality 80. If capturedBitmap is null this throws, the catch sets saved to
            // false, and the upload task gives up.
            capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            //读取图片的旋转角度
            getImageRotation(imagePath);

        } catch (Exception e) {
            saved = false;
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    // The stream was already closed in the try on success; a second close has no
                    // effect, and this close covers the exception path.
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }

    /**
     * 设置相机的预览尺寸，画面质量
     */
    private void setCameraParams(Camera camera, int width, int height) {
        // The preview size is applied first. Preview starts after the remaining sizes are applied
        // by the setParameters call below.
        configurePreviewSize(camera, width, height);
        Log.i("CameraActivity", "setCameraParams  width=" + width + "  height=" + height);
        // Picture size is chosen by ratio against the screen; if none fits, the camera's current
        // picture size is kept.
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        for (Camera.Size size : pictureSizeList) {
            Log.i("CameraActivity", "pictureSizeList size.width=" + size.width + "  size.height="
                    + size.height);
        }
        // width / height of a portrait screen, e.g. 1080/1920 = 0.5625.
        float screenRatio = (float) width / (float) height;
        /**
         * 选择合适的预览尺寸
         */
        Camera.Size previewSize = null;
        /**
         * 获取手机支持预览尺寸列表
         */
        List<Camera.Size> previewSizeList = null;

        /**
         * 根据比例选择合适的图片的尺寸
         */
        Camera.Size picSize = chooseSizeByRatio(pictureSizeList, screenRatio);

        if (null == picSize) {
            Log.i("CameraActivity", "null == picSize");
            picSize = parameters.getPictureSize();
        }
        Log.i("CameraActivity", "picSize.width=" + picSize.width + "  picSize.height=" + picSize.height);
        // 设置选出的图片尺寸
        parameters.setPictureSize(picSize.width, picSize.height);

        previewSizeList = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : previewSizeList) {
            Log.i("CameraActivity", "previewSizeList size.width=" + size.width + "  size.height="
                    + size.height);
        }
        previewSize = chooseSizeByRatio(previewSizeList, screenRatio);

        if (previewSize != null) {
            Log.i("CameraActivity", "preSize.width=" + previewSize.width + "  preSize.height="
                    + previewSize.height);
        }

        parameters.setJpegQuality(100);
        // Autofocus is cancelled before the new parameters are applied and preview starts.
        camera.cancelAutoFocus();
        camera.setParameters(parameters);
        camera.startPreview();
    }


    /**
     * 预览尺寸
     */
    private void configurePreviewSize(Camera camera, int screenWidth, int screenHeight) {
        // Supported sizes are compared with the screen rotated: width against screenHeight, height
        // against screenWidth. If the list is null the preview size is left as it was.
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        if (previewSizeList == null) {
            return;
        }
        int size = previewSizeList.size();
        //最佳的尺寸
        Camera.Size bestSize = null;
        //精确匹配
        Camera.Size excatSupportSize = null;
        //宽或高与屏幕匹配的第一个尺寸
        Camera.Size goldenRatioSupportSize = null;
        //宽或高与屏幕匹配且小于屏幕的尺寸
        Camera.Size fullPingSupportSize = null;
        //所有支持尺寸中的最大尺寸
        Camera.Size allSupportLargestSize = null;
        for (int i = 0; i < size; i++) {
            Camera.Size support = previewSizeList.get(i);
            Log.d("sssd-系统支持的尺寸:", support.width + "*" + support.height);
            //计算所有支持尺寸中的最大尺寸
            if (null == allSupportLargestSize ||
                    support.width >= allSupportLargestSize.width && support.height >= allSupportLargestSize.height) {
                allSupportLargestSize = support;
            }
            // For a 1080x1920 screen, 1920x1080 is exact. The first size matching only one side,
            // e.g. 1920x1440, becomes goldenRatioSupportSize. A later one-side match smaller on
            // either side overwrites fullPingSupportSize, so the last one in the list wins.
            if (support.width == screenHeight && support.height == screenWidth) {
                excatSupportSize = support;
            } else if (support.width == screenHeight || support.height == screenWidth) {
                if (null == goldenRatioSupportSize) {
                    goldenRatioSupportSize = support;
                } else if (support.width < screenHeight || support.height < screenWidth) {
                    fullPingSupportSize = support;
                }
            }
        }
        // Priority order: exact match, then first one-side match, then a later smaller one-side
        // match, then allSupportLargestSize.
        bestSize = excatSupportSize;
        if (null == bestSize) {
            bestSize = goldenRatioSupportSize;
        }
        if (null == bestSize) {
            bestSize = fullPingSupportSize;
        }
        if (null == bestSize) {
            bestSize = allSupportLargestSize;
        }

        Log.d("sssd-最佳预览尺寸:", bestSize.width + "*" + bestSize.height);
        parameters.setPreviewSize(bestSize.width, bestSize.height);
        camera.setParameters(parameters);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the back camera only when none is held, so returning to a surface after
        // surfaceDestroyed opens it again. An IOException from setPreviewDisplay is logged and
        // leaves the camera open with default parameters.
        if (camera == null) {
            camera = Camera.open();
            try {
                camera.setPreviewDisplay(holder);
                setCameraParams(camera, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away, such as when the activity leaves
        // the screen, so other apps can open it.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        camera = null;
        surfaceView = null;
    }

    /**
     * Registered as the JPEG callback of takePicture, so data holds the full JPEG. Preview is
     * stopped to freeze the shot while the result panel is shown.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                AppLog.e("onPictureTaken " + Formatter.formatFileSize(getApplicationContext(), data.length));
                capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                camera.stopPreview();
                flashButton.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                capturing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Set in onPreExecute and cleared in onPostExecute; the upload button and permission result
     * check it, takeSuccess does not.
     */
    private boolean uploading = false;

    /**
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread.
     * Every caller shown passes true; with false, doInBackground does nothing and returns false.
     */
    private class UploadTask extends AsyncTask<Void, Void, Boolean> {
        private String filePath;
        private boolean showProgress;
        private boolean uploadSucceeded = false;

        public UploadTask(Boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The bitmap is recycled only after a successful upload, so a failed upload can be retried.
            if (result && capturedBitmap != null && !capturedBitmap.isRecycled()) {
                capturedBitmap.recycle();
                capturedBitmap = null;
            }
            progressHud.dismiss();
            if (result) {
                // Only the file name after the last slash is sent, e.g. ".../Picture/abc.jpg"
                // gives "PC_GeneralClient_Upload_Photo|abc.jpg".
                String message = "PC_GeneralClient_Upload_Photo|" + filePath.substring(filePath.lastIndexOf("/") + 1);
                TcpUtil.getInstance().sendMessage(message);
                ToastUtils.showShort("文件上传成功！");
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "文件上传失败", Toast.LENGTH_SHORT).show();
            }
            uploading = false;
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploading = true;
            if (showProgress) {
                progressHud.setLabel("正在上传图片...").setCancellable(false).show();
            }

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The result comes from the progress listener, not from uploadSingleFile's return.
            // uploadSucceeded becomes true only when the listener reports the success step;
            // exceptions are logged and leave it false.
            if (showProgress) {

                try {
                    // A gallery image takes precedence over the camera bitmap; when none is
                    // pending, the bitmap is written to disk first.
                    if (compressedPath == null) {
                        if (!saveBitmap(showProgress)) {
                            return false;
                        }
                        filePath = imagePath;
                    } else {
                        filePath = compressedPath;
                        compressedPath = null;
                    }
                    ftpManager.uploadSingleFile(filePath, ConstDefine.ftp_path, new FTPManager.UploadProgressListener() {

                        //上传文件的进度侦听器
                        @Override
                        public void onUploadProgress(String currentStep, long uploadSize, File file) {
                            AppLog.e(currentStep);
                            if (currentStep.equals("ftp文件上传成功")) {
                                uploadSucceeded = true;
                            }

                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            if (showProgress) {
                try {
                    // The connection is closed after every attempt; a failure while closing
                    // returns false even if the file was already uploaded.
                    ftpManager.closeConnect();//关闭连接
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            return uploadSucceeded;
        }
    }

    /**
     * 从相册选取照片成功的回调
     *
     * @param result 返回照片的描述
     */
    @Override
    public void takeSuccess(TResult result) {
        // The upload starts at once with the compressed file, with no storage permission check or
        // uploading guard.
        super.takeSuccess(result);


        AppLog.e(result.getImage().getCompressPath());
        compressedPath = result.getImage().getCompressPath();
        new UploadTask(true).execute();


    }

    /**
     * 自动对焦后拍照
     */
    private void autoFocusAndCapture() {
        // autoFocus returns immediately; the photo is taken later inside its callback.
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                // Runs whether or not focusing succeeded (success), so a photo is always taken after the
                // focus attempt. The sound plays before the picture is requested.
                playShutterSound();
                camera.takePicture(null, null, pictureCallback);
            }
        });

    }

    /**
     * 播放快门声
     */
    public void playShutterSound() {
        // A new player is made for each shot, releasing the previous one first. The sound is read
        // from an asset using the descriptor's offset and length, since the asset may sit inside
        // the APK. Failures are only logged, so the picture is still taken.
        try {
            if (shutterPlayer != null) {
                shutterPlayer.release();
            }
            shutterPlayer = new MediaPlayer();
            AssetFileDescriptor fileDescriptor = getAssets().openFd("camera_click.ogg");
            shutterPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            shutterPlayer.prepare();
            shutterPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


}
