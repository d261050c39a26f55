/*
 * Lets the user take a photo, record a short video or pick one file from the album, and sends the
 * result to a PC. A saved photo goes to an image editor first (request 237). On success, the
 * edited photo, a picked album file (request 236) or a recorded video is uploaded by FTP through
 * uploadFile. After a successful upload, a TCP message carrying the file name follows. The camera
 * surface is inflated from a ViewStub only after permissions are granted. photoPath,
 * editedImagePath and photoTaken tie the capture, editor result, retake and lifecycle handlers
 * together.
 */
package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import logging.AppLog;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.util.ftp.FTPManager;
import com.zenreren.cloudclassassitant.view.CircleButtonView;
import com.zenreren.cloudclassassitant.view.PhotoRecordSurfaceView;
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
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import rx.RxSchedulers2;

import io.reactivex.functions.Consumer;

public class TakephotoFragment extends NewLazyFragment {
    private CircleButtonView captureButton;

    /**
     * Inflated at most once by showCameraView; initView must have looked it up before that runs.
     */
    private ViewStub cameraStub;

    private ConstraintLayout cameraLayout;

    private ImageView selectImageButton;

    private ConstraintLayout resultLayout;

    private ImageView deleteVideoButton;

    private VideoView videoView;

    private ConstraintLayout videoLayout;

    private ImageView videoUploadButton;

    private ImageView photoUploadButton;

    private ImageView retakeButton;

    /**
     * Set from onPhotoSaved. Retake and the HTTP upload read it, and it is deleted after a
     * cancelled edit or any successful FTP upload.
     */
    private String photoPath;
    /**
     * Output path picked in openImageEditor; on RESULT_OK for request 237 this file, not
     * photoPath, is sent through uploadFile.
     */
    private String editedImagePath;
    private PhotoRecordSurfaceView cameraView;
    private View inflatedCameraView;
    private RxPermissions rxPermissions;
    private KProgressHUD uploadHud;
    /**
     * Replaced by a new FTPManager on every call to uploadFileToFtp.
     */
    private FTPManager ftpManager;
    private int albumMode = 0;
    private int retryCount = 0;
    private int pendingCount = 0;
    /**
     * Written by the FTP progress listener while uploadSingleFile runs, then read by
     * uploadFileToFtp once that call returns.
     */
    private boolean uploadSuccess = false;
    private boolean albumPending = false;
    /**
     * True from onPhotoSaved until retake, editor result or successful upload; while true,
     * onResume does not call resumeCamera.
     */
    private boolean photoTaken = false;


    /**
     * The value comes from RxPermissions and is true only when every requested permission was
     * granted; only then is the camera surface shown.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            AppLog.trace();
            showCameraView();
        } else {
            ToastUtils.showShort("需要相机权限！");
        }
    }

    private void requestCameraPermission() {
        // CAMERA and RECORD_AUDIO are always asked for together, so the same request serves
        // initData, both shutter buttons and openAlbum.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> onPermissionResult(granted));
    }

    /**
     * Starts the editor for the saved photo; its outcome comes back to onActivityResult under
     * request code 237.
     */
    private void openImageEditor(String photoPath) {
        Uri imageUri = Uri.fromFile(new File(photoPath));
        // 图片输出路径
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name has one-second resolution: 14 digits, year through second, then ".jpg" is
        // appended below.
        String filename = formatter.format(new Date());
        // The file goes under the external storage root in zenreren/picture. The same path is
        // deleted on a cancelled edit and after a successful FTP upload.
        editedImagePath = Environment.getExternalStorageDirectory()
            + File.separator + "zenreren/picture/" + filename + ".jpg";

        final Intent intent = new Intent();
        intent.setClass(getContext(), ImageEditActivity.class);
        // 需要编辑的图片
        intent.putExtra("IMAGE_URI", imageUri);
        // 图片输出保存路径
        intent.putExtra("IMAGE_SAVE_PATH", editedImagePath);
        startActivityForResult(intent, 237);
    }


    /**
     * Picks a single file from the album, returned under request code 236.
     */
    private void openAlbum() {
        Integer maxCount = 1;
        albumPending = true;

        // Only CAMERA is checked here. When it is missing, permissions are requested and the
        // method returns without opening the album, so the user has to tap again after granting.
        boolean anyGranted = hasPermission(getContext(), Manifest.permission.CAMERA);
        if (!anyGranted ) {
            requestCameraPermission();
            return;
        }
        // Both images and videos are listed, selections are counted, and original-size files are
        // allowed with maxOriginalSize 10.
        AlbumSetting albumSetting = new AlbumSetting(true)
            // 显示相册图片和视频类型
            .mimeTypeSet(MimeType.ofAll())
            .countable(true)
            // 原图
            .originalEnable(true)
            .maxOriginalSize(10);

        GlobalSetting globalSetting =
            MultiMediaSetting.from(getActivity())
                // 要显示的类型
                .choose(MimeType.ofAll());
        // 把相册的参数赋值
        globalSetting.albumSetting(albumSetting);

        albumMode = 0;

        // The first three limits get maxCount (1) and the rest 0. onActivityResult uploads only
        // the first returned file in any case.
        globalSetting
            .defaultPosition(1)
            .allStrategy(new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider", "zenreren/temp"))
            // 图片加载引擎
            .imageEngine(new Glide4Engine())
            .maxSelectablePerMediaType(maxCount, maxCount, maxCount, 0, 0, 0, 0)
            .forResult(236);
    }

    /**
     * Posts the photo over HTTP to the PC: host tcp_ip, port 13144, path ftp_path. Unlike
     * uploadFile, it neither deletes files nor resets the camera and result layouts.
     */
    private void uploadPhotoOverHttp(String photoPath) {
        // The HUD is shown only when it is not already up, so overlapping uploads share one
        // non-cancellable HUD.
        if (!uploadHud.isShowing()) {
            uploadHud.setLabel("正在上传...").setCancellable(false).show();
        }
        String uploadUrl = "http://" + ConstDefine.tcp_ip + ":13144" + "/" + ConstDefine.ftp_path;
        AppLog.info(uploadUrl);

        Observable<ResponseBody> uploadObservable = com.allen.library.RxHttpUtils.uploadImg(uploadUrl, photoPath);
        uploadObservable.compose(RxSchedulers2.ioMain()).subscribe(new com.allen.library.observer.CommonObserver<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody responseBody) {
                try {
                    uploadHud.dismiss();
                    ToastUtils.showShort( "上传成功");
                    // Only the file name is sent to the PC. For ".../zenreren/picture/a.jpg" the
                    // message is "PC_GeneralClient_Upload_Photo|a.jpg".
                    String pictureFileName =photoPath.substring( photoPath.lastIndexOf("/") + 1);
                    String message =  "PC_GeneralClient_Upload_Photo|" + pictureFileName;
                    TcpUtil.getInstance().sendMessage(message);
                    // responseBody.string() can throw IOException. By then the HUD is gone and the
                    // toast and TCP message have already been sent, so the catch only prints the
                    // trace.
                    AppLog.debug("allen", "上传完毕: " + responseBody.string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(String msg) {
                uploadHud.dismiss();
                ToastUtils.showShort( "上传失败");
                AppLog.debug("allen", "上传失败: " + msg);
            }
        });
    }

    /**
     * Shared FTP path for album picks, edited photos and recorded videos. The blocking upload runs
     * in uploadFileToFtp, and its Boolean result picks either the success reset or a failure
     * toast.
     */
    private void uploadFile(String filePath) {
        // 上传进度Dialog
        if (!uploadHud.isShowing()) {
            uploadHud.setLabel("正在上传...").setCancellable(false).show();
        }

        // The blocking FTP upload runs inside the Observable, and RxSchedulers2.ioMain decides the
        // threads. Exactly one Boolean is emitted.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(uploadFileToFtp(filePath));
            }
        }).compose(RxSchedulers2.ioMain()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isUploaded) throws Exception {
              if (isUploaded) {
                    // The PC message format is the same one the HTTP upload uses: the prefix, a
                    // bar, then the file name after the last slash.
                    String pictureFileName =filePath.substring( filePath.lastIndexOf("/") + 1);
                    String message =  "PC_GeneralClient_Upload_Photo|" + pictureFileName;
                    TcpUtil.getInstance().sendMessage(message);
                  ToastUtils.showShort( "上传成功");
                  // Both photo files are deleted on every successful upload, whatever filePath
                  // was. The uploaded file itself is not deleted here.
                  FileUtils.delete(photoPath);
                  FileUtils.delete(editedImagePath);

                    photoTaken = false;
                    cameraLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                  // The branch is chosen by whether the video layout is showing. If it is,
                  // playback stops, the layout hides and resumeCamera is used; otherwise
                  // startCameraPreview restarts the preview.
                  if (videoLayout.getVisibility() == View.VISIBLE) {
                      videoView.stopPlayback();
                      videoLayout.setVisibility(View.GONE);
                      cameraView.resumeCamera();
                  } else {
                      cameraView.startCameraPreview();
                  }
                } else {
                    ToastUtils.showShort( "上传失败，请检查网络连接");
                }
                // Dismissed after both outcomes, but only after the layout changes in the success
                // case.
                uploadHud.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors signalled through the stream end here; no files are deleted and the
                // layouts stay as they were.
                uploadHud.dismiss();
                ToastUtils.showShort( "上传失败，请检查网络连接");
                AppLog.debug("allen", "上传失败: " + throwable);
            }
        });

    }

    /**
     * Blocking FTP upload using the ConstDefine host, port, user and password. The result is the
     * last value the progress listener left in uploadSuccess.
     */
    private boolean uploadFileToFtp(String file) {
        // The field outlives each call, so it is reset first. A run that reports neither watched
        // status therefore returns false.
        uploadSuccess = false;
        ftpManager = new FTPManager(ConstDefine.ftp_ip, ConstDefine.ftp_port,
            ConstDefine.ftp_user, ConstDefine.ftp_password);
        try {
            ftpManager.uploadSingleFile(file, ConstDefine.ftp_path, new FTPManager.UploadProgressListener() {
                @Override
                public void onUploadProgress(String currentStatus, long uploadSize, File targetFile) {
                    AppLog.info(currentStatus);
                    // Only these two exact status strings change the flag; every other status is
                    // just logged.
                    if (currentStatus.equals("ftp文件上传成功")) {
                        uploadSuccess = true;
                    } else if (currentStatus.equals("ftp连接失败")) {
                        uploadSuccess = false;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.trace();
        }
        // An exception after the success status still returns true, because the catch block leaves
        // the flag unchanged.
        return uploadSuccess;
    }


    private void showCameraView() {
        // inflatedCameraView being non-null marks the stub as done, so later calls do nothing.
        if (null == inflatedCameraView) {
            inflatedCameraView = cameraStub.inflate();
            // The surface is looked up in contentView, and the photo listener is attached only
            // when it is found.
            cameraView = contentView.findViewById(R.id.surface_view);
            AppLog.info(cameraView);
            if (cameraView != null) {
                cameraView.setmOnTakePhotoFinishListener(new PhotoRecordSurfaceView.OnTakePhotoFinishListener() {

                    @Override
                    public void onPhotoSaved(String path) {
                        // Saving a photo sets photoTaken and goes straight to the editor; the
                        // captured file stays at photoPath until it is deleted.
                        photoPath = path;
                        photoTaken = true;
                        openImageEditor(photoPath);
                    }

                });
            }
        }
    }

    @Override
    protected void initData() {
        AppLog.trace();
        rxPermissions = new RxPermissions(this);
        uploadHud = new KProgressHUD(getActivity());
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            AppLog.info(" no permission");
            requestCameraPermission();
        } else {
            showCameraView();
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        AppLog.trace();
        cameraStub = (ViewStub) rootView.findViewById(R.id.vs_camera);
        captureButton = (CircleButtonView) rootView.findViewById(R.id.btn_photo);
        cameraLayout = (ConstraintLayout) rootView.findViewById(R.id.clay_camera);
        resultLayout = (ConstraintLayout) rootView.findViewById(R.id.clay_photo_result);
        photoUploadButton = (ImageView) rootView.findViewById(R.id.iv_confirm);
        retakeButton = (ImageView) rootView.findViewById(R.id.iv_cancel);
        selectImageButton = (ImageView) rootView.findViewById(R.id.iv_choose);
        deleteVideoButton = (ImageView) rootView.findViewById(R.id.iv_video_cancel);
        videoView = (VideoView) rootView.findViewById(R.id.vv_record);
        videoLayout = (ConstraintLayout) rootView.findViewById(R.id.clay_video);
        videoUploadButton = (ImageView) rootView.findViewById(R.id.iv_video_confirm);
        captureButton.setOnClickListener(new CircleButtonView.ClickListener() {
            @Override
            public void onClick() {
                // The capture button and the iv_camera button below both check CAMERA and
                // RECORD_AUDIO.
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    requestCameraPermission();
                } else {
                    cameraView.takePhoto();
                }
            }
        });
        // Press-and-hold records: onLongClick starts recording and onLongClickUp stops it. Either
        // path then shows the video layout and plays the file from getmVecordFile.
        captureButton.setOnLongClickListener(new CircleButtonView.LongClickListener() {
            @Override
            public void onRecordTime(int progress) {

            }

            @Override
            public void onLongClick() {
                cameraView.record(new PhotoRecordSurfaceView.OnRecordFinishListener() {
                    @Override
                    public void onRecordFinished() {
                        // post queues the view changes on the view's thread. The same playback is
                        // also started from onLongClickUp.
                        videoLayout.post(new Runnable() { // auto play video
                            @Override
                            public void run() {
                                videoLayout.setVisibility(View.VISIBLE);
                                videoView.setVisibility(View.VISIBLE);
                                videoView.setVideoPath(cameraView.getmVecordFile().toString());
                                videoView.start();
                            }
                        });
                    }
                });
            }

            @Override
            public void onLongClickUp() {
                // When stop reports false, the camera is resumed and no playback is started.
                if (!cameraView.stop()) {
                    cameraView.resumeCamera();
                    return;
                }
                videoLayout.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(cameraView.getmVecordFile().toString());
                videoView.start();

            }
        });
        // Discards a recording: playback stops, the layout hides, the camera resumes, and the file
        // is deleted only if it exists.
        deleteVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                videoLayout.setVisibility(View.GONE);
                cameraView.resumeCamera();
                // delete the video file
                File videoFile = cameraView.getmVecordFile();
                if (videoFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    videoFile.delete();
                }
            }
        });
        // Playback restarts on completion, so the recorded video loops until it is discarded or
        // uploaded.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AppLog.trace();
                videoView.start();
            }
        });
        selectImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAlbum();
                ToastUtils.showShort( "选择图片");
            }
        });
        videoUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadFile(cameraView.getmVecordFile().toString());
            }
        });
        // The HTTP path sends photoPath, the captured file, rather than editedImagePath.
        photoUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadPhotoOverHttp(photoPath);
            }
        });
        // Retake deletes the captured photo, clears photoTaken and restarts the preview in the
        // camera layout.
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtils.delete(new File(photoPath));
                photoTaken = false;
                cameraLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                cameraView.startCameraPreview();
            }
        });
        // A second shutter button with the same permission check as captureButton.
        View cameraButton = rootView.findViewById(R.id.iv_camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if (!PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                       requestCameraPermission();
                } else {
                    cameraView.takePhoto();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.info("requestCode " + requestCode + " resultCode " +resultCode);
        // For request 237, photoTaken is cleared before the result code is checked, so a cancelled
        // edit also lets onResume resume the camera.
        if (requestCode == 237) {
            photoTaken = false;
        }
        // A cancelled or failed edit passes both the captured path and the edited path to
        // FileUtils.delete and uploads nothing.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 237) {
                FileUtils.delete(photoPath);
                FileUtils.delete(editedImagePath);
            }
            return;
        }
        // Only OK results reach here: 236 uploads the first picked file, and 237 switches back to
        // the camera layout and uploads the edited photo.
        switch (requestCode) {
            // 接收选择的照片或者视频
            case 236:
                List<LocalFile> localFiles = MultiMediaSetting.obtainLocalFileResult(data);
                // A null or empty result list uploads nothing.
                if (null != localFiles && !localFiles.isEmpty()) {
                    AppLog.info(localFiles.get(0));
                    uploadFile(localFiles.get(0).getPath());
                }
                break;
            case 237:
                photoTaken = false;
                resultLayout.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.VISIBLE);
                uploadFile(editedImagePath);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.trace();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.trace();
    }

    @Override
    public void onPause() {
        super.onPause();
        // cameraView is null until the stub is inflated, so pausing is skipped before permissions
        // are granted.
        if (cameraView != null) {
            cameraView.pauseCamera();
        }
        AppLog.trace();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.trace();
        // The camera is resumed only when it exists and no photo is waiting on the editor, retake
        // or upload.
        if (cameraView != null && !photoTaken) {
            cameraView.resumeCamera();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.trace();
    }

    /**
     * Returns true for any state other than PERMISSION_DENIED reported for this package; openAlbum
     * is its only caller here.
     */
    public boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        return PackageManager.PERMISSION_DENIED != pm.checkPermission(permission, context.getPackageName());
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up in initView, and the vs_camera stub's content
        // must contain surface_view.
        return R.layout.fragment_takephoto;
    }
}
