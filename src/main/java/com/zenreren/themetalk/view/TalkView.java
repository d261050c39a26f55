/*
 * A comment-and-reply feed for a course, built as a FrameLayout that inflates a refreshable
 * comment list, an input bar, an emotion panel and several pop-up windows. The host first calls
 * initView, which stores the activity, user model and KeybordStateable callback, builds the
 * progress HUD and input pop-up and starts the first refresh; before that call muserModel is null
 * and most actions cannot run. Pages of comments come from getCommentData into mcommentBeanList.
 * Sends go through sendComment, which picks a request from the mcommentBean and mreplyInfoBean
 * targets, optionally after an FTP upload. Every request records its kind in HTTP_MODEL, and
 * disposeUserOption switches on it to update the lists, pop-ups and host. EventBus registration in
 * init is balanced by releaseAudio, and events from the reply-detail screen adjust reply counts
 * here.
 */
package com.zenreren.themetalk.view;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.Rx.Observers.ProgressObserver;
import com.zenreren.themetalk.Rx.RxHttp;
import com.zenreren.themetalk.Rx.RxSchedulers;
import com.zenreren.themetalk.adapter.CommentAdapter;
import com.zenreren.themetalk.adapter.CommentDetailAdapter;
import com.zenreren.themetalk.api.ApiService;
import com.zenreren.themetalk.common.KeyboardCallback;
import com.zenreren.themetalk.common.KeybordStateable;
import com.zenreren.themetalk.common.PopuKeyboardCallback;
import com.zenreren.themetalk.common.SoftKeyBoardListener;
import com.zenreren.themetalk.common.TalkCallback;
import com.zenreren.themetalk.ftp.FtpUpload;
import com.zenreren.themetalk.helper.DisplayKeyboardUtils;
import com.zenreren.themetalk.helper.InputMethodUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.model.FtpBean;
import com.zenreren.themetalk.model.UserModel;
import com.zenreren.themetalk.ui.ReplayDetailActivity;
import com.zenreren.themetalk.utils.DisplayUtils;
import com.zenreren.themetalk.utils.EmoticonsKeyboardUtils;
import com.zenreren.themetalk.utils.ForbidWordsUtil;
import com.zenreren.themetalk.utils.InputPopuwindow;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.themetalk.utils.ToolUtil;
import com.zenreren.themetalk.utils.URIEncoder;
import com.zenreren.themetalk.voice.RecordButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.blankj.utilcode.util.Utils;

/**
 * Holds both the inline input views and, after initLayout or initCommentPopu, views from
 * elsewhere, because those methods rebind the same fields.
 */
public class TalkView extends FrameLayout {
    private static final String TAG = "TalkView";
    /**
     * Stored in init and used for inflation, toasts and animations; distinct from mActivity, which
     * only exists after initView.
     */
    private Context context;
    /**
     * Root of the inflated layout, used as the anchor when the delete and detail pop-ups are shown
     * at the bottom.
     */
    private ConstraintLayout llroot;
    private CommentAdapter mcommentAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EmotionView mEmotionView;//表情面板
    private ImageView iv_switcher;
    private EditText editText;
    private EditText editTextReplay;
    private TextView ivquestion;
    private TextView btnsend;
    private ConstraintLayout llinput;
    /**
     * One-based page number for GetComment: set to 1 on refresh and advanced by one after each
     * successful fetch, so load-more asks for the next page.
     */
    private int mCurrentPage;
    private ImageView ivaddImage;
    private ImageView ivvoiceSwitcher;
    private RecordButton mAudioRecorderButton;
    private InputPopuwindow mInputPopuwindow;
    /**
     * Together with the next fields, read only by invalidateTextPaintAndMeasurements.
     */
    private int mExampleColor = Color.RED;
    private float mExampleDimension = 0;
    private Drawable mExampleDrawable;
    private TextPaint mTextPaint;
    private float mTextWidth;
    private float mTextHeight;
    private UserModel muserModel;
    /**
     * Backing list handed to mcommentAdapter in init, so changes here show after
     * notifyDataSetChanged; refreshes clear it, load-more appends to it.
     */
    private List<CommentBean> mcommentBeanList = new ArrayList<CommentBean>();
    /**
     * Replies of the comment open in the detail pop-up; its size is written back as that comment's
     * reply count when the pop-up closes.
     */
    private List<CommentBean.ReplyInfoBean> mReplayDetailBeanList = new ArrayList<CommentBean.ReplyInfoBean>();
    private TextView tvreplayDetailTotal;//回复详情
    private TextView tvempty;
    /**
     * Target of the next send or delete: with both this and mreplyInfoBean null a send posts a new
     * top-level comment, with only this set it replies to the comment.
     */
    private CommentBean mcommentBean;
    /**
     * When set, a send replies to this reply and a delete removes it; it takes priority over
     * mcommentBean in sendComment and the delete pop-up.
     */
    private CommentBean.ReplyInfoBean mreplyInfoBean;
    private Activity mActivity;
    private boolean iscancelReply=false;
    private PopupWindow popupWindow,popupWindowDetail,popupWindowcomment,popupWindowemotion;

    private TextView tv_popudelete,tv_popucancel;

    private KProgressHUD mKProgressHUD;
    /**
     * Set true by the keyboard listener's show event and false by its hide event and by
     * showEmotionPanel; reported through keyboardCallback.
     */
    private boolean bKeyboardShowing=false;
    /**
     * Screen height less the status bar, used as the reference for deciding whether a touch fell
     * outside the keyboard area.
     */
    private int screenHeight;
    /**
     * Zero until the keyboard listener reports a height in portrait; while zero the emotion view's
     * own height stands in for it.
     */
    private int sKeyBoardHeight=0;

    private PopupWindow mpopwindowImage;
    private RecyclerView mdetailRecycleview;
    private CommentDetailAdapter mcommentDetailAdapter;

    /**
     * Height of the input bar, read 500 ms after initView or initLayout so layout has run; zero
     * until then.
     */
    private int llinputHeight=0;

    private int memotionHeight=0;

    private RxPermissions rxPermissions;
    private boolean istouchoutside=false;
    private KeybordStateable mKeybordStateable;
    /**
     * Local path of an image waiting to be sent; while non-null, sends go through uploadFile
     * first, and a successful comment clears it.
     */
    private String uploadPPhotoPath;
    private LinearLayout ll_emotion_layout;
    private boolean isinitPopu =true;
    /**
     * Server-side path built by uploadFile; InsertCommentData turns it into the one fileList entry
     * and then clears it, so later text-only comments carry no file.
     */
    private String mremotePath;
    /**
     * Last file passed to uploadFile; its extension picks the file type and decides whether
     * deleteAudioFile removes it.
     */
    private String mlocalFile;
    /**
     * Text of the latest send, used as the reply content when disposeUserOption builds the local
     * reply entry.
     */
    private String mcontent;
    private boolean mislandscape=false;
    private FtpBean mFtpBean=new FtpBean();//上传时使用的服务器信息
    /**
     * Length in seconds reported by the recorder; sent as the file's duration and kept at its last
     * value until the next recording.
     */
    private int maudioSenconds=0;

    /**
     * Keyboard and panel state callbacks backed by this view's fields; hiding the panel also drops
     * the reply target so the next send becomes a plain comment.
     */
    private KeyboardCallback keyboardCallback=new KeyboardCallback() {
        @Override
        public void hideEmotionPanel() {
            if (mEmotionView.getVisibility() != GONE) {
                mEmotionView.setVisibility(GONE);
                // With the panel gone the window goes back to resize mode so a later keyboard
                // pushes the layout up.
                InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if (mreplyInfoBean != null || mcommentBean != null) {
                    editText.setHint("评论");
                    mcommentBean = null;
                    mreplyInfoBean = null;
                }
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.deletepupu_out);
                mEmotionView.startAnimation(animation);
                iv_switcher.setImageResource(R.drawable.topic_e_normal);
            }
        }

        @Override
        public boolean isTouchKeyboardOutside(int y) {
            // The panel height uses the measured keyboard height when known, else the emotion
            // view; e.g. llinputHeight 120 and sKeyBoardHeight 0 with a 600 px emotion view pass
            // 720 as the covered height.
            memotionHeight = mEmotionView.getHeight();
            int panelHeight = sKeyBoardHeight == 0 ? memotionHeight : sKeyBoardHeight;
            istouchoutside = InputMethodUtils.isTouchKeyboardOutside(llinputHeight + panelHeight, screenHeight, y);
            if (istouchoutside) {
                // The reply target is dropped only when nothing has been typed, so an unfinished
                // reply keeps its target.
                if (editText.getText().toString().equals("")) {
                    mcommentBean = null;
                    mreplyInfoBean = null;
                }
                editText.setHint("输入文字参与互动...");
            }
            Log.i(TAG, "isTouchKeyboardOutside: " + istouchoutside);
            return istouchoutside;
        }

        @Override
        public void touchedOutside() {
            Log.i(TAG, "touchedOutside: ");
            // Assumes initView has set mKeybordStateable.
            mKeybordStateable.keybordHide();
        }

        @Override
        public boolean isEmotionPanelShowing() {
            return mEmotionView.getVisibility() == VISIBLE;
        }

        @Override
        public boolean isKeyboradShowing() {
            return bKeyboardShowing;
        }
    };
    private List<CommentBean.CommentFileBean> commentFileBeanList=new ArrayList<>();
    private String mFtpHostname="";
    private int mFtpPort;
    private String mserverFtpPath;

    /**
     * Each constructor passes straight to init, so all three build the same view.
     */
    public TalkView(Context context) {
        super(context);
        init(context, null,0);

    }

    public TalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0);
    }

    public TalkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context, attrs,defStyleAttr);
    }

    /**
     * Registers with EventBus, configures the global image loader, inflates the talkview layout as
     * a full-size child and binds the input views, list and refresh listeners. Refresh and
     * load-more call muserModel, which stays null until initView, so the list must not be
     * refreshed before that call.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Must be balanced by releaseAudio, which unregisters this view.
        EventBus.getDefault().register(this);
        initImageLoader(context);
        this.context=context;
        DisplayKeyboardUtils.init(context);
        LayoutInflater mInflate = LayoutInflater.from(context);
        View mView = mInflate.inflate(R.layout.talkview, null);

        FrameLayout.LayoutParams mLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tvempty= (TextView)mView. findViewById(R.id.tv_talk_empty);
        mRefreshLayout = (SmartRefreshLayout)mView.  findViewById(R.id.refreshLayout);
        mRecyclerView= (RecyclerView)mView. findViewById(R.id.talk_recyclerview);
        llroot= (ConstraintLayout)mView.  findViewById(R.id.ll_keyboard_root);
        ivquestion= (TextView)mView.  findViewById(R.id.iv_ask_question);
        mEmotionView= (EmotionView)mView.  findViewById(R.id.emotionview);
        iv_switcher = (ImageView)mView. findViewById(R.id.iv_show_emotion);
        editText = (EditText)mView. findViewById(R.id.et_input);
        btnsend= (TextView)mView.  findViewById(R.id.btn_keyboard_send);
        llinput = (ConstraintLayout)mView.  findViewById(R.id.cl_input_root);
        mAudioRecorderButton= (RecordButton)mView. findViewById(R.id.record_button);
        ivvoiceSwitcher= (ImageView)mView. findViewById(R.id.iv_switch_voice);
        ivaddImage= (ImageView)mView. findViewById(R.id.iv_add_image);

        ivvoiceSwitcher.setOnClickListener(mOnClickListener);
        ivaddImage.setOnClickListener(mOnClickListener);
        btnsend.setOnClickListener(mOnClickListener);
        iv_switcher.setOnClickListener(mOnClickListener);
        ivquestion.setOnClickListener(mOnClickListener);
        // The inline field takes no typed input itself; the touch listener from initKeyboard opens
        // mInputPopuwindow for text entry instead.
        editText.setInputType(InputType.TYPE_NULL);

        // initKeyboard needs editText bound, and the delete and detail pop-ups must exist before
        // any callback or result handler checks them.
        initKeyboard();
        initDeletePopu();
        initDetailPopu();
        addView(mView,mLayoutParams);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mcommentAdapter=new CommentAdapter(mcommentBeanList,context);
        mRecyclerView.setAdapter(mcommentAdapter);
        // Load-more requests the next page and appends; refresh resets to page 1 and clears the
        // list once the response arrives.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getCommentData(muserModel.getCourseID(),false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCommentData(muserModel.getCourseID(),true);
            }
        });
        // A small trigger rate means only a short pull past the footer starts loading.
        mRefreshLayout.setFooterTriggerRate(0.1f);



        // For example a 2340 px screen with an 80 px status bar gives 2260.
        screenHeight= DisplayUtils.getScreenHeightPixels(context)-DisplayKeyboardUtils.getStatusBarHeight();
        editText.setHint("输入文字参与互动...");

    }

    /**
     * Builds the focusable bottom input pop-up from popu_input and rebinds the input fields to its
     * views, so later sends and toggles read the pop-up's text field. Its voice icon swaps the
     * text field for the record button and back, hiding the keyboard and emotion panel when
     * switching to voice.
     */
    private void initCommentPopu() {
        // 用于PopupWindow的View
        View contentView = LayoutInflater.from(context).inflate(R.layout.popu_input, null, false);
// 创建PopupWindow对象，指定宽度和高度
        popupWindowcomment =new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // A transparent background drawable, so the pop-up draws only its content.
        popupWindowcomment.setBackgroundDrawable(new ColorDrawable(0));
        popupWindowcomment.setOutsideTouchable(false);
        popupWindowcomment.setTouchable(true);
        popupWindowcomment.setFocusable(true);

        // These assignments replace the views bound in init or initLayout for the rest of this
        // view's life.
        iv_switcher = (ImageView)contentView. findViewById(R.id.iv_show_emotion);
        editText = (EditText)contentView. findViewById(R.id.et_input);
        btnsend= (TextView)contentView.  findViewById(R.id.btn_keyboard_send);
        llinput = (ConstraintLayout)contentView.  findViewById(R.id.cl_input_root);
        mAudioRecorderButton= (RecordButton)contentView. findViewById(R.id.record_button);
        ivvoiceSwitcher= (ImageView)contentView. findViewById(R.id.iv_switch_voice);
        ivvoiceSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAudioRecorderButton.getVisibility()==GONE) {
                    ivvoiceSwitcher.setImageResource(R.drawable.topic_t_normal);
                    mAudioRecorderButton.setVisibility(VISIBLE);
                    editText.setVisibility(GONE);
                    InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
                    hideEmotionPanel();
                }else {
                    ivvoiceSwitcher.setImageResource(R.drawable.voice_icon);
                    mAudioRecorderButton.setVisibility(GONE);
                    editText.setVisibility(VISIBLE);

                }
            }
        });

        popupWindowcomment.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.i(TAG, "onDismiss: "+ isinitPopu);
            }
        });
    }

    /**
     * Attaches the touch handler to whichever editText is currently bound, so it has to be called
     * again after the field is rebound, as initLayout does.
     */
    private void initKeyboard() {
        Log.i(TAG, "initKeyboard: ");
        //抬起手指时显示输入弹窗
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // The pop-up opens on finger up; returning false leaves the event to the
                // EditText's own handling.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    mInputPopuwindow.show(v,true);
                }

                return false;

            }
        });

    }


    //发送评论，
    private void InsertCommentData(String content) {
        // HTTP_MODEL is set before the check so the eventual result is treated as a new comment; a
        // rejected text also closes the HUD, which uploadFile may already have shown.
        HTTP_MODEL=INSERT_COMMENT_INFO;
        if(ForbidWordsUtil.isContaintBadWord(content,ForbidWordsUtil.MIN_MATCH_TYPE)){
            ToastUtils.showShort("内容包含敏感词，请修改!");
            if(mKProgressHUD.isShowing()) {
                mKProgressHUD.dismiss();
            }
            return;
        }

        JsonArray fileList=null;
        Log.i(TAG, "InsertCommentData: "+mremotePath);

        // A file is attached only after uploadFile set mremotePath; e.g. mlocalFile
        // "/sdcard/rec.aac" gives ".aac" and file type 2, while "a.jpg" gives type 1.
        if(mremotePath!=null){
            String fileType= mlocalFile.substring(mlocalFile.lastIndexOf("."));
            int mfileType;
            if(fileType.equals(".aac")){
                mfileType=2;
            }else {
                mfileType=1 ;
            }
            try {
                JsonObject fileObject = new  JsonObject();
                fileObject.addProperty("fileType", mfileType);
                fileObject.addProperty("duration", maudioSenconds);
                fileObject.addProperty("storagePath",mremotePath);

                fileList = new  JsonArray();
                fileList.add(fileObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mremotePath=null;
        }

        // The HUD is shown only if uploadFile has not shown it already.
        if(!mKProgressHUD.isShowing()){
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }

        // Fields this view does not know are sent as empty strings; when nothing was uploaded
        // fileList is null and Gson writes the property as JSON null.
        JsonObject commentObject = new  JsonObject();
        commentObject.addProperty("courseID", muserModel.getCourseID());//课程Id
        commentObject.addProperty("courseName", "");//课程名称
        commentObject.addProperty("commentID", "");
        commentObject.addProperty("commentContent", content);//评论内容
        commentObject.addProperty("userID", muserModel.getCurUserID());//用户Id
        commentObject.addProperty("userName", muserModel.getCurUserName());//用户姓名
        commentObject.addProperty("orderNo", "");
        commentObject.addProperty("photoUrl", muserModel.getCurUserPhotoUrl());//用户照片存储地址
        commentObject.addProperty("classId", muserModel.getClassId());
        commentObject.addProperty("className", muserModel.getClassName());
        commentObject.addProperty("teacherId", "");
        commentObject.addProperty("teacherName", "");
        commentObject.addProperty("classroomId", muserModel.getClassroomId());
        commentObject.addProperty("TypeFlag", muserModel.getTypeFlag());
        commentObject.add("fileList", fileList);
        String  commentJson = commentObject.toString();
        RequestBody params = RequestBody.create( MediaType.parse(
                        "application/json; charset=utf-8"), commentJson);


        // The header joins token, user id, the fixed role "student" and school id with semicolons.
        Map<String, Object> headss = new HashMap<>();
        headss.put("x-token", String.format("%s;%s;%s;%s",
                muserModel.getToken(), muserModel.getCurUserID(), "student", muserModel.getSchoolId()));
        Log.i(TAG, "InsertCommentData: "+ commentJson);
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).addHeadMaps(headss).
                createApi(ApiService.class).
                InsertComment(params)
                .compose(RxSchedulers.observableIO2Main(mActivity)).
                subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // A failed post still removes the local recording so it is not left on
                        // disk.
                        Log.i(TAG, "onFailure: "+errorMsg);
                        mRefreshLayout.finishRefresh();
                        if(mKProgressHUD.isShowing()) {
                            mKProgressHUD.dismiss();
                        }
                        deleteAudioFile();
                        Toast.makeText(context,"遇到了点问题，请检查网络连接!",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: "+result);
                        disposeUserOption(result);
                        if(mKProgressHUD.isShowing()) {
                            mKProgressHUD.dismiss();
                        }
                        deleteAudioFile();
                        if(uploadPPhotoPath!=null) {
                            mInputPopuwindow.hideImage();
                            uploadPPhotoPath = null;
                        }
                    }

                });



    }

    //发送回复，
    private void InsertReplyData(String content) {
        // Replies to a reply: the forbidden-word check runs before HTTP_MODEL is set, so a
        // rejected reply leaves the previous request kind in place.
        if(ForbidWordsUtil.isContaintBadWord(content,ForbidWordsUtil.MIN_MATCH_TYPE)){
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        HTTP_MODEL=INSERT_Reply_INFO;
        String webUrl=muserModel.getWebUrl();
        String commentContent= URIEncoder.encodeURIComponent(content);

        // Eleven pipe-terminated fields: course id, the reply's comment id, empty, encoded text,
        // user id, user name, the id being replied to, empty, the replied user's name, order
        // number and photo URL.
        String muserInfo=muserModel.getCourseID()+"|"+ mreplyInfoBean.getCommentID()+"|"+
                ""+"|"+commentContent+"|"+muserModel.getCurUserID()+"|"+
                muserModel.getCurUserName()+"|"+mreplyInfoBean.getBeRepliedID()+"|"+
                ""+"|"+mreplyInfoBean.getUserName()+"|"+
                mreplyInfoBean.getOrderNo()+"|"+muserModel.getCurUserPhotoUrl()+"|";

        Log.i(TAG, "InsertReplyData: "+muserInfo);
        if(!mKProgressHUD.isShowing()){
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }

        // The pipe-delimited text is sent as the whole body under a multipart/form-data media
        // type.
        RequestBody body = RequestBody.create( MediaType.parse(
                "multipart/form-data"), muserInfo);

        RxHttp.getInstance().baseUrl(webUrl).createApi(ApiService.class).
                InsertMultiReply(body)
                .compose(RxSchedulers.observableIO2Main(mActivity)).
                subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        if(mKProgressHUD.isShowing()) {
                            mKProgressHUD.dismiss();
                        }
                        Toast.makeText(context,"遇到了点问题，请检查网络连接!",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: "+result);
                        // disposeUserOption closes the HUD at its end when it is showing.
                        disposeUserOption(result);
                    }
                });

    }

    /**
     * 删除评论
     */
    private void DeleteCommentData() {
        // Requires mcommentBean, which callbackDeleteComment or callbackDeleteReply set before
        // showing the delete pop-up; the HUD cannot be cancelled while the call runs.
        HTTP_MODEL=DELETE_COMMENT_INFO;
        // The comment's ID is the only value the delete call takes.
        String commentID = mcommentBean.getCommentID();

        Log.i(TAG, "DeleteCommentData: "+commentID);
        RequestBody params=RequestBody.create( MediaType.parse(
                "multipart/form-data"), commentID);
        mKProgressHUD.setDetailsLabel("正在删除...").setCancellable(false).show();
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).createApi(ApiService.class).
                DeleteComment(commentID)
                .compose(RxSchedulers.observableIO2Main(mActivity)).
                subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        popupWindow.dismiss();
                        mKProgressHUD.dismiss();
                        Toast.makeText(context,"遇到了点问题，请检查网络连接!",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: "+result);
                        // disposeUserOption runs before the pop-up is dismissed because the
                        // dismiss listener may clear mcommentBean, which the result handling still
                        // reads.
                        disposeUserOption(result);
                        popupWindow.dismiss();
                        mKProgressHUD.dismiss();
                    }
                });

    }

    /**
     * 删除回复
     */
    private void DeleteReplyData() {
        // Requires mreplyInfoBean; the request goes through getSyncServer rather than createApi.
        HTTP_MODEL=DELETE_Reply_INFO;
        String replyID = mreplyInfoBean.getReplyID();
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).getSyncServer().
                DeleteReply(replyID)
                .compose(RxSchedulers.observableIO2Main(mActivity)).
                subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        popupWindow.dismiss();
                        Toast.makeText(context,"遇到了点问题，请检查网络连接!",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: "+result);
                        // As with comment deletion, the targets are still set while the result is
                        // processed and only cleared by the pop-up's dismiss listener afterwards.
                        disposeUserOption(result);
                        popupWindow.dismiss();
                    }
                });

    }


    /**
     * One field shared by all requests: whichever request started last decides how
     * disposeUserOption reads any response.
     */
    private int HTTP_MODEL;
    private final int GET_COMMENT_INFO=1;
    private final int INSERT_COMMENT_INFO=2;
    private final int INSERT_Reply_INFO=3;
    private final int DELETE_COMMENT_INFO=4;
    private final int DELETE_Reply_INFO=5;


    /**
     * Applies a successful response according to HTTP_MODEL: removes the deleted comment or reply
     * locally, refreshes after a new comment, or builds a local reply entry after a reply. It then
     * resets the input used, the detail editor or the main field, and closes the HUD. A null or
     * empty response only shows the network error toast; JSON errors are caught here.
     */
    private void disposeUserOption(String s) {
        try {
            String createdTime="";
            if(s!=null&&!s.equals("")) {
                if (HTTP_MODEL == DELETE_COMMENT_INFO) {
                    //删除数据中的评论
                    Toast.makeText(context,"删除成功!",Toast.LENGTH_SHORT).show();
                    // The detail adapter's single item was the deleted comment, so it is emptied.
                    if(popupWindowDetail.isShowing()){
                        ArrayList<CommentBean> emptyList = new ArrayList<CommentBean>();

                        mcommentDetailAdapter.updateData(emptyList);
                        mcommentDetailAdapter.notifyDataSetChanged();
                        mcommentBeanList.remove(mcommentBean);
                    }else {
                        mcommentBeanList.remove(mcommentBean);
                        if(mcommentBeanList.size()==0){
                            tvempty.setVisibility(View.VISIBLE);
                        }
                    }
                    // The host is told the comment id with code 1 for a deletion; a new comment
                    // uses code 2.
                    mKeybordStateable.DisposeComment(mcommentBean.getCommentID(),1);

                } else if(HTTP_MODEL==DELETE_Reply_INFO){
                    Toast.makeText(context,"删除成功!",Toast.LENGTH_SHORT).show();
                    if(popupWindowDetail.isShowing()){
                        //如果回复被删除，而评论详情仍然展示
                        int location = mcommentBean.getReplyInfo().indexOf(mreplyInfoBean);//列表中当前回复的下标位置
                        if(location!=-1){
                            mcommentBean.getReplyInfo().remove(location);
                        }
                       mcommentDetailAdapter.notifyDataSetChanged();
                    }else {
                        // indexOf and remove depend on CommentBean.equals to locate the same
                        // entry.
                        int indexOf1 = mcommentBeanList.indexOf(mcommentBean);//列表中当前评论的下标位置
                        mcommentBeanList.get(indexOf1).getReplyInfo().remove(mreplyInfoBean);

                    }

                } else if(HTTP_MODEL==INSERT_COMMENT_INFO){

                    // A new comment reloads page 1 from the server instead of being inserted
                    // locally.
                    getCommentData(muserModel.getCourseID(),true);
                    tvempty.setVisibility(View.GONE);
                    hideEmotionPanel();
                    mKeybordStateable.keybordHide();
                    iv_switcher.setImageResource(R.drawable.topic_e_normal);
                    // The response text before its first "$" is passed to the host; e.g. "123$ok"
                    // yields "123".
                    int indexOf = s.indexOf("$");
                    String content = s.substring(0, indexOf);
                    Log.i(TAG, "disposeUserOption: content "+content);
                    mKeybordStateable.DisposeComment(content,2);
                    Toast.makeText(context,"评论成功!",Toast.LENGTH_SHORT).show();
                }else if(HTTP_MODEL==INSERT_Reply_INFO){

                    // The reply entry is built locally: its id and order number come from the
                    // first element of the response array, its time from the device clock.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date();
                    createdTime = simpleDateFormat.format(curDate);

                    JSONArray jsonArray=new JSONArray(s);
                    JSONObject replyJson = (JSONObject)jsonArray.get(0);
                    CommentBean.ReplyInfoBean replyInfoBean=new CommentBean.ReplyInfoBean();
                    replyInfoBean.setCourseID(muserModel.getCourseID());
                    replyInfoBean.setReplyID(replyJson.getString("ID"));
                    replyInfoBean.setReplyContent(mcontent);
                    replyInfoBean.setUserID(muserModel.getCurUserID());
                    replyInfoBean.setUserName(muserModel.getCurUserName());
                    replyInfoBean.setCreatedTime(createdTime);
                    replyInfoBean.setOrderNo(replyJson.getString("OrderNo"));
                    replyInfoBean.setPhotoUrl(muserModel.getCurUserPhotoUrl());
                   // The replied-to name is the reply's author when answering a reply, else the
                   // comment's author.
                   if(mreplyInfoBean!=null){
                       replyInfoBean.setBeRepliedUserName(mreplyInfoBean.getUserName());
                   }else {
                       replyInfoBean.setBeRepliedUserName(mcommentBean.getUserName());
                   }

                    int indexOf1 = mcommentBeanList.indexOf(mcommentBean);//列表中当前评论的下标位置
                    if(mcommentBeanList.get(indexOf1).getReplyInfo()!=null){
                        // The new reply goes to index 0 so it appears first, and only when the
                        // comment already has a reply list.
                        mcommentBeanList.get(indexOf1).getReplyInfo().add(0,replyInfoBean);
                    }

                    mKeybordStateable.keybordHide();
                    hideEmotionPanel();
                    iv_switcher.setImageResource(R.drawable.topic_e_normal);
                    // The count is raised locally, e.g. 4 becomes 5, without refetching.
                    int oldcount = mcommentBeanList.get(indexOf1).getReplyCount();
                    mcommentBeanList.get(indexOf1).setReplyCount(oldcount+1);
                    mcommentAdapter.notifyDataSetChanged();
                    Toast.makeText(context,"评论成功!",Toast.LENGTH_SHORT).show();
                }
                // In the detail pop-up the text is cleared but the targets are kept; in the main
                // list the targets and text are both cleared.
                if (popupWindowDetail.isShowing()) {
                    editTextReplay.setText("");
                    editTextReplay.setHint("");
                    mcommentDetailAdapter.notifyDataSetChanged();
                } else {
                    mcommentAdapter.updateData(mcommentBeanList);
                    mcommentAdapter.notifyDataSetChanged();
                    mcommentBean = null;
                    mreplyInfoBean = null;
                    editText.setHint("输入文字参与互动...");
                    editText.setText("");
                }
            }else {
                Toast.makeText(context,"遇到了点问题，请检查网络连接!",Toast.LENGTH_SHORT).show();
            }
            // 隐藏输入键盘
            if(mKProgressHUD.isShowing()) {
                mKProgressHUD.dismiss();
                InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Parses each array element with Gson into a reply; a parse error stops the loop and keeps the
     * replies read so far. The list is reversed, e.g. [r1, r2, r3] becomes [r3, r2, r1].
     */
    private List<CommentBean.ReplyInfoBean> addReplayToData(String result) {
        Gson gson = new Gson();
        List<CommentBean.ReplyInfoBean> replies=new ArrayList<>();
        try {
            JSONArray jsonArray=new JSONArray(result);
            for(int i=0;i<jsonArray.length();i++){
                String s = jsonArray.getString(i);
                CommentBean.ReplyInfoBean reply = gson.fromJson(s, CommentBean.ReplyInfoBean.class);
                replies.add(reply);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.reverse(replies);
        return replies;
    }


    //获取评论数据
    public void getCommentData(String courseid, final boolean isrefresh) {


        // Loads one page of 30 comments; isrefresh restarts from page 1.
        if(isrefresh){
            mCurrentPage=1;
        }
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).createApi(ApiService.class).GetComment(courseid,mCurrentPage,30)
                .compose(RxSchedulers.observableIO2Main(mActivity)).
                subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        Log.i(TAG, "onFailure: "+ errorMsg);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        Toast.makeText(context,"遇到了点问题，请检查网络连接!",Toast.LENGTH_SHORT).show();

                    }
                    @Override
                    public void onSuccess(String result) {

                        Log.i(TAG, "onSuccess: "+result);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();

                        // The old list is cleared only once a refresh succeeds, so a failed
                        // refresh keeps what was shown.
                        if(isrefresh){
                            mcommentBeanList.clear();
                        }
                        List<CommentBean> newComments = addToData(result);  //将数据添加至list
                        // The page advances even when the page came back empty.
                        mCurrentPage+=1;

                        if((newComments!= null) && (!newComments.isEmpty())){
                            mcommentBeanList.addAll(newComments);
                        }
                        // The empty-state text shows only when the combined list has no comments.
                        if((mcommentBeanList!=null)&& mcommentBeanList.size()>0){
                            tvempty.setVisibility(View.GONE);
                        }else{
                            tvempty.setVisibility(View.VISIBLE);
                        }

                        // The adapter gets the user model's internet flag on every load.
                        mcommentAdapter.setInternetFlag(muserModel.isOutInternet());
                        mcommentAdapter.notifyDataSetChanged();
                    }
                });

    }


    /**
     * Turns a JSON array string into comments: null gives an empty list, and a parse error keeps
     * the comments parsed before it.
     */
    private List<CommentBean> addToData(String result) {
        Gson gson = new Gson();
        List<CommentBean> comments=new ArrayList<>();
        if(result==null){
            return comments;
        }

        try {
            JSONArray jsonArray=new JSONArray(result);
            for(int i=0;i<jsonArray.length();i++){
                String s = jsonArray.getString(i);
                CommentBean comment = gson.fromJson(s, CommentBean.class);
                comments.add(comment);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return comments;
    }



    //隐藏表情面板
    private void hideEmotionPanel() {
        // Unlike keyboardCallback's version, this leaves the reply targets and the switcher icon
        // unchanged.
        Log.i(TAG, "hideEmotionPanel: ");

        // Only a visible panel is hidden and animated, so repeated calls do nothing.
        if (mEmotionView.getVisibility() != GONE) {
            mEmotionView.setVisibility(GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.deletepupu_out);
            mEmotionView.startAnimation(animation);
            InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Builds the delete confirmation sheet. Its delete button removes the selected reply if one is
     * set, else the selected comment; cancel only dismisses. The dismiss listener always clears
     * the reply target but keeps the comment target while the detail pop-up is open, so deleting a
     * reply there leaves the detail view on the same comment.
     */
    private void initDeletePopu() {

// 用于PopupWindow的View
        View contentView = LayoutInflater.from(context).inflate(R.layout.pupu_deletereply, null, false);
// 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
//设置背景图片
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
//设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
// 设置动画
        popupWindow.setAnimationStyle(R.style.animTranslate);
        tv_popudelete = (TextView) contentView.findViewById(R.id.tv_pupu_delete);
        tv_popucancel= (TextView) contentView.findViewById(R.id.tv_popu_cancel);

        tv_popudelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mreplyInfoBean!=null){
                    DeleteReplyData();
                }else if(mcommentBean!=null){
                    DeleteCommentData();
                }
            }
        });
        tv_popucancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        //设置消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                if(!popupWindowDetail.isShowing()) {
                    mcommentBean = null;
                }
                mreplyInfoBean = null;
            }
        });

    }



    /**
     * Builds the full-screen reply-detail pop-up with its list, total label, back button and reply
     * editor. Its send button goes through sendComment, so the targets chosen in the detail list
     * decide what is posted. On dismiss the comment's reply count is set to the number of replies
     * loaded, e.g. 7, and both targets are cleared.
     */
    private void initDetailPopu() {
// 用于PopupWindow的View
        View contentView = LayoutInflater.from(context).inflate(R.layout.popu_comment_detail, null, false);
// 创建PopupWindow对象，指定宽度和高度
        popupWindowDetail = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
//设置背景图片
        popupWindowDetail.setBackgroundDrawable(new ColorDrawable(0));
//设置点击窗口外边窗口消失
        popupWindowDetail.setOutsideTouchable(true);
        popupWindowDetail.setTouchable(true);
// 设置动画
        popupWindowDetail.setAnimationStyle(R.style.animTranslate);
        mdetailRecycleview= (RecyclerView) contentView.findViewById(R.id.talk_detail_recyclerview);
        tvreplayDetailTotal= (TextView) contentView.findViewById(R.id.tv_replay_detail_total);
        mdetailRecycleview.setLayoutManager(new LinearLayoutManager(context));
        ImageView ivback=(ImageView)contentView.findViewById(R.id. iv_comment_detail_return);
        TextView btnsend= (TextView) contentView.findViewById(R.id.tv_replay_detail_send);
        editTextReplay = (EditText) contentView.findViewById(R.id.et_replay_detail);

        ivback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowDetail.dismiss();
                mcommentAdapter.notifyDataSetChanged();
            }
        });

        popupWindowDetail.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               int indexOf = mcommentBeanList.indexOf(mcommentBean);

                // A comment no longer in the main list, e.g. just deleted, is skipped.
                if(indexOf!=-1) {
                    mcommentBeanList.get(indexOf).setReplyCount(mReplayDetailBeanList.size());
                    mcommentAdapter.notifyDataSetChanged();
                }

                mcommentBean = null;
                mreplyInfoBean = null;
                popupWindowDetail.dismiss();
                mcommentAdapter.notifyDataSetChanged();
            }
        });

        btnsend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(editTextReplay.getText().toString().trim());
            }
        });

    }

    /**
     * The emotion pop-up is not focusable, so keyboard focus stays with the input field while it
     * is open.
     */
    private void initEmotionPopu() {
// 用于PopupWindow的View
        View contentView = LayoutInflater.from(context).inflate(R.layout.popu_emotion, null, false);
// 创建PopupWindow对象，指定宽度和高度
        popupWindowemotion =new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindowemotion.setBackgroundDrawable(new ColorDrawable(0));
        popupWindowemotion.setOutsideTouchable(false);
        popupWindowemotion.setTouchable(true);
        popupWindowemotion.setFocusable(false);

    }

    /**
     * Full-screen pop-up for an image, closed by touching outside and animated like the other
     * pop-ups.
     */
    private void initImageCommentPopu() {
        // 用于PopupWindow的View
        View contentView = LayoutInflater.from(context).inflate(R.layout.popu_comment_image, null, false);
// 创建PopupWindow对象，指定宽度和高度
        mpopwindowImage =new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        mpopwindowImage.setBackgroundDrawable(new ColorDrawable(0));
        mpopwindowImage.setOutsideTouchable(true);
        mpopwindowImage.setTouchable(true);
        mpopwindowImage.setAnimationStyle(R.style.animTranslate);

    }


    private int emotion_map_type = 1;

    /**
     * Rebinds the input views to the host activity's own layout, which must contain these ids, and
     * wires them to mOnClickListener and the touch handler. The input-bar height is read half a
     * second later, once layout has run.
     */
    public void initLayout(Activity activity)
    {

        iv_switcher = (ImageView)activity. findViewById(R.id.iv_show_emotion);
        editText = (EditText)activity. findViewById(R.id.et_input);
        btnsend= (TextView)activity.  findViewById(R.id.btn_keyboard_send);
        llinput = (ConstraintLayout)activity.  findViewById(R.id.cl_input_root);
        mAudioRecorderButton= (RecordButton)activity. findViewById(R.id.record_button);
        ivvoiceSwitcher= (ImageView)activity. findViewById(R.id.iv_switch_voice);
        ivaddImage= (ImageView)activity. findViewById(R.id.iv_add_image);

        ivvoiceSwitcher.setOnClickListener(mOnClickListener);
        ivaddImage.setOnClickListener(mOnClickListener);
        btnsend.setOnClickListener(mOnClickListener);
        iv_switcher.setOnClickListener(mOnClickListener);
        initKeyboard();
        llinput.postDelayed(new Runnable() {
            @Override
            public void run() {

                llinput.measure(llinput.getWidth(), llinput.getHeight());
                llinputHeight=llinput.getHeight();
                editText.setHint("输入文字参与互动...");
                Log.i(TAG, "init: llinput.getHeight()"+ llinput.getHeight());
            }
        },500);

    }


    /**
     * One listener for the input bar, chosen by view id. Image and voice refuse to run while a
     * comment is targeted; send uploads a pending image first; the emotion icon and the ask button
     * open the input pop-up with different flags.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.iv_add_image)
            {
                if(mcommentBean!=null){
                    ToastUtils.showShort("暂不支持语音和图片回复!");
                    return;
                }
                hideEmotionPanel();
                iv_switcher.setImageResource(R.drawable.topic_e_normal);
                InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
                mKeybordStateable.addImageCallback(v);

            }else if(v.getId() == R.id.iv_switch_voice){


                    // Without the recording permission the request is made first; the voice dialog
                    // opens from the grant callback.
                    if(!hasPermission()){
                        //没有权限时先申请
                        requestPermission();
                    }else{
                        //执行申请了权限之后的动作
                        if(mcommentBean!=null){
                            ToastUtils.showShort("暂不支持语音和图片回复!");
                            return;
                        }
                        showVoiceDialog();
                    }





            }else if(v.getId() == R.id.btn_keyboard_send) {
                // With a pending image the typed text waits for the upload and is posted together
                // with the file.
                if(uploadPPhotoPath!=null) {
                    uploadFile(uploadPPhotoPath, editText.getEditableText().toString().trim());
                }else{
                    sendComment(editText.getEditableText().toString().trim());
                }
            }else if(v.getId() == R.id.iv_show_emotion) {
                mInputPopuwindow.show(v, false);
            }
            else if(v.getId() == R.id.iv_ask_question) {
                mInputPopuwindow.show(v, true);
            }
        }
    };


    /**
     * 检查是否拥有录音权限
     */
    private boolean hasPermission() {
        // Before API 23 there are no runtime permissions, so the install-time grant is enough.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        int curPermission = mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        return curPermission == PackageManager.PERMISSION_GRANTED ;
    }

    /**
     * requestEach emits one result per permission: only a granted recording permission opens voice
     * input, and a refusable denial of either permission shows the same toast.
     */
    public void requestPermission()
    {


        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO
                ,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
            if (permission.name.equals(Manifest.permission.RECORD_AUDIO)&&permission.granted) {
                // 用户已经同意该权限
                Log.i(TAG, "requestPermission: ");
                setAudioPerssionGranted();

            } else if (permission.shouldShowRequestPermissionRationale) {
                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                Toast.makeText(context,"录音权限未开启!",Toast.LENGTH_SHORT).show();
            } else {
                // 用户拒绝了该权限，并且选中『不再询问』提示
                Log.i(TAG, "requestPermission: ask never again");
                if (permission.name.equals(Manifest.permission.RECORD_AUDIO)) {
                    Toast.makeText(context,"录音权限未开启,请到设置里授权",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //录音权限允许后，切换到语音输入并显示语音输入框
    public void setAudioPerssionGranted() {
        // Puts the bar in voice mode, record button shown and text hidden, then opens the
        // recording sheet.
        ivvoiceSwitcher.setImageResource(R.drawable.topic_t_normal);
        mAudioRecorderButton.setVisibility(VISIBLE);
        editText.setVisibility(GONE);
        showVoiceDialog();
    }



    //显示语音输入框，样式为bottomsheet
    private void showVoiceDialog() {
            // Each call builds a new bottom sheet with its own record button. A finished recording
            // stores its length, uploads the file with empty text and closes the sheet. The
            // private mBehavior field is read by reflection so a drag snaps the sheet back to
            // expanded; if the field cannot be read the error is printed and the sheet works
            // without that lock.
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
            View view_ = LayoutInflater.from(context).inflate(R.layout.dialog_voice, null, false);
            bottomSheetDialog.setContentView(view_);
            RecordButton recordVoiceButton = view_.findViewById(R.id.record_voice_button);
            bottomSheetDialog.show();


            recordVoiceButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
                @Override
                public void onFinishedRecord(String audioPath, int sencond) {
                    Log.i(TAG,  "onFinish: " + audioPath + "  seconds " + sencond);
                    maudioSenconds=sencond;
                    uploadFile(audioPath,"");
                    bottomSheetDialog.dismiss();
                }
                @Override
                public void onStartRecord() {
                }
            });

            try {
                Field mBehaviorField = BottomSheetDialog. class. getDeclaredField("mBehavior");
                mBehaviorField.setAccessible( true);
                final BottomSheetBehavior behavior = (BottomSheetBehavior) mBehaviorField.get(bottomSheetDialog);
                behavior.setBottomSheetCallback( new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState ==BottomSheetBehavior. STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior. STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                }) ;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }


        }










    /**
     * Reconfigures the global ImageLoader on each construction: memory and disk caching, three
     * threads, MD5 disk file names and last-in-first-out loading so the newest requests load
     * first.
     */
    private void initImageLoader(Context context)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        //创建ImageLoader配置参数
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder
         (context).defaultDisplayImageOptions(options)
                .threadPoolSize(3)
                .writeDebugLogs()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();    //开始构建
        ImageLoader.getInstance().init(configuration);
    }

    private String mExampleString;

    /**
     * Recomputes text width and descent from the current size, color and string.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mExampleDimension);
        mTextPaint.setColor(mExampleColor);
        mTextWidth = mTextPaint.measureText(mExampleString);
        mTextHeight = mTextPaint.getFontMetrics().bottom;
    }




    private String msendContent;//记录当前发送的内容



    /**
     * Bridge from InputPopuwindow back to this view. Removing an image clears both its local and
     * remote paths; image and voice taps are replayed with performClick so the checks in
     * mOnClickListener still run.
     */
    private PopuKeyboardCallback mPopuKeyboardCallback=new PopuKeyboardCallback() {

        @Override
        public void deleteImage() {
            uploadPPhotoPath=null;
            mremotePath =null;
        }

        @Override
        public void sendClick(String content) {

            Log.i(TAG, "sendClick: "+content);
            msendContent=content;
            sendComment(content);


        }

        @Override
        public void imageClick() {
           ivaddImage.performClick();
        }

        @Override
        public void popuDismiss() {

        }

        @Override
        public void voiceClick() {
            ivvoiceSwitcher.performClick();
        }
    };
    /**
     * Callback shared by the main and detail adapters. Opening a comment starts
     * ReplayDetailActivity with keyboardflag true for a direct reply and false for browsing; the
     * delete and reply handlers set the targets that later sends and deletions read.
     */
    private TalkCallback replayCallback=new TalkCallback() {

        @Override
        public void callbackCommentOther(CommentBean commentBean) {
            Log.i(TAG, "callbackCommentOther 1: "+llinput.getVisibility());


            Intent intent=new Intent(mActivity, ReplayDetailActivity.class);
            intent.putExtra("data",commentBean);
            intent.putExtra("usermodel",muserModel);
            intent.putExtra("keyboardflag",true);
            mActivity.startActivity(intent);

        }

        @Override
        public void callbackDeleteComment(CommentBean commentBean) {
            // The target is stored before the pop-up appears so its delete button knows what to
            // remove.
            mcommentBean=commentBean;
            popupWindow.showAtLocation(llroot,Gravity.BOTTOM,0,0);//显示弹框
            hideEmotionPanel();//隐藏表情面板
            InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());

        }

        @Override
        public void callbackDeleteReply(CommentBean.ReplyInfoBean replyInfoBean,CommentBean commentBean) {
            Log.i(TAG, "callbackDeleteReply: ");
            mreplyInfoBean=replyInfoBean;
            mcommentBean=commentBean;
            popupWindow.showAtLocation(llroot,Gravity.BOTTOM,0,0);//显示弹框
            hideEmotionPanel();//隐藏表情面板
            InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());

        }

        @Override
        public void callbackReply(CommentBean.ReplyInfoBean replyInfoBean,CommentBean commentBean) {
            mreplyInfoBean=replyInfoBean;
        mcommentBean=commentBean;

            // Outside the detail pop-up only the targets change; inside it the editor shows who is
            // answered and takes focus.
            if(popupWindowDetail.isShowing()) {
                editTextReplay.setHint("回复 " + ToolUtil.decodeJson(replyInfoBean.getUserName()) + " :");
                editTextReplay.requestFocus();
                InputMethodUtils.showKeyboard(editTextReplay);
            }
        }

        @Override
        public void callbalkIntoReplayDetail(CommentBean commentBean) {
            Intent intent=new Intent(mActivity, ReplayDetailActivity.class);
            intent.putExtra("data",commentBean);
            intent.putExtra("usermodel",muserModel);
            intent.putExtra("keyboardflag",false);
            mActivity.startActivity(intent);
        }
    };

    /**
     * 发送评论或回复
     */
    private void sendComment(String s) {
        // Empty text is allowed only when an image is pending; otherwise the text is stored in
        // mcontent and routed by target.
        if (s.equals("")&&uploadPPhotoPath==null) {
            Toast.makeText(context,"提问内容不能为空",Toast.LENGTH_SHORT).show();

        } else {
            mcontent=s;
            // E.g. no targets and no image posts InsertCommentData; mreplyInfoBean set posts
            // InsertReplyData; only mcommentBean set posts InsertCommentOtherData.
            if(mreplyInfoBean==null&&mcommentBean==null){
                if(uploadPPhotoPath!=null) {
                    uploadFile(uploadPPhotoPath, s);
                }else{
                    InsertCommentData(s);
                }
            }else if(mreplyInfoBean!=null){
                InsertReplyData(s);
            }else if(mcommentBean!=null){
                InsertCommentOtherData(s);
            }
        }
    }





    /**
     * Replies directly to a comment with the same endpoint and HTTP_MODEL as a reply to a reply.
     * The record names the comment's author id as the one replied to and leaves the replied name
     * empty, so disposeUserOption takes the comment author's name for the local entry.
     */
    private void InsertCommentOtherData(String s) {
        if(ForbidWordsUtil.isContaintBadWord(s,ForbidWordsUtil.MIN_MATCH_TYPE)){
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        HTTP_MODEL=INSERT_Reply_INFO;
        String webUrl=muserModel.getWebUrl();
        String commentContent= URIEncoder.encodeURIComponent(s);

        // Same eleven-field layout as InsertReplyData, with the comment's id and order number in
        // place of the reply's.
        String muserInfo=muserModel.getCourseID()+"|"+ mcommentBean.getCommentID()+"|"+
                ""+"|"+commentContent+"|"+muserModel.getCurUserID()+"|"+
                muserModel.getCurUserName()+"|"+mcommentBean.getUserID()+"|"+
                ""+"|"+""+"|"+
                mcommentBean.getOrderNo()+"|"+muserModel.getCurUserPhotoUrl()+"|";


        Log.i(TAG, "InsertCommentOtherData: "+ muserInfo);
        if(!mKProgressHUD.isShowing()){
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }
        RequestBody body = RequestBody.create( MediaType.parse(
                "multipart/form-data"), muserInfo);

        RxHttp.getInstance().baseUrl(webUrl).createApi(ApiService.class).
                InsertMultiReply(body)
                .compose(RxSchedulers.observableIO2Main(mActivity)).
                subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        if(mKProgressHUD.isShowing()) {
                            mKProgressHUD.dismiss();
                        }
                        Toast.makeText(context,"遇到了点问题，请检查网络连接!",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: "+result);
                        disposeUserOption(result);
                    }
                });

    }



    /**
     * 上传文件到服务器
     * */
    private void uploadFile(final String filepath,final String content) {
        // Needs an FTP upload path in the user model; without one it shows a toast and stops
        // before any HUD.
        if (TextUtils.isEmpty(muserModel.getFtpUploadPath())) {
            ToastUtils.showShort("上传功能不可用，请联系管理员!");
            return;
        }
        if(!mKProgressHUD.isShowing()){
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }


       if(mFtpBean!=null){
           mlocalFile=filepath;
           String ftpUrl = ToolUtil.decodeJson(muserModel.getFtpurl());
           Log.i(TAG, "uploadFile: "+ftpUrl);
           String laststr = filepath.substring(filepath.lastIndexOf("."));
           String patternString = "yyyy年MM月";
           SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternString);
           Calendar calendar = Calendar.getInstance();
           Date date = new Date();
           calendar.setTime(date);
           int day = calendar.get(Calendar.DAY_OF_MONTH);

           String createdTime = simpleDateFormat.format(new Date());
           SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH-mm-ss");
           String createdTime2 = simpleDateFormat1.format(new Date());
           // E.g. upload path "/ftp root/", time 14-03-09 and file "/sdcard/a.jpg" give
           // "/ftproot/答疑资源/14-03-09/a.jpg"; spaces are removed from the upload path only.
           mremotePath = String.format("%s%s/%s/%s",muserModel.getFtpUploadPath().replaceAll(" ",""),"答疑资源",createdTime2,filepath.substring(filepath.lastIndexOf("/") + 1));



           // The transfer runs on a new thread; on success InsertCommentData is called from that
           // thread with the text given here.
           new Thread(new Runnable() {
               @Override
               public void run() {
                   try {

                       // The server path taken from the FTP URL in initView is prefixed, e.g.
                       // "/share" plus the path above.
                       boolean uploadresult = FtpUpload.uploadFile(mFtpHostname, mFtpPort, muserModel.getFtpUserName(), muserModel.getFtpPwd(), filepath, mserverFtpPath+mremotePath);

                       if (uploadresult) {
                           InsertCommentData(content);
                       }else {

                           // On failure the HUD closes, a toast shows and any recording is
                           // deleted; a thrown exception is only printed.
                           mKProgressHUD.dismiss();
                           ToastUtils.showShort("发表评论失败，请检查网络连接!");
                           deleteAudioFile();

                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }).start();
       }

    }

    /**
     * Only .aac recordings are deleted, so picked images stay on disk; a null mlocalFile does
     * nothing.
     */
    private void deleteAudioFile() {
        if (mlocalFile != null) {
            String fileType = mlocalFile.substring(mlocalFile.lastIndexOf("."));
            if(fileType.equals(".aac")){
                File file = new File(mlocalFile);
                if(file.exists())
                    file.delete();
            }
        }
    }


    /**
     * Handles EventBus messages from the reply-detail screen: a deleted reply lowers the comment's
     * count by one, a deleted comment is removed, an added reply raises the count by one. Each
     * change refreshes the adapter and tells the host with code 1 for deletions or 2 for
     * additions; the comments are found with indexOf, so the event must carry an equal
     * CommentBean.
     */
    @Subscribe
    public void updateData(MessageEvent messageEvent) {
        Log.i(TAG, "updateData: ");
        if (messageEvent.getMsgType().equals("DELETE_REPLY")) {

            CommentBean comment = (CommentBean) messageEvent.getObject();
            int indexOf1 = mcommentBeanList.indexOf(comment);//列表中当前评论的下标位置
            int oldcount = mcommentBeanList.get(indexOf1).getReplyCount();
            mcommentBeanList.get(indexOf1).setReplyCount(oldcount-1);

            mcommentAdapter.updateData(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
            mKeybordStateable.DisposeCommentDetail(comment.getCommentID(),1);
        }else if (messageEvent.getMsgType().equals("DELETE_COMMENT")) {

            CommentBean comment = (CommentBean) messageEvent.getObject();
            mcommentBeanList.remove(comment);

            mcommentAdapter.updateData(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
            mKeybordStateable.DisposeCommentDetail(comment.getCommentID(),1);
        }

        if (messageEvent.getMsgType().equals("ADD_REPLY")) {

            CommentBean comment = (CommentBean) messageEvent.getObject();
            int indexOf1 = mcommentBeanList.indexOf(comment);//列表中当前评论的下标位置
            int oldcount = mcommentBeanList.get(indexOf1).getReplyCount();
            mcommentBeanList.get(indexOf1).setReplyCount(oldcount+1);

            mcommentAdapter.updateData(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
            mKeybordStateable.DisposeCommentDetail(comment.getCommentID(),2);
        }

    }

    /**
     * 获取底部虚拟按键栏的高度
     */
    public int getVirtualBarHeigh() {
        // Calls getRealMetrics by reflection and subtracts the default display height; e.g. 2340
        // real and 2210 usable give 130. Any failure returns 0.
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }


    public void setVisiableInput(boolean visiableInput){


        Log.i(TAG, "setVisiableInput: "+visiableInput+"   mEmotionPanel.getVisibility()  "+mEmotionView.getVisibility());
        Log.i(TAG, "setVisiableInput: getCurrentFocus  "+mActivity.getCurrentFocus());
    }
    /**
     * Must be called once after construction and before any interaction: stores the activity, user
     * model and host callback and splits the FTP URL into host, port and server path. It also sets
     * the default token header, forbidden-word list, permissions helper, input pop-up and HUD,
     * then starts the first refresh.
     */
    public void initView(Activity activity, UserModel userModel, KeybordStateable keybordStateable) {
        Log.i(TAG, "initView: "+userModel.isOutInternet());
        mActivity=activity;
        this.muserModel=userModel;
        mKeybordStateable = keybordStateable;
        String ftpurl = userModel.getFtpurl();
        if(ftpurl!=null) {
            if (ftpurl.contains("//")) {
                ftpurl = ftpurl.split("//")[1];
            }
            mserverFtpPath = "";
            if (ftpurl.contains("/")) {
                String[] spurl = ftpurl.split("/");
                String host = spurl[0];
                mserverFtpPath = ftpurl.substring(host.length());
            }

            mFtpHostname = ToolUtil. analysisDomainHost(muserModel.getFtpurl());
            mFtpPort = ToolUtil.analysisDomainPort(muserModel.getFtpurl());
        }


        Map<String, Object> headss = new HashMap<>();
        headss.put("x-token", String.format("%s;%s;%s;%s",muserModel.getToken(), muserModel.getCurUserID(), "student",muserModel.getSchoolId()));
        // Default headers set on the shared RxHttp instance apply to later requests made through
        // it.
        RxHttp.getInstance().addHeadMaps(headss);
        Utils.init(activity.getApplication());
        ForbidWordsUtil.init(context);
        rxPermissions = new RxPermissions((AppCompatActivity) mActivity);
        mInputPopuwindow=new InputPopuwindow(context,mActivity,mPopuKeyboardCallback);
        // The adapter needs the current user id alongside the callback it uses for replies and
        // deletions.
        mcommentAdapter.setReplayCallback(replayCallback, muserModel.getCurUserID());
        // Triggers the refresh listener, which can now use the user model set above.
        mRefreshLayout.autoRefresh();

        // The HUD is created once; repeated initView calls reuse it.
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(mActivity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待")
                    .setDetailsLabel("正在发表评论...")
                    .setCancellable(false).setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        // Read after a delay because the bar has no height before its first layout pass.
        llinput.postDelayed(new Runnable() {
            @Override
            public void run() {

                 llinput.measure(0, 0);
                llinputHeight=llinput.getHeight();
                Log.i(TAG, "init: llinput.getHeight()"+ llinput.getHeight());
            }
        },500);

    }

    private void getFtpServer() {
        Map<String, Object> headss = new HashMap<>();
        headss.put("x-token", String.format("%s;%s;%s;%s",muserModel.getToken(), muserModel.getCurUserID(), "student", muserModel.getSchoolId()));

        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).addHeadMaps(headss).createApi(ApiService.class).GetFtpServerInfo(0)
                .compose(RxSchedulers.observableIO2Main(mActivity)).
                subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        Toast.makeText(context,"遇到了点问题，请检查网络连接!",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: "+result);
                        List<FtpBean> list = new Gson()
                                .fromJson(result, new TypeToken<List<FtpBean>>() {
                                }.getType());

                        mFtpBean = list.get(0);
                        mserverFtpPath="";
                        String lanUrl=ToolUtil.decodeJson(mFtpBean.getUrl());//服务器地址

                        mFtpBean.setUserPwd(ToolUtil.decodeJson(mFtpBean.getUserPwd()));

                        String s =lanUrl ;
                        if(muserModel.isOutInternet()){
                            s =ToolUtil.decodeJson(mFtpBean.getWANUrl()) ;

                        }

                        if (s.contains("//")) {
                            s = s.split("//")[1];
                        }
                        if (s.contains("/")) {
                            String[] spurl = s.split("/");
                            String host = spurl[0];
                            mserverFtpPath = s.substring(host.length());
                        }

                        System. out.println( "mserverFtpPath  "+mserverFtpPath);

                    }
                });
    }


    /**
     * Loads all replies of mcommentBean, stores them reversed, attaches them to the comment and
     * opens the detail pop-up above the virtual button bar. The detail adapter gets a one-item
     * list holding that comment and the shared reply callback.
     */
    private void getReplayDetail() {
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).createApi(ApiService.class).
                GetReply(mcommentBean.getCommentID())
                .compose(RxSchedulers.observableIO2Main(mActivity)).
                subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        Toast.makeText(context,"遇到了点问题，请检查网络连接!",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: "+result);
                        mReplayDetailBeanList =addReplayToData(result);
                        mcommentBean.setReplyInfo(mReplayDetailBeanList);
                        List<CommentBean> mcombacklist = new ArrayList<CommentBean>();

                        mcombacklist.add(mcommentBean);
                        popupWindowDetail.showAtLocation(llroot,Gravity.BOTTOM, 0, getVirtualBarHeigh());//显示弹框
                        mcommentDetailAdapter = new CommentDetailAdapter(mcombacklist,mActivity);
                        mcommentDetailAdapter.setReplayCallback(replayCallback, muserModel.getCurUserID());
                        mcommentDetailAdapter.setParentView(llroot);
                        mdetailRecycleview.setAdapter(mcommentDetailAdapter);
                        tvreplayDetailTotal.setText(mReplayDetailBeanList.size()+"条回复");
                     }
                });
    }


    /**
     * Resizes the emotion panel to match the keyboard, skipping layout when the height is
     * unchanged or no layout params exist yet.
     */
    public void updateEmotionPanelHeight(int height){
        ViewGroup.LayoutParams layoutParams = mEmotionView.getLayoutParams();
        if(layoutParams==null){
            return;
        }
        if(layoutParams.height!=height) {
            layoutParams.height =height;
            mEmotionView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Teardown for the host: stops audio, destroys the input pop-up, drops the activity and
     * callback references and unregisters from EventBus. It then posts FINISH_ACTIVITY, so nothing
     * here that needs mActivity works afterwards.
     */
    public void releaseAudio(){

        mcommentAdapter.releaseAudio();
        if(mInputPopuwindow!=null) {
            mInputPopuwindow.destory();
        }
        mInputPopuwindow=null;
        rxPermissions=null;
        mActivity=null;
        mcontent=null;
        mKeybordStateable=null;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new MessageEvent("FINISH_ACTIVITY",null));
    }

    /**
     * Host entry for sending: a non-null path goes through the FTP upload first, null posts the
     * text directly.
     */
    public void setUploadPFilePath(String uploadPPhotoPath, String content) {
        this.uploadPPhotoPath=uploadPPhotoPath;
        if(uploadPPhotoPath!=null) {
            uploadFile(uploadPPhotoPath, content);
        }else{
            InsertCommentData(content);
        }
    }

    public boolean isEmotionPanelShowing() {
        return mEmotionView.getVisibility() == VISIBLE;
    }

    /**
     * Removes any pending hide first so it cannot undo this show. Adjust-nothing lets the panel
     * take the keyboard's place without resizing the layout.
     */
    public void showEmotionPanel() {
        Log.i(TAG, "showEmotionPanel: ");
        mEmotionView.removeCallbacks(mHideEmotionPanelTask);

        InputMethodUtils.hideKeyboard(editText);
        InputMethodUtils.updateSoftInputMethod(mActivity,WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mEmotionView.setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.deletepupu_in);
        mEmotionView.startAnimation(animation);
        bKeyboardShowing=false;
    }

    //监听软键盘的弹出和隐藏
    private void addKeyboardGolbalListener() {
        // Tracks keyboard changes. On hide it updates the switcher icon and drops reply targets,
        // or only the detail editor's reply target when that pop-up is open. On show, in portrait
        // only, a new height is saved as the default and applied to the emotion panel, e.g. 830 px
        // for both.
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                if(mEmotionView.getVisibility()==VISIBLE){
                    iv_switcher.setImageResource(R.drawable.topic_t_normal);
                }else {
                    iv_switcher.setImageResource(R.drawable.topic_e_normal);
                }
                bKeyboardShowing=false;
                mEmotionView.getVisibility();
                if(popupWindowDetail.isShowing()){
                    mreplyInfoBean=null;
                    editTextReplay.setHint("输入文字参与互动...");
                }else if((mreplyInfoBean!=null||mcommentBean!=null)&&mEmotionView.getVisibility()==GONE){
                    Log.i(TAG, "keyBoardHide: ");
                    editText.setHint("输入文字参与互动...");
                    if(editText.getText().toString().equals("")){
                        mcommentBean=null;
                        mreplyInfoBean=null;
                    }
                }
                Log.i(TAG, "onLayoutChange: 隐藏 "+mEmotionView.getVisibility());
            }

            @Override
            public void keyBoardShow(int height) {
                Log.i(TAG, "onLayoutChange: 弹出 "+height);
                if(sKeyBoardHeight!=height&&!mislandscape){
                    sKeyBoardHeight=height;
                    memotionHeight=height;
                    EmoticonsKeyboardUtils.setDefKeyboardHeight(context,height);
                    updateEmotionPanelHeight(sKeyBoardHeight);
                }
                bKeyboardShowing=true;
                iv_switcher.setImageResource(R.drawable.topic_e_normal);
            }
        });
    }

    private void initPhotoWindow() {
    }

    /**
     * While landscape is set, keyboard heights are not recorded, so the portrait panel height is
     * kept.
     */
    public void setisLandscape(boolean islandscape) {
        mislandscape=islandscape;

    }

    public void pauseAudio() {
        mcommentAdapter.pauseAudio();
    }

    /**
     * Posted and removed on mEmotionView, which lets showEmotionPanel cancel a pending hide.
     */
    private Runnable mHideEmotionPanelTask = new Runnable() {
        @Override
        public void run() {
            hideEmotionPanel();
        }
    };

    /**
     * The path is stored before the pop-up opens so a send from it uploads this image.
     */
    public void showAddImage(String item) {
        uploadPPhotoPath=item;
        mInputPopuwindow.show(ivquestion,true);
        mInputPopuwindow.showAddImage(item);
    }

    /**
     * Finds the entry through indexOf on a probe holding only the id, so a match depends on
     * CommentBean.equals comparing ids; the empty-state text returns when the list empties.
     */
    public void deleteLocalComment(String commentid) {
        CommentBean probe = new CommentBean();
        probe.setCommentID(commentid);
        int i = mcommentBeanList.indexOf(probe);
        if(i>=0){
            mcommentBeanList.remove(i);
            mcommentAdapter.updateData(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
            if(mcommentBeanList.size()==0){
                tvempty.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Disables the SmartRefreshLayout view, which stops pull-to-refresh and load-more gestures.
     */
    public void disableRefresh() {
        mRefreshLayout.setEnabled(false);
    }

    public void showInputBottom() {
        // popupWindowcomment is created by initCommentPopu on the first call.
        if (popupWindowcomment == null) {
            initCommentPopu();
        }
        // Later calls reuse the same pop-up and its rebound input views.
        popupWindowcomment.showAtLocation(llroot,Gravity.BOTTOM, 0, 0);
    }

}
