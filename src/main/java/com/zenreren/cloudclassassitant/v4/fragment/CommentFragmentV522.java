/*
 * Hosts the course comment view (TalkViewV522) for one course and feeds it what it needs: the
 * course info set through setCourseInfo, the current user's static session data, and a
 * KeybordStateable listener through which the view reports comments and image requests. The view
 * is initialised once, by whichever of setUserVisibleHint or onResume first finds the view, the
 * web URL and the course info all present. A broadcast receiver and EventBus are registered in
 * onCreate and released in onDestroy, and pushes for this course either show a notice or delete a
 * comment locally. Picking an image runs from the view's add-image callback through a bottom popup
 * to the media picker, whose result comes back through onActivityResult to talkView.showAddImage;
 * the TakePhoto path reaches the same method through takeSuccess.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import logging.AppLog;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.snackbar.Snackbar;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.v4.bean.CourseInfoBean;
import com.zenreren.cloudclassassitant.v4.common.JPushType;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.common.KeybordStateable;
import com.zenreren.themetalk.utils.DisplayUtils;
import com.zenreren.themetalk.v522.TalkViewV522;
import com.zenreren.themetalk.v522.UserModelV522;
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

import alratia.api.CloudApiCalls;

/**
 * Implements TakePhoto's result and permission-invoke callbacks so the TakePhoto proxy built in
 * getTakePhoto can report back to this fragment.
 */
public class CommentFragmentV522 extends Fragment implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Set from outside through setCourseInfo; both init paths and the receiver's course filter
     * read it.
     */
    private CourseInfoBean courseInfo;
    /**
     * Guards the one-time talkView.initView call shared by setUserVisibleHint and onResume;
     * onDestroy resets it to false.
     */
    private boolean initialized = false;
    /**
     * Holds the last string the talk view passed to DisposeComment or DisposeCommentDetail; the
     * receiver skips a push whose CommentID equals it. Starts as an empty string.
     */
    private String commentId = "";

    /**
     * Filled from CurrentUser and courseInfo just before initView; the same instance is reused for
     * the fragment's lifetime.
     */
    private UserModelV522 userModel = new UserModelV522();

    //接收新留言广播
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            // Only the LiveNewMsg action is handled; its class_comment_info extra carries a JSON
            // object with CourseID, CommentID, Operation and PageType.
            if (intent.getAction().equals("LiveNewMsg")) {
                String commentInfo = intent.getStringExtra("class_comment_info");
                AppLog.e(commentInfo);
                if (!TextUtils.isEmpty(commentInfo)) {
                    try {
                        // getString throws JSONException when a key is missing, so a payload
                        // lacking any of the four keys falls into the catch and has no effect.
                        JSONObject object = new JSONObject(commentInfo);
                        String courseId = object.getString("CourseID");
                        String newCommentId = object.getString("CommentID");
                        String operation = object.getString("Operation");
                        String pageType = object.getString("PageType");
                        //忽略自己刚发出的留言
                        if (courseId.equals(courseInfo.getCourseID())
                                && !newCommentId.equals(commentId)) {
                            // An added comment on the chat or detailChat page only shows a short
                            // Snackbar and does not reload the list; a deletion is applied only
                            // for the chat page, by removing the comment with that id from the
                            // view.
                            if (operation.equals("add") && (pageType.equals("chat") || pageType.equals("detailChat"))) {
                                Snackbar.make(talkView, "你有新消息~", Snackbar.LENGTH_SHORT).show();
                            } else if (operation.equals("delete") && pageType.equals("chat")) {
                                talkView.deleteLocalComment(newCommentId);
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON and a missing key both end here, and the broadcast is
                        // then ignored.
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Set in onCreateView and cleared in onDestroy, which is why the init checks test it for null.
     */
    private TalkViewV522 talkView;

    /**
     * Created lazily by getTakePhoto; onCreate and onSaveInstanceState go through that getter so
     * state is restored and saved on the same instance.
     */
    private TakePhoto mTakePhoto;
    /**
     * Kept while a permission request is pending so onRequestPermissionsResult can resume the
     * TakePhoto call that asked for it.
     */
    private InvokeParam mInvokeParam;
    /**
     * Compressed image path from the last successful TakePhoto result.
     */
    private String compressPath;
    private PopupWindow popupWindow;
    /**
     * Measured once in initPopupWindow and read only by the log line in addImageCallback.
     */
    private int popupHeight;

    private final int typeAudio = 3;
    private final int typeText = 1;
    private final int typeImage = 2;
    private final int typeFile = 4;
    /**
     * Set by the popup buttons right before openMediaPicker, which passes it to the picker as its
     * default position.
     */
    private int pickSource;//0代表相机、1代表相册

    /**
     * Callbacks from the talk view; handed over in initView and set to null in onDestroy.
     */
    private KeybordStateable keyboardListener = new KeybordStateable() {
        @Override
        public void DisposeComment(String content, int type) {
            // The content string itself is stored as commentId, which the receiver later compares
            // with the CommentID of incoming pushes.
            commentId = content;
            // Without course info nothing is pushed, since the check needs the course's teacher
            // id.
            if (courseInfo != null) {
                //老师留言的时候不用提交
                if (!courseInfo.getTeacherID().equals(CurrentUser.UserID)) {
                    submitComment(commentId);
                }
            }
            AppLog.e(content);
        }

        @Override
        public void DisposeCommentDetail(String content, int type) {
            // Only records the content; unlike DisposeComment it never sends a push.
            commentId = content;

            AppLog.e(content);
        }

        @Override
        public void keybordHide() {

        }

        @Override
        public void Clickcomment() {


        }

        @Override
        public void addImageCallback(View view) {
            //延时弹出选图菜单
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("CommentFragment", "run: " + popupHeight);
                    AppLog.e("  virtualbarheight " + BarUtils.getNavBarHeight() + "  screenheight "
                            + DisplayUtils.getScreenHeightPixels(getContext()));
                    setWindowAlpha(0.5f);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    } else {
                        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
            }, 200);

        }
    };

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setWindowAlpha(float bgAlpha) {
        // Changes the whole activity window: alpha 1 clears FLAG_DIM_BEHIND, any other value (0.5
        // while the popup shows) sets it, and setAttributes applies the changed params. The
        // fragment must be attached, as getActivity() is used directly.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied. The popup
        // is built with each new view, so popupWindow exists once the view does.
        View rootView = inflater.inflate(R.layout.frag_question_v522, null);
        talkView = rootView.findViewById(R.id.talkview);
        initPopupWindow();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // TakePhoto restores its own saved state here, paired with onSaveInstanceState;
        // getTakePhoto creates the instance on first use.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        //创建广播过滤器
        IntentFilter mintentFilter = new IntentFilter();
        //设置intentfilter的action
        mintentFilter.addAction("LiveNewMsg");
        //注册广播
        ContextCompat.registerReceiver(getActivity(), messageReceiver, mintentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The receiver above is registered as not exported, so only broadcasts from within the app
        // reach it. EventBus.register needs at least one @Subscribe method, which refreshComment
        // supplies; onDestroy unregisters both.
        EventBus.getDefault().register(this);
    }

    private void initPopupWindow() {
        // The fourth constructor argument makes the popup focusable while it is shown.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_selectimage, null);
        //需要其他属性可以在这里设置
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置外部点击关闭功能
        popupWindow.setOutsideTouchable(true);
        //设置内部显示可点击
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(2131886860);
        // measure(0, 0) passes UNSPECIFIED for both sides, so the stored height is the content's
        // natural height.
        popupWindow.getContentView().measure(0, 0);
        popupHeight = popupWindow.getContentView().getMeasuredHeight();
        TextView selectPhoto = popupView.findViewById(R.id.addimage);
        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 opens the picker on the album; the camera button below uses 0.
                pickSource = 1;
                openMediaPicker();
                popupWindow.dismiss();
            }
        });

        TextView btnCancalPhoto = popupView.findViewById(R.id.canclebtn);
        btnCancalPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        TextView takePhoto = popupView.findViewById(R.id.takephoto);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickSource = 0;
                openMediaPicker();
                popupWindow.dismiss();
            }
        });
        // However the popup closes, by a button or an outside tap, this restores the window alpha
        // lowered in addImageCallback.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    private void openMediaPicker() {
        // Camera and album are both limited to images; the album grid cell is a fifth of the
        // screen width minus 5, e.g. 1080 / 5 - 5 = 211.
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofImage());
        AlbumSetting albumSetting = new AlbumSetting(true)
                .mimeTypeSet(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5)
                .originalEnable(true)
                .maxOriginalSize(10);

        // The picker is launched from the host activity, locked to landscape, and opens on the tab
        // given by pickSource.
        GlobalSetting globalSetting = MultiMediaSetting.from(CommentFragmentV522.this.getActivity())
                .choose(MimeType.ofAll());
        globalSetting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        globalSetting.albumSetting(albumSetting);
        globalSetting.defaultPosition(pickSource);
        // The save strategy names the FileProvider authority and the zenreren/temp directory; 236
        // is the request code that onActivityResult matches.
        globalSetting.cameraSetting(cameraSetting)
                .allStrategy(new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider", "zenreren/temp"))
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(1, 1, 1,
                        0, 0, 0, 0)
                .forResult(236);
    }


    /**
     * Creates the TakePhoto on first call and then reuses it; wrapping TakePhotoImpl with
     * TakePhotoInvocationHandler routes its calls through invoke() for permission checks, and the
     * options turn on the library's image correction.
     */
    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            TakePhotoOptions options = new TakePhotoOptions.Builder().create();
            options.setCorrectImage(true);
            mTakePhoto.setTakePhotoOptions(options);
        }
        return mTakePhoto;
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Returns the permission state for the called method; on WAIT the param is remembered so
        // the permission result can continue the call.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("CommentFragment", "onActivityResult: " + requestCode + "  resultCode  " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 236 matches the code given to forResult. Only the first returned file is shown.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 236:
                    List<LocalFile> localFiles = MultiMediaSetting.obtainLocalFileResult(data);
                    if (localFiles != null) {
                        talkView.showAddImage(localFiles.get(0).getPath());
                        AppLog.e(localFiles.get(0).getPath());
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager turns the grant result into a type and, with the stored mInvokeParam,
        // lets the pending TakePhoto call continue or fail.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this.getActivity(), type, mInvokeParam, this);
        Log.i("CommentFragment", "onRequestPermissionsResult: " + requestCode);
    }

    /**
     * Must be called before the view becomes visible or resumes, because both init paths need
     * courseInfo; the receiver reads it too.
     */
    public void setCourseInfo(CourseInfoBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page pauses any audio in the talk view. Showing it runs the same one-time
        // init as onResume, whichever first sees the view, WebUrl and courseInfo all present.
        if (!isVisibleToUser) {
            if (talkView != null) {
                talkView.pauseAudio();
            }
        } else if (talkView != null && !initialized && ConstDefine.WebUrl != null && courseInfo != null) {
            AppLog.e("WLZDConstDefine.isOutInternet " + ConstDefine.isInternet);
            // Set before initView so a later visibility or resume event skips this block.
            this.initialized = true;
            // User fields come from the CurrentUser statics and course fields from courseInfo; the
            // filled model goes to initView whole.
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

            // Passing keyboardListener connects the view's send and add-image actions back to this
            // fragment.
            talkView.initView(getActivity(), userModel, keyboardListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on resume when setUserVisibleHint has not already initialised the view; the block
        // matches the one there.
        if (talkView != null && !initialized && ConstDefine.WebUrl != null && courseInfo != null) {
            AppLog.e("WLZDConstDefine.isOutInternet " + ConstDefine.isInternet);
            this.initialized = true;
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
    public void onDestroy() {
        super.onDestroy();
        // Audio is released and the view dropped; initialized is reset so a new view would be
        // initialised again.
        if (talkView != null) {
            talkView.releaseAudio();
            talkView = null;
        }
        initialized = false;
        keyboardListener = null;
        EventBus.getDefault().unregister(this);
        // Unregisters with getActivity(), the same context the receiver was registered with in
        // onCreate, so the fragment must still be attached here.
        getActivity().unregisterReceiver(messageReceiver);
        messageReceiver = null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its state before super, matching the restore in onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void takeSuccess(TResult result) {
        Log.i("CommentFragment", "takeSuccess：" + result.getImage().getCompressPath());
        // The compressed path is kept in compressPath and shown in the talk view as the image to
        // add.
        compressPath = result.getImage().getCompressPath();
        talkView.showAddImage(compressPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /**
     * Receives MessageEvent posts with no effect; its presence lets EventBus.register in onCreate
     * succeed.
     */
    @Subscribe
    public void refreshComment(MessageEvent messageEvent) {

    }

    private void submitComment(String content) {
        // Sends the comment content as a PUSH_COMMENT push; the result is read but not acted on,
        // and failures are silent.
        CloudApiCalls.loadPushMessages(content,
                JPushType.PUSH_COMMENT, 2,
                new LgyResultCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        result.getCode();
                    }

                    @Override
                    public void onFail(String error) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
