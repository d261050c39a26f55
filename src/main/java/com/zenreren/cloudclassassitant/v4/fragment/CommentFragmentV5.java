/*
 * Hosts a course comment view (TalkViewV523) inside a fragment and connects it to image picking,
 * permissions and live comment broadcasts. The talk view is set up only once per created view, on
 * whichever of onResume or becoming visible first finds the view, ConstDefine.WebUrl and the
 * course info all present. Tapping "add image" in the talk view calls back through
 * keyboardListener, which dims the window and shows a bottom popup; its choices open the
 * multimedia picker, whose result comes back in onActivityResult and is shown in the talk view. A
 * receiver for "LiveNewMsg" broadcasts refreshes or deletes comments for the same course, skipping
 * the comment the user last acted on. setCourseInfo must be called before the fragment resumes or
 * becomes visible, or the talk view is never set up.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import logging.AppLog;

import alratia.api.CloudApiCalls;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.snackbar.Snackbar;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.v4.bean.CourseInfoBean;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.common.KeybordStateable;
import com.zenreren.themetalk.utils.DisplayUtils;
import com.zenreren.themetalk.v5.UserModelV5;
import com.zenreren.themetalk.v523.TalkViewV523;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements TakePhoto's result and permission-invoke callbacks so the wrapped TakePhoto instance
 * from getTakePhoto can report results and permission checks back here.
 */
public class CommentFragmentV5 extends Fragment
        implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Compressed image path from the last successful takeSuccess.
     */
    private String imagePath;
    private TakePhoto takePhoto;
    /**
     * Held only while a permission check returned WAIT; onRequestPermissionsResult passes it back
     * to PermissionManager to resume the call.
     */
    private InvokeParam pendingInvokeParam;
    private TalkViewV523 talkView;
    private PopupWindow popupWindow;
    /**
     * Height of the popup content measured with unspecified specs in initPopup; it is only logged
     * here.
     */
    private int popupHeight;
    /**
     * Set to 1 by the "addimage" item and 0 by the "takephoto" item just before openImagePicker
     * passes it to GlobalSetting.defaultPosition.
     */
    private int defaultPosition;
    private final int modeThree = 3;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeFour = 4;

    /**
     * Guards the one-time talkView.initView call; reset in onDestroyView and onDestroy so a
     * recreated view gets set up again.
     */
    private boolean viewInitialized = false;
    private CourseInfoBean courseInfo;
    /**
     * Set by DisposeComment and DisposeCommentDetail; broadcasts carrying this same CommentID are
     * ignored by newMessageReceiver. Starting as "" lets the equals check run before any click.
     */
    private String currentCommentId = "";//当前点击的item的CommentID；

    /**
     * Filled from courseInfo and CurrentUser at init time; the receiver later reads its current
     * user ID when reloading comments.
     */
    private UserModelV5 userModel = new UserModelV5();

    public CommentFragmentV5() {

    }

    /**
     * Dims or restores the host window: any alpha other than exactly 1 adds FLAG_DIM_BEHIND, and 1
     * clears it. It is called with 0.5 when the popup opens and 1 when it closes, and needs an
     * attached activity.
     */
    private void setWindowAlpha(float alpha) {

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Rebuilt on every onCreateView, so the popup always belongs to the current view.
     */
    private void initPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_selectimage, null, false);
        // The last argument makes the popup focusable; with the transparent background and
        // outside-touchable flag, a touch outside it dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);

        // Measuring before the popup is shown is the only way to get a height here, since the
        // content view has not been laid out yet.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = popupWindow.getContentView().getMeasuredHeight();
        TextView takePhoto = (TextView) contentView.findViewById(R.id.addimage);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultPosition = 1;
                openImagePicker();
                popupWindow.dismiss();

            }
        });
        TextView cancel = (TextView) contentView.findViewById(R.id.canclebtn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView takeOtherPhotos = (TextView) contentView.findViewById(R.id.takephoto);
        takeOtherPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultPosition = 0;
                openImagePicker();
                popupWindow.dismiss();
            }
        });
        // Every way of closing the popup, including buttons and outside touches, ends here, so the
        // window dim is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

    }

    /**
     * Builds an image-only picker configuration and launches it; the selection comes back to
     * onActivityResult under request code 236, which reads only the first file.
     */
    private void openImagePicker() {
        // 自定义拍照配置
        CameraSetting cameraSetting = new CameraSetting();
        // Restricts the camera to images, matching the image-only album below.
        cameraSetting.mimeTypeSet(MimeType.ofImage());
        // 初始化自定义相册配置：
        AlbumSetting albumSetting = new AlbumSetting(true)
                // 相册可以选择的类型，例如只显示图片或只显示视频
                .mimeTypeSet(MimeType.ofImage())
                // 是否只显示单一类型
                .showSingleMediaType(true)
                .countable(true)
                // 配置希望系统显示的图片预览大小
                .gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5)
                // 配置是否显示原图设置
                .originalEnable(true)
                // 配置允许选择的原图的大小
                .maxOriginalSize(10);
        GlobalSetting globalSetting = MultiMediaSetting.from(getActivity())
                .choose(MimeType.ofAll());
        // Forces landscape orientation for the picker screens.
        globalSetting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        globalSetting.albumSetting(albumSetting);
        globalSetting.defaultPosition(defaultPosition);
        globalSetting.cameraSetting(cameraSetting);
        // Files are saved through the given FileProvider authority into the "zenreren/temp"
        // directory.
        globalSetting.allStrategy(new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider", "zenreren/temp"))
                // 图片加载引擎
                .imageEngine(new Glide4Engine())
                // 各类型最大可选择数
                .maxSelectablePerMediaType(1, 1, 1, 0, 0, 0, 0)
                .forResult(236);
    }

    /**
     * Creates TakePhoto lazily and wraps it with TakePhotoInvocationHandler, so each TakePhoto
     * call first goes through invoke() for a permission check. Image correction is switched on
     * once at creation. onCreate and onSaveInstanceState both reach it through this method.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto =
                    (TakePhoto)
                            TakePhotoInvocationHandler.of(this)
                                    .bind(new TakePhotoImpl(this, this));
            TakePhotoOptions takePhotoOptions = new TakePhotoOptions.Builder().create();
            takePhotoOptions.setCorrectImage(true);
            takePhoto.setTakePhotoOptions(takePhotoOptions);
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type =
                PermissionManager.checkPermission(
                        TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.i("CommentFragment", "onActivityResult: " + requestCode + "  resultCode  " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 236:
                // A null list means no files were returned, and the talk view is left unchanged.
                List<LocalFile> res = MultiMediaSetting.obtainLocalFileResult(data);// 通过意图直接获取到 缩略图 地址集合，可以直接上传服务器
                if (res == null) {
                    break;
                }
                talkView.showAddImage(res.get(0).getPath());

                AppLog.e(res.get(0).getPath());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its own state from savedInstanceState before the fragment's.
        getTakePhoto().onCreate(savedInstanceState); // 必须
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("LiveNewMsg");
        // The receiver is not exported, so only broadcasts from this app reach it; it is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(getActivity(), newMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Paired with unregister in onDestroy; registration needs the @Subscribe method
        // refreshComment, because EventBus rejects a subscriber class that has none.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // talkView and the popup are bound to this new view; the talk view itself is set up later
        // in onResume or setUserVisibleHint.
        View view = inflater.inflate(R.layout.frag_question, null);

        talkView = view.findViewById(R.id.talkview);
        initPopup();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != talkView) {
            talkView.releaseAudio();
        }
        viewInitialized = false;
    }


    /**
     * Sends the comment ID with modeTwo for both mode arguments; the callback only reads the
     * result code, and failure or completion do nothing.
     */
    private void sendComment(String id) {

        CloudApiCalls.loadPushMessages(id, modeTwo, modeTwo, new LgyResultCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> data) {
                data.getCode();
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != talkView) {
            talkView.releaseAudio();
            talkView = null;
        }
        viewInitialized = false;
        keyboardListener = null;
        popupWindow = null;
        EventBus.getDefault().unregister(this);

        getActivity().unregisterReceiver(newMessageReceiver);
        newMessageReceiver = null;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, pendingInvokeParam, this);
        Log.i("CommentFragment", "onRequestPermissionsResult: " + requestCode);
    }

    @Override
    public void takeSuccess(TResult result) {
        imagePath = result.getImage().getCompressPath();
        Log.i("CommentFragment", "takeSuccess：" + result.getImage().getCompressPath());
        talkView.showAddImage(imagePath);

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (talkView != null && !viewInitialized && ConstDefine.WebUrl != null && courseInfo != null) {
            AppLog.e("WLZDConstDefine.isOutInternet " + ConstDefine.isInternet);
            viewInitialized = true;
            userModel.setCourseID(courseInfo.getCourseID());
            userModel.setCourseName(courseInfo.getCourseName());
            userModel.setCurUserPhotoUrl(CurrentUser.PhotoPath);
            userModel.setCurUserID(CurrentUser.UserID);
            userModel.setWebUrl(ConstDefine.WebUrl);
            userModel.setCurUserName(CurrentUser.UserName);
            userModel.setOutInternet(ConstDefine.isInternet);


            userModel.setToken(CurrentUser.Token);
            userModel.setSchoolId(CurrentUser.SchoolID);
            userModel.setClassId(CurrentUser.GroupID);
            userModel.setClassName(CurrentUser.GroupName);
            userModel.setClassroomId(courseInfo.getClassroomID());
            userModel.setTypeFlag(courseInfo.getTypeFlag());
            userModel.setTeacherName(courseInfo.getTeacherName());
            userModel.setTeacherId(courseInfo.getTeacherID());

            talkView.initView(getActivity(), userModel, keyboardListener);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (talkView != null) {
                talkView.pauseAudio();
            }

        } else {
            if (talkView != null && !viewInitialized && ConstDefine.WebUrl != null && courseInfo != null) {
                AppLog.e("WLZDConstDefine.isOutInternet " + ConstDefine.isInternet);
                viewInitialized = true;
                userModel.setCourseID(courseInfo.getCourseID());
                userModel.setCourseName(courseInfo.getCourseName());
                userModel.setCurUserPhotoUrl(CurrentUser.PhotoPath);
                userModel.setCurUserID(CurrentUser.UserID);
                userModel.setWebUrl(ConstDefine.WebUrl);
                userModel.setCurUserName(CurrentUser.UserName);
                userModel.setOutInternet(ConstDefine.isInternet);


                userModel.setToken(CurrentUser.Token);
                userModel.setSchoolId(CurrentUser.SchoolID);
                userModel.setClassId(CurrentUser.GroupID);
                userModel.setClassName(CurrentUser.GroupName);
                userModel.setClassroomId(courseInfo.getClassroomID());
                userModel.setTypeFlag(courseInfo.getTypeFlag());
                userModel.setTeacherName(courseInfo.getTeacherName());
                userModel.setTeacherId(courseInfo.getTeacherID());
                talkView.initView(getActivity(), userModel, keyboardListener);
            }

        }
    }

    /**
     * Must be called before the fragment resumes or becomes visible; the receiver also reads it to
     * filter broadcasts by course.
     */
    public void setCourseInfo(CourseInfoBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    /**
     * EventBus 订阅，目前不做处理
     */
    @Subscribe
    public void refreshComment(MessageEvent event) {

    }

    /**
     * Parses the "class_comment_info" extra as JSON and acts only when its CourseID matches this
     * course and its CommentID differs from currentCommentId. "add" on a "chat" or "detailChat"
     * page shows a snackbar and reloads comments; "delete" only on a "chat" page removes the
     * comment locally. For example,
     * {"CourseID":"C1","CommentID":"9","Operation":"delete","PageType":"chat"} with course C1 and
     * currentCommentId "5" calls deleteLocalComment("9"). A missing key or bad JSON throws inside
     * the try and is only printed.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            if (intent.getAction().equals("LiveNewMsg")) {
                String content = intent.getStringExtra("class_comment_info");
                AppLog.e(content);
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        String courseId = json.getString("CourseID");
                        String commentId = json.getString("CommentID");
                        String operation = json.getString("Operation");
                        String pageType = json.getString("PageType");
                        if (courseId.equals(courseInfo.getCourseID()) && !commentId.equals(currentCommentId)) {

                            if (operation.equals("add")) {

                                if (pageType.equals("chat") || pageType.equals("detailChat")) {
                                    Snackbar.make(talkView, "你有新消息~", Snackbar.LENGTH_SHORT).show();
                                    // The final true argument is passed with the course, classroom
                                    // and current user to reload the comment list.
                                    talkView.getCommentData(courseId, courseInfo.getClassroomID(), userModel.getCurUserID(), true);
                                }

                            } else if (operation.equals("delete")) {
                                if (pageType.equals("chat")) {
                                    talkView.deleteLocalComment(commentId);
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }
    };

    /**
     * Passed to talkView.initView; the talk view calls these methods when the user adds an image
     * or acts on a comment.
     */
    private KeybordStateable keyboardListener = new KeybordStateable() {
        @Override
        public void keybordHide() {

        }

        @Override
        public void addImageCallback(final View onclickview) {

            // Waits 200 ms before dimming the window and showing the popup at the bottom of the
            // screen, anchored to the tapped view.
            onclickview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("CommentFragment", "run: " + popupHeight);
                    setWindowAlpha(0.5f);
                    AppLog.e("  virtualbarheight " + BarUtils.getNavBarHeight() + "  screenheight " + DisplayUtils.getScreenHeightPixels(getContext()));
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {//7.0以上
                        popupWindow.showAtLocation(onclickview, Gravity.BOTTOM, 0, 0);

                    } else {
                        popupWindow.showAtLocation(onclickview, Gravity.BOTTOM, 0, 0);
                    }
                }
            }, 200);


        }

        @Override
        public void Clickcomment() {

        }

        @Override
        public void DisposeComment(String commentID, int mode) {
            currentCommentId = commentID;
            if (courseInfo != null && !courseInfo.getTeacherID().equals(CurrentUser.UserID)) {
                sendComment(currentCommentId);
            }
            AppLog.e(commentID);

        }

        @Override
        public void DisposeCommentDetail(String commentID, int mode) {
            currentCommentId = commentID;
            AppLog.e(commentID);
        }
    };

}
