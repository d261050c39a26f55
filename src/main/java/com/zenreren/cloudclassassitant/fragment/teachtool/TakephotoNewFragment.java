/*
 * Shows a live camera preview where a tap takes a photo, a long press records a video, and an
 * album button picks an existing file; each result ends up in an upload. initData checks the
 * camera, storage and audio permissions and, once all are granted, inflates the camera stub and
 * opens the camera. Snapshots are saved as JPEG files and passed to an image editor, whose result
 * comes back through onActivityResult with code 237 and is uploaded; album picks return with code
 * 236 and are uploaded directly. uploadPhoto uses the CloudApiCalls path when ConstDefine.ftp_port
 * is -1 and FTP otherwise, and both paths on success send a "PC_GeneralClient_Upload_Photo"
 * message through TcpUtil and restore the full-size camera layout. The lifecycle callbacks close
 * and reopen the camera as the fragment is paused, resumed, hidden or shown.
 */
package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.EnvironmentCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.util.ftp.FTPManager;
import com.zenreren.cloudclassassitant.v4.common.UploadResultV5;
import com.zenreren.cloudclassassitant.view.CircleButtonView;
import com.zenreren.cloudclassassitant.view.FullScreenVideoView;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;
import com.zhongjh.imageedit.ImageEditActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import alratia.api.CloudApiCalls;
import logging.AppLog;
import rx.RxSchedulers2;
import io.reactivex.functions.Consumer;

public class TakephotoNewFragment extends NewLazyFragment {

    // Interface Elements
    private ConstraintLayout reviewLayout;
    private ImageView previewImage;
    private ViewStub cameraStub;
    private View cameraContainer;
    private CircleButtonView captureButton;
    private ConstraintLayout captureLayout;
    private ImageView retakeButton;
    private ImageView albumButton;
    private ImageView thumbnailView;
    private ImageView deleteVideoButton;
    private ConstraintLayout videoLayout;

    // FTP
    private FTPManager ftpManager;

    // Image Viewer
    private FullScreenVideoView videoView;

    /**
     * Null until initCamera inflates the stub, which happens only after permissions are granted;
     * the lifecycle callbacks and the long-press handlers check for null before using it.
     */
    private CameraView cameraView;
    private int previewWidth;
    private int previewHeight;

    /**
     * Also works as a lock: uploadPhoto returns at once while this HUD is showing, so a second
     * upload cannot start until the first one dismisses it.
     */
    private KProgressHUD uploadHud;

    /**
     * Set only from the album result in onActivityResult; the retake button deletes the file at
     * this path.
     */
    private String lastPhotoPath;

    /**
     * Set by startImageEdit before the editor opens, then read by onActivityResult on code 237 to
     * upload the edited image.
     */
    private String editedImagePath;

    /**
     * Replaced on every long press with the recording target; the delete-video button removes it
     * and the thumbnail click uploads it.
     */
    private File videoFile;

    /**
     * Written by the FTP progress listener and returned by uploadToFtp; reset to false at the
     * start of each FTP upload.
     */
    private boolean uploadSucceeded = false;

    // Permissions
    private RxPermissions permissions;

    // The last thumbnail to be loaded
    private Bitmap lastThumbnail;



    // Flags
    private boolean hidden;
    private boolean albumRequested = false;
    private boolean uploading = false;

    /**
     * Type codes for createMediaFile, which picks the file name prefix and extension from them.
     */
    private final int IMAGE_TYPE = 0;
    private final int VIDEO_TYPE = 1;
    private final int AUDIO_TYPE = 2;

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_takephoto_new;
    }

    /**
     * Checks permissions before the camera is built; if any of the three is missing it asks for
     * all three and returns, and the camera is then created from onCameraPermissionResult once the
     * user grants them.
     */
    @Override
    protected void initData() {
        AppLog.trace();
        permissions = new RxPermissions(this);
        uploadHud = new KProgressHUD(getActivity());

        // Screen size minus 50 dp on each axis; for example a 1080-pixel-high screen at density 2
        // gives 1080 - 100 = 980 pixels.
        previewHeight = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(50);
        previewWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(50);

        // 先检查一次权限
        String[] permissionArray = new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};
        // The camera is built here only when all three permissions are granted.
        boolean hasPermission = PermissionUtils.isGranted(permissionArray);
        if (!hasPermission) {
            AppLog.log(" no permission");
            requestPermissions();
            return;
        }

        // Create the camera view
        initCamera();

    }

    /**
     * Binds the views and wires every button: a tap captures, a long press records, and the other
     * buttons open the album, retake, delete the video or upload it.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        AppLog.trace();

        cameraStub = view.findViewById(R.id.cameraStub);
        captureButton = view.findViewById(R.id.captureButton);
        captureLayout = view.findViewById(R.id.captureLayout);
        reviewLayout = view.findViewById(R.id.reviewLayout);
        previewImage = view.findViewById(R.id.previewImage);
        retakeButton = view.findViewById(R.id.retakeButton);
        albumButton = view.findViewById(R.id.albumButton);
        deleteVideoButton = view.findViewById(R.id.deleteVideoButton);
        videoView = view.findViewById(R.id.videoView);
        videoLayout = view.findViewById(R.id.videoLayout);
        thumbnailView = view.findViewById(R.id.thumbnailView);

        // A tap takes a snapshot of the preview rather than a full-sensor picture; the result
        // arrives in onPictureTaken, which re-enables this button.
        captureButton.setOnClickListener(new CircleButtonView.ClickListener() {
            @Override public void onClick() {
                String[] permissionArray = new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO};
                boolean hasPermission = PermissionUtils.isGranted(permissionArray);
                if (!hasPermission) {
                    requestPermissions();
                }else{
                    // Capture the picture and prevent pushing capture button multiple times
                    captureButton.setEnabled(false);

                    cameraView.takePictureSnapshot();
                }
            }
        });


        // Pressing starts recording into a new file and releasing stops it and shows the video
        // layout, where onVideoTaken plays the recording.
        captureButton.setOnLongClickListener(new CircleButtonView.LongClickListener() {
            @Override
            public void onLongClick() {

                // The camera exists only after permissions were granted, so a long press before
                // that does nothing.
                if (cameraView == null) return;

                String mPath = Environment.getExternalStorageDirectory() + "/zenreren/video/";
                File Fmulu = new File(mPath);                //判断附件存放路径是否存在，不在则创建
                if (!Fmulu.exists()) {
                    Fmulu.mkdirs();
                }
                // The name comes from the current time down to the millisecond, so two recordings
                // get different names unless they start in the same millisecond.
                String videoName = new SimpleDateFormat("yyyyMMdd_HHmmssS",
                        Locale.getDefault()).format(new Date())
                        + ".mp4";//定义一个文件名

                videoFile = new File(Fmulu, videoName);

                // Records what the preview shows into videoFile; nothing else happens until
                // release calls stopVideo.
                cameraView.takeVideoSnapshot(videoFile);
            }


            @Override
            public void onLongClickUp() {
                if (cameraView == null) return;
                // Stopping the recording leads the library to call onVideoTaken with the finished
                // file.
                cameraView.stopVideo();

                // Shrink the cameraView while the video is shown
                ViewGroup.LayoutParams cameraParams = cameraView.getLayoutParams();
                // A 1 by 1 pixel size leaves the camera view in the layout but practically
                // invisible; deleting the video or a successful upload sets it back to
                // MATCH_PARENT.
                cameraParams.width = 1;
                cameraParams.height = 1;
                cameraView.setLayoutParams(cameraParams);

                videoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRecordTime(int timeMillis) {}
        });

        // Undoes the long-press state: stops playback, hides the video, restores the camera size
        // and removes the recorded file.
        deleteVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);

                // Reset the size of cameraView
                ViewGroup.LayoutParams cameraParams = cameraView.getLayoutParams();
                cameraParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                cameraParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                cameraView.setLayoutParams(cameraParams);

                if (videoFile.exists()){
                    videoFile.delete();
                }


            }
        });

        // Restarting on completion makes the recording loop until it is deleted or uploaded.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AppLog.trace();
                videoView.start();
            }
        });

        // All three permissions are checked here, while openAlbum itself checks only CAMERA again.
        albumButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String[] permissionArray = new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO};
                boolean hasPermission = PermissionUtils.isGranted(permissionArray);
                if (!hasPermission) {
                    requestPermissions();
                }else {
                    openAlbum();
                }
            }
        });

        // Sends the latest recording through uploadPhoto, which treats video and image paths the
        // same way.
        thumbnailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadPhoto(videoFile.getAbsoluteFile().toString());
            }
        });



        // Deletes the file at lastPhotoPath, returns to the capture layout and reopens the camera.
        retakeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Delete the last photo
                FileUtils.delete(new File(lastPhotoPath));

                // Go back to the camera
                uploading = false;
                captureLayout.setVisibility(View.VISIBLE);
                reviewLayout.setVisibility(View.GONE);
                cameraView.open();


            }
        });
    }

    /**
     * Queries the MediaStore images table with no projection, filter or sort order, so "last" is
     * whatever row the provider returns last, and shows that image's micro thumbnail on the album
     * button.
     */
    private void loadLatestThumbnail() {

        // 先加载缩略图从相册中
        Uri thumbnailUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getActivity().getContentResolver();
        Cursor mCursor = mContentResolver.query(thumbnailUri, null, null, null, null);
        if (mCursor == null) {
            return;
        }

        // Load the thumbnail from the shot
        mCursor.moveToLast();
        int count = mCursor.getCount();
        if (count > 0) {
            // The row id read here is the key that getThumbnail uses to find the matching
            // thumbnail.
            long thumbnailID = mCursor.getLong(mCursor.getColumnIndex("_ID"));
            lastThumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                    mContentResolver,
                    thumbnailID,
                    MediaStore.Images.Thumbnails.MICRO_KIND,
                    null);

            // Update the thumbnail
            albumButton.setImageBitmap(lastThumbnail);
        }

        // Close the cursor
        mCursor.close();
    }

    /**
     * The null check on cameraContainer makes repeated permission grants harmless: a ViewStub can
     * be inflated only once, so a second inflate would fail.
     */
    private void initCamera() {

        if (cameraContainer == null) {

            // Loaded here because this point is reached only after the storage permission was
            // granted.
            loadLatestThumbnail();
            cameraContainer = cameraStub.inflate();
            // contentView comes from the base fragment; the camera view is looked up in it after
            // the stub has been replaced by its layout.
            cameraView = contentView.findViewById(R.id.cameraView);
            startCamera();
        }
    }


    /**
     * Sizes the view, registers one listener for pictures, videos and errors, then opens the
     * camera; initCamera calls it once per inflated view, so the listener is added once.
     */
    private void startCamera(){
        // Stretch the camera view to the screen height
        cameraView.postDelayed(new Runnable() {
            @Override public void run() {
                ViewGroup.LayoutParams cameraParams = cameraView.getLayoutParams();
                cameraParams.height = ScreenUtils.getScreenHeight();
                cameraView.setLayoutParams(cameraParams);
            }
        }, 500l);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);

                captureButton.setEnabled(true);
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(@Nullable Bitmap bitmap) {
                        if (bitmap == null) return;

                        // saveBitmap recycles the bitmap in every case, so the bitmap must not be
                        // used after this call. It returns null when no file could be created or
                        // written.
                        File file = saveBitmap(bitmap);
                        if (file == null) return;
                        startImageEdit(file.getAbsolutePath());
                    }
                });

                AppLog.trace();
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                videoView.setVisibility(View.VISIBLE);

                Uri videoUri = Uri.fromFile(result.getFile());
                videoView.setVideoURI(videoUri);
                videoView.start();

                super.onVideoTaken(result);
            }

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }
        });

        // Open the camera
        cameraView.open();
    }

    /**
     * RxPermissions emits one combined result for the three requested permissions, true only when
     * every one was granted; on false only a toast appears and the camera stays uncreated until a
     * later request succeeds.
     */
    private void onCameraPermissionResult(Boolean permissionResult) throws Exception {
        if (permissionResult) {
            AppLog.trace();
            initCamera();
        }else{
            ToastUtils.showShort("需要相机权限！");
        }
    }


    /**
     * Called from initData and from the capture, album and openAlbum checks; each grant reaches
     * initCamera, which does nothing once the camera exists.
     */
    private void requestPermissions() {
        permissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(this::onCameraPermissionResult);
    }

    /**
     * Opens ImageEditActivity on the given file with request code 237 and stores in
     * editedImagePath where the editor should save; onActivityResult uploads that path when the
     * editor returns RESULT_OK.
     */
    private void startImageEdit(String imagePath) {
        Uri imageUri;// 从路径中获取图片的Uri
        imageUri = Uri.fromFile(new File(imagePath));
        // 创建时间格式对象用于生成文件名
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        // 创建图片保存路径
        String date = dateFormat.format(new Date());
        editedImagePath = Environment.getExternalStorageDirectory()
                + File.separator + "zenreren/picture/" + date + ".jpg";


        // 设置图片编辑界面的参数，并通过startActivityForResult打开编辑界面
        Intent intent = new Intent();
        intent.setClass(getContext(), ImageEditActivity.class);
        // 设置被编辑图片的uri
        intent.putExtra("IMAGE_URI", imageUri);
        // 设置编辑后保存图片的路径
        intent.putExtra("IMAGE_SAVE_PATH", editedImagePath);
        // 设置编辑界面所显示的横竖屏状态
        intent.putExtra("EXTRA_SCREEN_ORIENTATION",
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 打开编辑界面
        startActivityForResult(intent, 237);
    }

    private int albumMode = 0;
    /**
     * Launches the album picker for images and videos with request code 236; onActivityResult
     * uploads the first file chosen.
     */
    private void openAlbum() {
        albumRequested = true;

        // 检查是否缺少打开相机权限，缺的话还是要请求一次
        boolean hasPermission = hasPermission(getContext(), Manifest.permission.CAMERA);
        if (!hasPermission) {
            requestPermissions();
            return;
        }

        AlbumSetting albumSetting = new AlbumSetting(true)
                .mimeTypeSet(MimeType.ofAll())//照片视频全部显示
                .countable(true)//有序选择图片
                .originalEnable(true)
                .maxOriginalSize(10);
        int maxSize=0;
        GlobalSetting globalSetting = MultiMediaSetting.from(getActivity()).choose(MimeType.ofAll());
        globalSetting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        globalSetting.albumSetting(albumSetting);
        albumMode = 0;
        globalSetting.allStrategy(new SaveStrategy(true,"com.zenreren.cloudclassassitant.fileprovider","zenreren/temp"))//参数2与 AndroidManifest中authorities值相同；参数3表示图片存储的子目录名
                .imageEngine(new Glide4Engine())//图片加载引擎
                .maxSelectablePerMediaType(1,1,1,maxSize,0,0,0)
                .forResult(236);//返回码
    }



    /**
     * Uploads through CloudApiCalls with 1 as the first argument; on success it restores the
     * camera layout, hides any video and reports the result over TCP, and on failure it only
     * dismisses the HUD and shows a toast, leaving the layout as it is.
     */
    private void uploadPhotoV5(String filePath) {

        // When reached from uploadPhoto the HUD is already showing, and this check avoids showing
        // it twice.
        if (!uploadHud.isShowing()) {
            uploadHud.setLabel("正在上传...").setCancellable(false).show();
        }

        CloudApiCalls.uploadFile(1, filePath, new LgyResultCallback<UploadResultV5>() {
            @Override
            public void onSuccess(UploadResultV5 result) {
                uploading = false;

                captureLayout.setVisibility(View.VISIBLE);
                reviewLayout.setVisibility(View.GONE);
                ViewGroup.LayoutParams cameraParams = cameraView.getLayoutParams();
                cameraParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                cameraParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                cameraView.setLayoutParams(cameraParams);

                if (videoLayout.getVisibility() == View.VISIBLE) {
                    videoView.stopPlayback();
                    videoView.setVisibility(View.GONE);

                    videoLayout.setVisibility(View.GONE);
                }

                uploadHud.dismiss();
                ToastUtils.showShort("上传成功");

                // This path sends the server URL and size from the upload result, whereas the FTP
                // path sends the local file name and length.
                String message = "PC_GeneralClient_Upload_Photo|" + result.getUrl() + "|" + result.getFileSize();
                TcpUtil.getInstance().sendMessage(message);
            }

            @Override
            public void onFail(String errorMsg) {
                AppLog.logTag("robin", "上传失败: " + errorMsg);
                ToastUtils.showShort("上传失败");
                uploadHud.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Entry point for every upload: a showing HUD blocks re-entry, ftp_port == -1 selects the
     * CloudApiCalls path, and any other port runs uploadToFtp inside an Observable composed with
     * RxSchedulers2.ioMain, with the result handled in the consumer below.
     */
    private void uploadPhoto(final String filePath) {
        if (uploadHud.isShowing()) {
            return;
        }

        uploadHud.setLabel("正在上传...").setCancellable(false).show();

        // V5版本本地上传
        if (ConstDefine.ftp_port == -1) {
            uploadPhotoV5(filePath);
            return;
        }

        // Upload the photo
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(uploadToFtp(filePath));
            }
        }).compose(RxSchedulers2.ioMain())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isUploaded) throws Exception {

                        // On false only a toast is shown and the HUD dismissed; the layout is left
                        // unchanged.
                        if (isUploaded) {
                            File mfile=new File(filePath);

                            // Only the file name is sent, not the full path. For example
                            // "/x/zenreren/picture/JPEG_a.jpg" sends "JPEG_a.jpg". With no slash,
                            // lastIndexOf gives -1 and the whole string is sent.
                            String message = "PC_GeneralClient_Upload_Photo|" + filePath.substring(filePath.lastIndexOf("/") + 1) + "|" + mfile.length();
                            TcpUtil.getInstance().sendMessage(message);

                            ToastUtils.showShort("上传成功");
                            uploading = false;

                            captureLayout.setVisibility(View.VISIBLE);
                            reviewLayout.setVisibility(View.GONE);
                            ViewGroup.LayoutParams cameraParams = cameraView.getLayoutParams();
                            cameraParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            cameraParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            cameraView.setLayoutParams(cameraParams);

                            if (videoLayout.getVisibility() == View.VISIBLE) {
                                videoView.stopPlayback();
                                videoView.setVisibility(View.GONE);

                                videoLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showShort("上传失败，请检查网络连接");
                        }
                        uploadHud.dismiss();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        uploadHud.dismiss();

                    }
                });


    }

    /**
     * Builds a new FTPManager from the ConstDefine settings for each call, uploads into ftp_path,
     * and returns uploadSucceeded as the listener left it when uploadSingleFile returns or throws;
     * the result is true only if the success step was reported before that.
     */
    private boolean uploadToFtp(String filePath) {

        AppLog.log(filePath);

        uploadSucceeded = false;
        // Upload to FTP
        ftpManager = new FTPManager(
                ConstDefine.ftp_ip,
                ConstDefine.ftp_port,
                ConstDefine.ftp_user,
                ConstDefine.ftp_password);
        try {
            ftpManager.uploadSingleFile(filePath, ConstDefine.ftp_path, new FTPManager.UploadProgressListener() {

                @Override
                public void onUploadProgress(String currentStep, long uploadProgress, File targetFile) {
                    AppLog.log(currentStep);
                    // The outcome is detected by matching exact step strings; any other step
                    // leaves the flag unchanged.
                    if (currentStep.equals("ftp文件上传成功")) {
                        uploadSucceeded = true;
                    }
                    else if (currentStep.equals("ftp连接失败")) {
                        uploadSucceeded = false;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.trace();
        }

        return uploadSucceeded;
    }



    /**
     * Writes JPEG at quality 90 into a new file under zenreren/picture. The bitmap is recycled in
     * the finally block even when writing fails.
     */
    public File saveBitmap(Bitmap bitmap) {
        File file = null;
        try {
            // createMediaFile returns null when the storage is not mounted, and an IOException
            // also leaves file null; both cases return null below while the finally block still
            // recycles the bitmap.
            file = createMediaFile(IMAGE_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            if (file == null) {
                return null;
            }
            fos = new FileOutputStream(file);
            // Compress the bitmap
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            // The stream is closed here and again in finally; closing a FileOutputStream a second
            // time has no effect.
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return file;
    }

    /**
     * Dispatches by request code: 236 is the album picker and 237 the image editor; for 236 only
     * the first selected file is used, and a cancelled editor only clears uploading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.log("requestCode "+requestCode+" resultCode "+resultCode);
        if (requestCode == 237) {
            uploading = false;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 236) {
            List<LocalFile> result = MultiMediaSetting.obtainLocalFileResult(data);
            if(result!=null && !result.isEmpty()) {


                // The retake button deletes the file at this path.
                lastPhotoPath=result.get(0).getPath();
                AppLog.log(lastPhotoPath);
                uploadPhoto(result.get(0).getPath());
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 237) {

            uploading = false;
            reviewLayout.setVisibility(View.GONE);
            captureLayout.setVisibility(View.VISIBLE);

            // editedImagePath was set by startImageEdit before the editor opened.
            uploadPhoto(editedImagePath);
        }
    }

    /**
     * close stops the camera and destroy releases the view; both are skipped when the camera was
     * never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.trace();

        if (cameraView != null){
            cameraView.close();
            cameraView.destroy();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.trace();
    }


    /**
     * The hidden state is stored so that onResume does not reopen the camera while the fragment is
     * hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;

        if (hidden) {
            if (cameraView != null) cameraView.close();
            AppLog.trace();
        }else{
            if (cameraView != null) cameraView.open();
        }
    }

    /**
     * Closes on every pause; onResume reopens only when the fragment is not hidden.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (cameraView != null) cameraView.close();
        AppLog.trace();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppLog.trace();

        if (cameraView != null && !hidden) {
            cameraView.open();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.trace();

    }

    /**
     * Asks the package manager about this app's own package and returns true for any result other
     * than PERMISSION_DENIED.
     */
    public boolean hasPermission(Context context, String permission) {
        return (PackageManager.PERMISSION_DENIED != context.getPackageManager().checkPermission(permission,
                context.getPackageName()) );
    }



    // 创建图片
    public File createMediaFile(int type) throws IOException {
        String fileName = null;
        String mPath = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssS",
                Locale.getDefault()).format(new Date());
        switch (type) {
            case IMAGE_TYPE:
                fileName = String.format("JPEG_%s.jpg", timeStamp);
                break;
            case VIDEO_TYPE:
                fileName = String.format("VIDEO_%s.mp4", timeStamp);
                break;
            case AUDIO_TYPE:
                fileName = String.format("AUDIO_%s.mp3", timeStamp);
                default:
                break;
        }

        mPath = Environment.getExternalStorageDirectory()
                + "/zenreren/picture/";
        File Fmulu = new File(mPath);                //判断附件存放路径是否存在，不在则创建
        if (!Fmulu.exists()) {
            Fmulu.mkdirs();
        }
        File mediaFile = new File(Fmulu, fileName);

        // The file itself is not created here; it appears only when saveBitmap opens a
        // FileOutputStream on it.
        if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(mediaFile))) {

            return mediaFile;
        }
        return null;

    }
}
