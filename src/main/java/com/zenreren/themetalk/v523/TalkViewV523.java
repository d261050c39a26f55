/*
 * Shows a paged list of comments for one course classroom and lets the user post top-level
 * comments, replies, images and voice clips, and delete comments and replies. The host must call
 * initView first, with the activity, user model and a KeybordStateable. That call sets request
 * headers, builds the input popup and progress HUD, and starts the first refresh. sendComment
 * picks the request kind from mreplyInfoBean, mcommentBean and uploadPPhotoPath. Each request sets
 * HTTP_MODEL before it goes out, so disposeUserOption knows how to apply the server's reply to
 * mcommentBeanList and the adapters. EventBus events keep reply counts, deletions and likes in
 * step with the separate reply-detail screen.
 */
package com.zenreren.themetalk.v523;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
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
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.Rx.Observers.ProgressObserver;
import com.zenreren.themetalk.Rx.RxHttp;
import com.zenreren.themetalk.Rx.RxSchedulers;
import com.zenreren.themetalk.adapter.CommentDetailAdapter;
import com.zenreren.themetalk.api.ApiService;
import com.zenreren.themetalk.common.KeyboardCallback;
import com.zenreren.themetalk.common.KeybordStateable;
import com.zenreren.themetalk.common.PopuKeyboardCallback;
import com.zenreren.themetalk.common.SoftKeyBoardListener;
import com.zenreren.themetalk.helper.DisplayKeyboardUtils;
import com.zenreren.themetalk.helper.InputMethodUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.utils.DisplayUtils;
import com.zenreren.themetalk.utils.EmoticonsKeyboardUtils;
import com.zenreren.themetalk.utils.ForbidWordsUtil;
import com.zenreren.themetalk.utils.InputPopuwindow;
import com.zenreren.themetalk.utils.LogUtils;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.themetalk.utils.ToolUtil;
import com.zenreren.themetalk.utils.URIEncoder;
import com.zenreren.themetalk.v5.ReplayDetailActivityV51;
import com.zenreren.themetalk.v5.ServerInfoConstant;
import com.zenreren.themetalk.v5.TalkCallbackV5;
import com.zenreren.themetalk.v5.UploadResType;
import com.zenreren.themetalk.v5.UserModelV5;
import com.zenreren.themetalk.v5.adapter.WrapContentLinearLayoutManager;
import com.zenreren.themetalk.v5.bean.GetServerInfoResult;
import com.zenreren.themetalk.v5.bean.UploadResultV5;
import com.zenreren.themetalk.v5.http.ApiUtil;
import com.zenreren.themetalk.v5.http.CommentDaoResultCallback;
import com.zenreren.themetalk.v5.http.CommentDaoV5;
import com.zenreren.themetalk.view.BaseBottomSheetDialog;
import com.zenreren.themetalk.view.EmotionView;
import com.zenreren.themetalk.voice.RecordButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

/**
 * Registers itself with the default EventBus while it is being constructed and unregisters only in
 * releaseAudio, so updateData keeps receiving events until the host calls releaseAudio.
 */
public class TalkViewV523 extends FrameLayout {

    private final static String TAG = "TalkView";

    private TextView btnsend;//发送按钮

    //语音布局
    private ConstraintLayout llroot;
    private ImageView ivvoiceSwitcher;//发送图片上，开启语音

    private ImageView iv_switcher;
    private TextView iv_ask_question;//显示弹出键盘
    private ImageView iv_question;//显示弹出键盘
    private EmotionView mEmotionView;//表情编辑布局
    private EditText editText;//输入框
    private EditText editTextReplay;//版面评论回复框
    private LinearLayout ll_emotion_layout;

    private RecyclerView mRecyclerView;
    private CommentAdapterV523 mcommentAdapter;
    private CommentDetailAdapter mcommentDetailAdapter;
    private Activity mActivity;
    private Context context;

    private String mcontent;
    private InputPopuwindow mInputPopuwindow;
    private ConstraintLayout llinput;

    /**
     * Request-kind codes stored in HTTP_MODEL; disposeUserOption branches on them, so each code
     * must stay distinct.
     */
    private final int DELETE_COMMENT_INFO = 4;//删除评论
    private final int DELETE_Reply_INFO = 5;//删除回复
    private final int GET_COMMENT_INFO = 1;//获取评论信息
    private final int INSERT_COMMENT_INFO = 2;//插入评论信息
    private final int INSERT_Reply_INFO = 3;//插入回复信息

    /**
     * Holds the kind of the most recent request. disposeUserOption reads the value current when a
     * response arrives, so it reflects whichever request was started last.
     */
    private int HTTP_MODEL;
    private boolean bKeyboardShowing = false;
    /**
     * Target selection: with both fields null, a send posts a new top-level comment. With only
     * this field set, the send replies to this comment, and the delete popup removes it.
     */
    private CommentBean mcommentBean;//评论
    /**
     * When set, a send replies to this reply and the delete popup removes it. In that case
     * mcommentBean is the parent comment and is needed to update the list.
     */
    private CommentBean.ReplyInfoBean mreplyInfoBean;//回复
    private SmartRefreshLayout mRefreshLayout;//刷新
    private UserModelV5 muserModel;//用户信息
    /**
     * Local image waiting to be posted. While it is non-null, sendComment uploads it first. It is
     * cleared after a successful insert or by deleteImage.
     */
    private String uploadPPhotoPath;
    private RxPermissions rxPermissions;
    private KProgressHUD mKProgressHUD;
    private String msendContent;
    private ImageView ivaddImage;
    private PopupWindow mpopwindowImage;
    private TextView tv_popucancel;
    private TextView tv_popudelete;
    /**
     * Set only by a successful upload. While non-null, InsertCommentData attaches file JSON built
     * from mUploadResult, then resets it to null.
     */
    private String mremotePath;
    private UploadResultV5 mUploadResult;
    private List<CommentBean.CommentFileBean> commentFileBeanList = new ArrayList<>();
    /**
     * Path of the last file given to uploadFile. Its extension sets the attachment fileType, and
     * deleteAudioFile uses it to remove a local recording.
     */
    private String mlocalFile;
    private int emotion_map_type = 1;
    private TextView tvempty;//空
    /**
     * Screen height minus the status bar, computed once in init. The outside-touch test compares
     * it with the combined input-bar and panel height.
     */
    private int screenHeight;
    private boolean iscancelReply = false;
    private boolean isinitPopu = true;
    private PopupWindow popupWindow;
    private boolean istouchoutside = false;


    /**
     * Keyboard and panel handler. Closing the panel here also drops any reply target and resets
     * the hint, unlike the private hideEmotionPanel.
     */
    private KeyboardCallback keyboardCallback = new KeyboardCallback() {
        @Override
        public void hideEmotionPanel() {
            // Acts only when the panel is not already gone, so repeated calls neither replay the
            // exit animation nor reset the reply target.
            if (mEmotionView.getVisibility() != View.GONE) {
                mEmotionView.setVisibility(GONE);
                // showEmotionPanel switches the window to ADJUST_NOTHING; closing the panel
                // restores ADJUST_RESIZE so the layout resizes for the keyboard again.
                InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if (mreplyInfoBean != null || mcommentBean != null) {
                    editText.setHint("评论");
                    mcommentBean = null;
                    mreplyInfoBean = null;
                }
                mEmotionView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.deletepupu_out));
                iv_switcher.setImageResource(R.drawable.topic_e_normal);
            }
        }

        @Override
        public boolean isTouchKeyboardOutside(int downY) {
            memotionHeight = mEmotionView.getHeight();
            // Uses the measured keyboard height once one is known, else the panel's own height.
            // Example: keyboard 800, input bar 120 and screen 2200 test downY against a bottom
            // region 920 tall.
            int panelHeight = sKeyBoardHeight == 0 ? memotionHeight : sKeyBoardHeight;

            istouchoutside = InputMethodUtils.isTouchKeyboardOutside(llinputHeight + panelHeight, screenHeight, downY);
            if (istouchoutside) {
                // Drops the reply target only when the draft is empty, so a half-written reply
                // keeps its target after an outside tap.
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
            // Hiding the input is left to the host through KeybordStateable.
            mKeybordStateable.keybordHide();
        }

        @Override
        public boolean isEmotionPanelShowing() {
            return mEmotionView.getVisibility() == View.VISIBLE;
        }

        @Override
        public boolean isKeyboradShowing() {
            return bKeyboardShowing;
        }
    };
    /**
     * Input bar height, taken 500 ms after initView or initLayout; it is 0 until then, which
     * shrinks the outside-touch region.
     */
    private int llinputHeight=0;
    /**
     * Host callback; set in initView and cleared in releaseAudio and onDetachedFromWindow, so
     * calls through it after either of those fail.
     */
    private KeybordStateable mKeybordStateable;

    public TalkViewV523(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TalkViewV523(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TalkViewV523(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Registration happens during construction; releaseAudio performs the matching unregister.
        EventBus.getDefault().register(this);
        initImageLoader(context);
        this.context = context;

        // DisplayKeyboardUtils must be initialised here, before getStatusBarHeight is read at the
        // end of init.
        DisplayKeyboardUtils.init(context);
        // Inflated without a parent; the MATCH_PARENT params are applied when addView attaches it
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.talkview_v523, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        tvempty = view.findViewById(R.id.tv_talk_empty);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.talk_recyclerview);
        llroot = view.findViewById(R.id.ll_keyboard_root);
        iv_ask_question = view.findViewById(R.id.iv_ask_question);
        iv_question = view.findViewById(R.id.iv_question);
        mEmotionView = view.findViewById(R.id.emotionview);
        iv_switcher = view.findViewById(R.id.iv_show_emotion);
        editText = view.findViewById(R.id.et_input);
        btnsend = view.findViewById(R.id.btn_keyboard_send);
        llinput = view.findViewById(R.id.cl_input_root);
        mAudioRecorderButton = view.findViewById(R.id.record_button);
        ivvoiceSwitcher = view.findViewById(R.id.iv_switch_voice);
        ivaddImage = view.findViewById(R.id.iv_add_image);

        ivvoiceSwitcher.setOnClickListener(mOnClickListener);
        ivaddImage.setOnClickListener(mOnClickListener);
        btnsend.setOnClickListener(mOnClickListener);
        iv_switcher.setOnClickListener(mOnClickListener);
        iv_ask_question.setOnClickListener(mOnClickListener);
        iv_question.setOnClickListener(mOnClickListener);

        // TYPE_NULL stops a tap on the field from opening the system keyboard itself;
        // initKeyboard's touch listener opens InputPopuwindow instead.
        editText.setInputType(InputType.TYPE_NULL);

        // Both popups are created here, before addView, so their listeners and the delete and
        // reply callbacks find them non-null.
        initKeyboard();
        initDeletePopu();
        initDetailPopu();
        addView(view, layoutParams);

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // Items match by comment ID. Contents count as equal when the text, recommend flag and
        // recommend count match, so changes to other fields such as reply count are redrawn only
        // by the notifyDataSetChanged calls that follow each submitList.
        mcommentAdapter = new CommentAdapterV523(context, new DiffUtil.ItemCallback<CommentBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull CommentBean oldItem, @NonNull CommentBean newItem) {
                return oldItem.getCommentID().equals(newItem.getCommentID());
            }

            @Override
            public boolean areContentsTheSame(@NonNull CommentBean oldItem, @NonNull CommentBean newItem) {
                return oldItem.getCommentContent().equals(newItem.getCommentContent())
                        && oldItem.getIsRecommend() == newItem.getIsRecommend()
                        && oldItem.getRecommendNum() == newItem.getRecommendNum();
            }
        });
        mRecyclerView.setAdapter(mcommentAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more passes false, so the next page is appended. muserModel comes from
                // initView, which sets it before calling autoRefresh.
                getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(), false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh passes true, so paging restarts at page 1 and the list is replaced on
                // success.
                getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(), true);
            }
        });
        // With auto load-more off, the next page is fetched only on an explicit pull-up.
        mRefreshLayout.setEnableAutoLoadMore(false);
        int screenHeightPixels = DisplayUtils.getScreenHeightPixels(context);

        screenHeight = screenHeightPixels - DisplayKeyboardUtils.getStatusBarHeight();
        editText.setHint("输入文字参与互动...");
    }

    /**
     * One confirmation popup serves both comment and reply deletion; the targets are set by
     * callbackDeleteComment or callbackDeleteReply just before it is shown.
     */
    private void initDeletePopu() {
        View view = LayoutInflater.from(context).inflate(R.layout.pupu_deletereply, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.animTranslate);
        tv_popudelete = view.findViewById(R.id.tv_pupu_delete);
        tv_popucancel = view.findViewById(R.id.tv_popu_cancel);
        tv_popudelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply check comes first because callbackDeleteReply sets both fields; a
                // comment deletion leaves mreplyInfoBean null.
                if (mreplyInfoBean != null) {
                    DeleteReplyData();
                } else if (mcommentBean != null) {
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
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
                // While the detail popup is open, its parent comment must stay selected for later
                // replies, so only the reply target is cleared.
                if (!popupWindowDetail.isShowing()) {
                    mcommentBean = null;
                }
                mreplyInfoBean = null;
            }
        });
    }

    private TextView tvreplayDetailTotal;
    private RecyclerView mdetailRecycleview;
    private PopupWindow popupWindowDetail;
    private PopupWindow popupWindowcomment;
    private PopupWindow popupWindowemotion;
    private List<CommentBean.ReplyInfoBean> mReplayDetailBeanList = new ArrayList<>();

    /**
     * Full-screen detail popup with its own list and reply field. Its send button goes through the
     * same sendComment routing as the main input.
     */
    private void initDetailPopu() {
        View view = LayoutInflater.from(context).inflate(R.layout.popu_comment_detail, null, false);
        popupWindowDetail = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindowDetail.setBackgroundDrawable(new ColorDrawable(0));
        popupWindowDetail.setOutsideTouchable(true);
        popupWindowDetail.setTouchable(true);
        popupWindowDetail.setAnimationStyle(R.style.animTranslate);
        mdetailRecycleview = view.findViewById(R.id.talk_detail_recyclerview);
        tvreplayDetailTotal = view.findViewById(R.id.tv_replay_detail_total);
        mdetailRecycleview.setLayoutManager(new LinearLayoutManager(context));
        editTextReplay = view.findViewById(R.id.et_replay_detail);

        ImageView ivreturn = view.findViewById(R.id.iv_comment_detail_return);
        ivreturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowDetail.dismiss();
                mcommentAdapter.notifyDataSetChanged();
            }
        });
        popupWindowDetail.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Copies the detail list's size back as the comment's reply count. Example: 3
                // entries gives a count of 3. indexOf returns -1 when mcommentBean is null or not
                // in the list, and then nothing is updated.
                int index = mcommentBeanList.indexOf(mcommentBean);
                if (index != -1) {
                    mcommentBeanList.get(index).setReplyCount(mReplayDetailBeanList.size());
                    mcommentAdapter.notifyDataSetChanged();
                }
                mcommentBean = null;
                mreplyInfoBean = null;

                popupWindowDetail.dismiss();
                mcommentAdapter.notifyDataSetChanged();
            }
        });

        TextView tvsend = view.findViewById(R.id.tv_replay_detail_send);
        tvsend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever reply target callbackReply set; if none is set the text is posted
                // as a new top-level comment.
                sendComment(editTextReplay.getText().toString().trim());
            }
        });
    }


    /**
     * Callers pass 0.5f to dim the window while the delete popup shows and 1f to restore it; the
     * exact comparison with 1 matches that literal.
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //不遮罩
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mActivity.getWindow().setAttributes(lp);
    }

    //删除回复信息
    private void DeleteReplyData() {
        // HTTP_MODEL is set first so disposeUserOption treats the response as a reply deletion.
        // mreplyInfoBean must be non-null here, which the delete button's check ensures.
        HTTP_MODEL = DELETE_Reply_INFO;
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).getSyncServer().DeleteReply(mreplyInfoBean.getReplyID())
                .compose(RxSchedulers.observableIO2Main(mActivity)).subscribe(new ProgressObserver<String>(mActivity) {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                // disposeUserOption must run before dismiss, because the dismiss listener clears
                // mreplyInfoBean, and possibly mcommentBean, which disposeUserOption still reads.
                disposeUserOption(result);
                popupWindow.dismiss();
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                mRefreshLayout.finishRefresh();
                popupWindow.dismiss();
                ToastUtils.showShort("遇到了点问题，请检查网络连接!");
            }
        });
    }

    //删除评论信息
    private void DeleteCommentData() {
        // mcommentBean must be non-null; the delete button calls this only in that case.
        HTTP_MODEL = DELETE_COMMENT_INFO;
        String commentId = mcommentBean.getCommentID();
        Log.i(TAG, "DeleteCommentData: " + commentId);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), commentId);
        mKProgressHUD.setDetailsLabel("正在删除...").setCancellable(false).show();
        CommentDaoV5.deleteComment(commentId, new CommentDaoResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                // Same order as the reply deletion: result handling reads mcommentBean before the
                // dismiss listener can clear it.
                disposeUserOption(result);
                popupWindow.dismiss();
                mKProgressHUD.dismiss();
            }

            @Override
            public void onFail(String msg) {
                mRefreshLayout.finishRefresh();
                popupWindow.dismiss();
                mKProgressHUD.dismiss();
                ToastUtils.showShort("遇到了点问题，请检查网络连接!");
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                mKProgressHUD.dismiss();
            }
        });
    }

    //插入评论信息，有上传的文件时附带文件信息
    private void InsertCommentData(String content) {
        // HTTP_MODEL is set even when the bad-word check then stops the send.
        HTTP_MODEL = INSERT_COMMENT_INFO;
        // A rejected text returns before the upload state is touched, so mremotePath stays set and
        // the next send still attaches the file already uploaded.
        if (ForbidWordsUtil.isContaintBadWord(content, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            // The HUD may already be showing, started by uploadFile.
            if (mKProgressHUD.isShowing())
                mKProgressHUD.dismiss();
            return;
        }
        JsonArray jsonArray = null;
        Log.i(TAG, "InsertCommentData: " + mremotePath);
        // A file is attached only after uploadFile's success has set mremotePath and
        // mUploadResult.
        if (mremotePath != null) {
            int fileType = 4;
            // The extension is everything after the last dot. Example: "rec.aac" gives "aac" and
            // fileType 2, while "photo.jpg" gives fileType 4.
            String extension = mlocalFile.substring(mlocalFile.lastIndexOf(".")).replace(".", "");
            if (extension.equals("aac")) {
                fileType = 2;
            } else {
                fileType = 4;
            }
            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("uploaderId", muserModel.getCurUserID());
                jsonObject.addProperty("uploaderName", muserModel.getCurUserName());
                jsonObject.addProperty("fileId", "");
                jsonObject.addProperty("fileSize", getFileSize(mlocalFile));
                jsonObject.addProperty("name", FileUtils.getFileName(mlocalFile));
                jsonObject.addProperty("fileType", fileType);
                // Seconds from the most recent recording; it is 0 until a recording has been made.
                jsonObject.addProperty("duration", maudioSenconds);
                JsonObject jsonObjecturl = new JsonObject();
                jsonObjecturl.addProperty("phyPath", mUploadResult.getPhyPath());
                jsonObjecturl.addProperty("storagePath", mUploadResult.getStoragePath());
                jsonObjecturl.addProperty("url_WAN", mUploadResult.getUrl_WAN());
                jsonObjecturl.addProperty("url", mUploadResult.getUrl());

                jsonObject.add("url", jsonObjecturl);
                jsonArray = new JsonArray();
                jsonArray.add(jsonObject);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Cleared so the next comment does not attach the same file again.
            mremotePath = null;
        }
        // uploadFile already shows the HUD on the upload path; this only shows it for plain text
        // posts.
        if (!mKProgressHUD.isShowing())
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        CommentDaoV5.insertComment(muserModel, content, jsonArray, new CommentDaoResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                disposeUserOption(result);
                if (mKProgressHUD.isShowing())
                    mKProgressHUD.dismiss();
                //上传成功后再删除
                deleteAudioFile();
                // Clears the image preview in the input popup and the pending path, so the next
                // send is text-only.
                if (uploadPPhotoPath != null) {
                    mInputPopuwindow.hideImage();
                    uploadPPhotoPath = null;
                }
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "onFailure: " + msg);
                mRefreshLayout.finishRefresh();
                if (mKProgressHUD.isShowing())
                    mKProgressHUD.dismiss();
                //删除音频文件
                deleteAudioFile();
                ToastUtils.showShort("遇到了点问题，请检查网络连接!");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //删除音频文件
    private void deleteAudioFile() {
        // Deletes only .aac files, so image files chosen from the device are left in place.
        if (mlocalFile != null) {
            String extension = mlocalFile.substring(mlocalFile.lastIndexOf(".")).replace(".", "");
            if (extension.equals("aac")) {
                File file = new File(mlocalFile);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 删除本地评论 (CommentFragmentV5 calls it when another device deletes a comment; the same as
     * TalkViewV522's)
     *
     * @param commentID
     */
    public void deleteLocalComment(String commentID) {
        // The lookup uses a probe bean that carries only the comment ID, so it finds an entry only
        // when CommentBean.equals matches on that ID. With no match, index is -1 and nothing
        // changes.
        CommentBean pCommentBean = new CommentBean();
        pCommentBean.setCommentID(commentID);
        int index = mcommentBeanList.indexOf(pCommentBean);
        if (index >= 0) {
            mcommentBeanList.remove(index);
            mcommentAdapter.submitList(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
            // Shows the empty placeholder once the last comment is removed.
            if (mcommentBeanList.size() == 0) {
                tvempty.setVisibility(View.VISIBLE);
            }
        }
    }

    //插入其他评论信息
    private void InsertCommentOtherData(String content) {
        // Posts a reply directly to the top-level comment in mcommentBean. The text check runs
        // before HTTP_MODEL is set.
        if (ForbidWordsUtil.isContaintBadWord(content, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        HTTP_MODEL = INSERT_Reply_INFO;
        // Pipe-separated fields: course ID, comment ID, an empty field, the URI-encoded text, user
        // ID, user name, the comment author's ID, two empty fields, order number, photo URL and a
        // trailing empty field. Only the text is encoded, so a '|' typed in it becomes %7C and
        // cannot shift the fields.
        String param = muserModel.getCourseID() + "|" + mcommentBean.getCommentID() + "||" + URIEncoder.encodeURIComponent(content) + "|" + muserModel.getCurUserID() + "|" + muserModel.getCurUserName() + "|" + mcommentBean.getUserID() + "|||" + mcommentBean.getOrderNo() + "|" + muserModel.getCurUserPhotoUrl() + "|";
        Log.i(TAG, "InsertCommentOtherData: " + param);
        if (!mKProgressHUD.isShowing())
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).createApi(ApiService.class)
                .InsertMultiReply(RequestBody.create(MediaType.parse("multipart/form-data"), param))
                .compose(RxSchedulers.observableIO2Main(mActivity)).subscribe(new ProgressObserver<String>(mActivity) {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                // On success the HUD is dismissed by disposeUserOption, which also hides the
                // keyboard.
                disposeUserOption(result);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                mRefreshLayout.finishRefresh();
                if (mKProgressHUD.isShowing())
                    mKProgressHUD.dismiss();
                ToastUtils.showShort("遇到了点问题，请检查网络连接!");
            }
        });
    }

    //获取信息后对数据进行处理 更新页面
    private void disposeUserOption(String result) {
        try {
            if (result == null || result.equals("")) {
                ToastUtils.showShort("遇到了点问题，请检查网络连接!");
            } else {
                if (HTTP_MODEL == DELETE_COMMENT_INFO) {
                    ToastUtils.showShort("删除成功!");
                    // With the detail popup open, its adapter is emptied, since the comment it
                    // showed is gone.
                    if (popupWindowDetail.isShowing()) {
                        List<CommentBean> list = new ArrayList<>();
                        mcommentDetailAdapter.updateData(list);
                        mcommentDetailAdapter.notifyDataSetChanged();
                        mcommentBeanList.remove(mcommentBean);

                    } else {
                        mcommentBeanList.remove(mcommentBean);
                        if (mcommentBeanList.size() == 0) {
                            tvempty.setVisibility(View.VISIBLE);
                        }
                    }
                    // Code 1 tells the host a comment was deleted. mcommentBean is still set
                    // because the delete callbacks dismiss the popup after this returns.
                    mKeybordStateable.DisposeComment(mcommentBean.getCommentID(), 1);
                } else if (HTTP_MODEL == DELETE_Reply_INFO) {
                    ToastUtils.showShort("删除成功!");
                    if (popupWindowDetail.isShowing()) {
                        // Inside the detail popup the reply is removed from the parent comment's
                        // own reply list, which the detail adapter shows.
                        int index = mcommentBean.getReplyInfo().indexOf(mreplyInfoBean);
                        if (index != -1)
                            mcommentBean.getReplyInfo().remove(index);
                        mcommentDetailAdapter.notifyDataSetChanged();
                    } else {
                        int index = mcommentBeanList.indexOf(mcommentBean);
                        mcommentBeanList.get(index).getReplyInfo().remove(mreplyInfoBean);
                    }
                } else if (HTTP_MODEL == INSERT_COMMENT_INFO) {
                    // A new top-level comment is not inserted locally; the list is reloaded from
                    // page 1 instead.
                    getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(), true);
                    tvempty.setVisibility(GONE);
                    hideEmotionPanel();
                    mKeybordStateable.keybordHide();
                    iv_switcher.setImageResource(R.drawable.topic_e_normal);
                    // Takes the text before the first '$' of the result and passes it to the host
                    // with code 2. Example: "abc$def" gives "abc".
                    String content = result.substring(0, result.indexOf("$"));
                    Log.i(TAG, "disposeUserOption: content " + content);
                    mKeybordStateable.DisposeComment(content, 2);
                    ToastUtils.showShort("评论成功!");
                } else if (HTTP_MODEL == INSERT_Reply_INFO) {
                    // Builds the new reply locally: ID and OrderNo come from the first object of
                    // the JSON array result, the text from mcontent and the time from the device
                    // clock.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    String format = simpleDateFormat.format(date);
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    CommentBean.ReplyInfoBean replyInfoBean = new CommentBean.ReplyInfoBean();
                    replyInfoBean.setCourseID(muserModel.getCourseID());
                    replyInfoBean.setReplyID(jsonObject.getString("ID"));
                    replyInfoBean.setReplyContent(mcontent);
                    replyInfoBean.setUserID(muserModel.getCurUserID());
                    replyInfoBean.setUserName(muserModel.getCurUserName());
                    replyInfoBean.setCreatedTime(format);
                    replyInfoBean.setOrderNo(jsonObject.getString("OrderNo"));
                    replyInfoBean.setPhotoUrl(muserModel.getCurUserPhotoUrl());

                    // The replied-to name is the reply's author when answering a reply, and the
                    // comment's author when answering the comment.
                    if (mreplyInfoBean != null) {
                        replyInfoBean.setBeRepliedUserName(mreplyInfoBean.getUserName());
                    } else {
                        replyInfoBean.setBeRepliedUserName(mcommentBean.getUserName());
                    }
                    int commentIndex = mcommentBeanList.indexOf(mcommentBean);
                    if (mcommentBeanList.get(commentIndex).getReplyInfo() != null) {
                        // The new reply goes to the front of the comment's reply list; when that
                        // list is null it is skipped, though the count below still rises.
                        mcommentBeanList.get(commentIndex).getReplyInfo().add(0, replyInfoBean);
                    }
                    mKeybordStateable.keybordHide();
                    hideEmotionPanel();
                    iv_switcher.setImageResource(R.drawable.topic_e_normal);
                    mcommentBeanList.get(commentIndex).setReplyCount(mcommentBeanList.get(commentIndex).getReplyCount() + 1);
                    mcommentAdapter.notifyDataSetChanged();
                    ToastUtils.showShort("评论成功!");
                }

                // While the detail popup is open the reply targets are kept so further replies go
                // to the same thread; otherwise they are cleared and the main input is reset for a
                // new comment.
                if (popupWindowDetail.isShowing()) {
                    editTextReplay.setText("");
                    editTextReplay.setHint("");
                    mcommentDetailAdapter.notifyDataSetChanged();
                } else {
                    mcommentAdapter.submitList(mcommentBeanList);
                    mcommentAdapter.notifyDataSetChanged();
                    mcommentBean = null;
                    mreplyInfoBean = null;
                    editText.setHint("输入文字参与互动...");
                    editText.setText("");
                }
            }

            // The keyboard is hidden only when the HUD was showing; the reply deletion path never
            // shows this HUD, so there it is left as is.
            if (mKProgressHUD.isShowing()) {
                mKProgressHUD.dismiss();
                InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The one list behind the main adapter; every change mutates it and then resubmits it.
     */
    private List<CommentBean> mcommentBeanList = new ArrayList<>();

    //解析回复的评论
    private List<CommentBean.ReplyInfoBean> addReplayToData(String str) {
        // Each element is parsed separately with Gson, so a bad element ends parsing while keeping
        // the earlier ones. The result is reversed. Example: [a, b, c] gives [c, b, a].
        List<CommentBean.ReplyInfoBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int index = 0; index < jsonArray.length(); index++) {
                Gson gson = new Gson();
                CommentBean.ReplyInfoBean reply = gson.fromJson(jsonArray.getString(index), CommentBean.ReplyInfoBean.class);
                list.add(reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * A null input gives an empty list. A malformed array gives whatever parsed before the
     * failure.
     */
    private List<CommentBean> addToData(String str) {
        List<CommentBean> list = new ArrayList<>();
        if (str == null)
            return list;
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int index = 0; index < jsonArray.length(); index++) {
                Gson gson = new Gson();
                CommentBean comment = gson.fromJson(jsonArray.getString(index), CommentBean.class);
                list.add(comment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 获取指定文件大小，文件不存在时创建空文件并返回 0
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        FileInputStream fis = null;
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fis == null) {
                return 0;
            }
            try {
                return fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("获取文件大小", "文件不存在!");
        }

        return 0;
    }

    /**
     * Both heights stay 0 until the keyboard has been seen once; the outside-touch test then falls
     * back to the panel's current height.
     */
    private int memotionHeight = 0;
    private int sKeyBoardHeight = 0;
    /**
     * Set through setisLandscape; while true, keyboard heights are not recorded, so the portrait
     * height keeps sizing the panel.
     */
    private boolean mislandscape = false;
    /**
     * showEmotionPanel removes any pending run of this task, so a queued hide cannot undo a show.
     */
    private Runnable mHideEmotionPanelTask = new Runnable() {
        @Override
        public void run() {
            hideEmotionPanel();
        }
    };

    /**
     * 隐藏表情布局
     */
    private void hideEmotionPanel() {
        Log.i(TAG, "hideEmotionPanel: ");
        if (mEmotionView.getVisibility() != View.GONE) {
            mEmotionView.setVisibility(View.GONE);
            mEmotionView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.deletepupu_out));
            InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Listens for the keyboard at the activity level, records its height for the emotion panel and
     * keeps the reply target in step with keyboard visibility.
     */
    private void addKeyboardGolbalListener() {
        //1.添加全局监听
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.i(TAG, "onLayoutChange: 弹出 " + height);
                // Records a height only when it changes and the screen is not landscape. Example:
                // a first show at 780 is stored, and a later landscape show at 500 is ignored.
                if (sKeyBoardHeight != height && !mislandscape) {
                    sKeyBoardHeight = height;
                    memotionHeight = height;
                    EmoticonsKeyboardUtils.setDefKeyboardHeight(context, height);
                    updateEmotionPanelHeight(sKeyBoardHeight);
                }
                bKeyboardShowing = true;
                iv_switcher.setImageResource(R.drawable.topic_e_normal);
            }

            @Override
            public void keyBoardHide(int height) {
                // The switcher icon is topic_t_normal while the emotion panel stays visible after
                // the keyboard closes, else topic_e_normal.
                if (mEmotionView.getVisibility() == View.VISIBLE) {
                    iv_switcher.setImageResource(R.drawable.topic_t_normal);
                } else {
                    iv_switcher.setImageResource(R.drawable.topic_e_normal);
                }
                bKeyboardShowing = false;
                int visibility = mEmotionView.getVisibility();
                // In the detail popup, closing the keyboard drops only a reply-to-reply target, so
                // the next send there replies to the parent comment.
                if (popupWindowDetail.isShowing()) {
                    mreplyInfoBean = null;
                    editTextReplay.setHint("输入文字参与互动...");
                } else if ((mreplyInfoBean != null || mcommentBean != null) && mEmotionView.getVisibility() == View.GONE) {
                    Log.i(TAG, "keyBoardHide: ");
                    editText.setHint("输入文字参与互动...");
                    if (editText.getText().toString().equals("")) {
                        mcommentBean = null;
                        mreplyInfoBean = null;
                    }
                }

                Log.i(TAG, "onLayoutChange: 隐藏 " + mEmotionView.getVisibility());

            }
        });


    }

    /**
     * 设置表情板高度
     */
    public void updateEmotionPanelHeight(int height) {
        ViewGroup.LayoutParams params = mEmotionView.getLayoutParams();
        // The height is written only when it differs, which skips a needless layout pass; without
        // layout params nothing is set.
        if (params != null && params.height != height) {
            params.height = height;
            //1.设置高度
            mEmotionView.setLayoutParams(params);
        }
    }


    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        Log.i(TAG, "initKeyboard: ");
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Acts on ACTION_UP only. mInputPopuwindow is created in initView, so a touch must
                // not reach this before initView. Returning false leaves the event to the field's
                // own handling.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                mInputPopuwindow.show(view, true);
                return false;
            }
        });
    }


    private TextPaint mTextPaint;
    private float mTextWidth;
    private float mTextHeight;
    private String mExampleString;
    private int mExampleColor = 0xffff0000;
    private float mExampleDimension = 0;
    private Drawable mExampleDrawable;

    /**
     * Width comes from measureText of mExampleString; height is the font's bottom metric, the
     * distance from the baseline to the lowest glyph.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mExampleDimension);
        mTextPaint.setColor(mExampleColor);
        mTextWidth = mTextPaint.measureText(mExampleString);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom;
    }


    /**
     * Bridge from InputPopuwindow. The image and voice actions reuse the real buttons through
     * performClick, so the same reply-target and permission checks apply.
     */
    private PopuKeyboardCallback mPopuKeyboardCallback = new PopuKeyboardCallback() {
        @Override
        public void sendClick(String content) {
            Log.i(TAG, "sendClick: " + content);
            msendContent = content;
            sendComment(msendContent);
        }

        @Override
        public void imageClick() {
            ivaddImage.performClick();
        }

        @Override
        public void voiceClick() {
            ivvoiceSwitcher.performClick();
        }

        @Override
        public void deleteImage() {
            // Clears both the pending image and any path already uploaded, so the next send posts
            // text only.
            uploadPPhotoPath = null;
            mremotePath = null;
        }

        @Override
        public void popuDismiss() {

        }
    };

    /**
     * 发送评论
     */
    private void sendComment(String content) {
        if (content.equals("") && uploadPPhotoPath == null) {
            ToastUtils.showShort("提问内容不能为空");
        } else {
            // Kept because disposeUserOption builds the local reply from mcontent after the server
            // answers.
            mcontent = content;
            if (mreplyInfoBean != null || mcommentBean != null) {
                if (mreplyInfoBean != null)
                    InsertReplyData(mcontent);
                else if (mcommentBean != null)
                    InsertCommentOtherData(mcontent);
            } else {
                if (uploadPPhotoPath != null) {
                    uploadFile(uploadPPhotoPath, mcontent);
                } else {
                    InsertCommentData(mcontent);
                }
            }
        }
    }

    /**
     * 插入子评论
     */
    private void InsertReplyData(String content) {
        if (ForbidWordsUtil.isContaintBadWord(content, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        HTTP_MODEL = INSERT_Reply_INFO;
        String param = muserModel.getCourseID() + "|" + mreplyInfoBean.getCommentID() + "||" + URIEncoder.encodeURIComponent(content) + "|" + muserModel.getCurUserID() + "|" + muserModel.getCurUserName() + "|" + mreplyInfoBean.getBeRepliedID() + "||" + mreplyInfoBean.getUserName() + "|" + mreplyInfoBean.getOrderNo() + "|" + muserModel.getCurUserPhotoUrl() + "|";
        Log.i(TAG, "InsertReplyData: " + param);
        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).createApi(ApiService.class)
                .InsertMultiReply(RequestBody.create(MediaType.parse("multipart/form-data"), param))
                .compose(RxSchedulers.observableIO2Main(mActivity)).subscribe(new ProgressObserver<String>(mActivity) {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                disposeUserOption(result);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                mRefreshLayout.finishRefresh();
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
                ToastUtils.showShort("遇到了点问题，请检查网络连接!");
            }
        });
    }

    private boolean hasPermission() {
        // Below API 23 permissions are granted at install. Above that only RECORD_AUDIO is
        // checked, though requestPermission asks for storage as well.
        if (Build.VERSION.SDK_INT < 23) {
            //6.0以下无需动态权限
            return true;
        } else if (mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            //6.0以上判断权限状态
            return false;
        }
        return true;
    }

    private RecordButton mAudioRecorderButton;

    /**
     * Shows a bottom sheet with a record button. A finished recording is uploaded at once as a
     * comment with no text, and the sheet is closed.
     */
    private void showVoiceDialog() {
        BaseBottomSheetDialog bottomSheetDialog = new BaseBottomSheetDialog(context);
        View bottomsheetView = LayoutInflater.from(context).inflate(R.layout.dialog_voice, null, false);
        bottomSheetDialog.setContentView(bottomsheetView);
        bottomSheetDialog.show();
        RecordButton recordButton = bottomsheetView.findViewById(R.id.record_voice_button);

        recordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int seconds) {
                Log.i(TAG, "onFinish: " + audioPath + "  seconds " + seconds);
                TalkViewV523.this.maudioSenconds = seconds;
                // With empty content, the upload-then-insert path posts a top-level voice comment;
                // the click handler has already refused this while a comment is targeted.
                uploadFile(audioPath, "");
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onStartRecord() {

            }
        });
        try {
            // Reads the dialog's private mBehavior field by reflection. If the field is missing or
            // inaccessible, the error is printed and the sheet keeps its default drag behaviour.
            Field mBehaviorField = BaseBottomSheetDialog.class.getDeclaredField("mBehavior");
            mBehaviorField.setAccessible(true);
            BottomSheetBehavior behavior = (BottomSheetBehavior) mBehaviorField.get(bottomSheetDialog);

            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    //如果状态是拖动，直接设置状态为展开
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        // Any drag snaps back to expanded, so the sheet cannot be dragged down to
                        // close.
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private int maudioSenconds = 0;
    /**
     * Shared click handler for the input-bar buttons, bound both to the inflated views and, by
     * initLayout, to the activity's views.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_add_image) {
                // Images and voice cannot be attached to a reply, so a targeted comment blocks
                // both.
                if (mcommentBean != null) {
                    ToastUtils.showShort("暂不支持语音和图片回复!");
                    return;
                }
                hideEmotionPanel();
                iv_switcher.setImageResource(R.drawable.topic_e_normal);
                InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
                // The panel and keyboard are closed first; choosing the image is left to the host
                // through addImageCallback.
                mKeybordStateable.addImageCallback(v);
            } else if (v.getId() == R.id.iv_switch_voice) {
                // Without the permission, a grant result opens the recorder through
                // setAudioPerssionGranted.
                if (!hasPermission()) {
                    requestPermission();
                } else if (mcommentBean != null) {
                    ToastUtils.showShort("暂不支持语音和图片回复!");
                } else {//录音逻辑
                    showVoiceDialog();
                }
            } else if (v.getId() == R.id.btn_keyboard_send) {//发送按钮
                // With a pending image, the upload starts directly, skipping sendComment's
                // empty-text check and reply routing.
                if (uploadPPhotoPath != null) {
                    uploadFile(uploadPPhotoPath, editText.getEditableText().toString().trim());

                } else {
                    sendComment(editText.getEditableText().toString().trim());
                }

            } else if (v.getId() == R.id.iv_show_emotion) {
                // Both branches open the same input popup and differ only by the boolean passed to
                // show.
                mInputPopuwindow.show(v, false);
            } else if (v.getId() == R.id.iv_ask_question || v.getId() == R.id.iv_question) {
                mInputPopuwindow.show(v, true);
            }
        }
    };

    /**
     * 上传文件，成功后插入评论
     */
    private void uploadFile(String localPath, String content) {
        if (!mKProgressHUD.isShowing())
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        mlocalFile = localPath;
        CommentDaoV5.upload(UploadResType.CommentRes.getType(), localPath, new CommentDaoResultCallback<UploadResultV5>() {
            @Override
            public void onSuccess(UploadResultV5 result) {
                // Both fields must be set before InsertCommentData runs, since it reads
                // mUploadResult whenever mremotePath is non-null.
                mremotePath = result.getStoragePath();
                mUploadResult = result;
                InsertCommentData(content);
            }

            @Override
            public void onFail(String msg) {
                mKProgressHUD.dismiss();
                // Shows the server message when there is one, else a fixed upload failure toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                } else {
                    ToastUtils.showShort("发表评论失败，请检查网络连接!");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initPhotoWindow() {

    }

    public boolean isEmotionPanelShowing() {
        return mEmotionView.getVisibility() == View.VISIBLE;
    }

    /**
     * Steps run in order: cancel any pending hide, close the keyboard, and switch to
     * ADJUST_NOTHING so the layout does not resize while the panel takes the keyboard's place.
     * Then the panel is shown with its animation.
     */
    public void showEmotionPanel() {
        Log.i(TAG, "showEmotionPanel: ");
        //1.隐藏键盘
        mEmotionView.removeCallbacks(mHideEmotionPanelTask);
        InputMethodUtils.hideKeyboard(editText);
        //2.更新软键盘模式
        InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mEmotionView.setVisibility(VISIBLE);
        mEmotionView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.deletepupu_in));

        // Cleared by hand because the panel has replaced the keyboard, and isKeyboradShowing
        // reports this flag.
        bKeyboardShowing = false;
    }

    public void pauseAudio() {
        mcommentAdapter.pauseAudio();
    }

    /**
     * 释放语音
     */
    public void releaseAudio() {
        mcommentAdapter.releaseAudio();
        if (mInputPopuwindow != null)
            mInputPopuwindow.destory();
        mInputPopuwindow = null;
        rxPermissions = null;
        mActivity = null;
        mcontent = null;
        mKeybordStateable=null;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new MessageEvent("FINISH_ACTIVITY", null));//关闭版面的主activity
    }

    /**
     * A null path posts a plain comment; otherwise the image is uploaded and then posted. Neither
     * path checks for empty text.
     */
    public void setUploadPFilePath(String path, String content) {
        uploadPPhotoPath = path;
        if (uploadPPhotoPath != null) {
            uploadFile(uploadPPhotoPath, content);
        } else {
            InsertCommentData(content);
        }
    }


    /**
     * Clearing these fields drops this view's own references only; listeners already set on
     * buttons keep the instances they were given.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i("onDetachedFromWindow");
        mcommentAdapter.releaseAudio();
        mOnClickListener = null;
        context = null;
        mActivity = null;
        mPopuKeyboardCallback = null;
        mKeybordStateable=null;
    }


    /**
     * Rebinds the input controls to views in the activity's layout instead of the inflated ones.
     * iv_ask_question and iv_question keep their earlier bindings.
     */
    public void initLayout(Activity activity) {
        iv_switcher = activity.findViewById(R.id.iv_show_emotion);
        editText = activity.findViewById(R.id.et_input);
        btnsend = activity.findViewById(R.id.btn_keyboard_send);
        llinput = activity.findViewById(R.id.cl_input_root);
        mAudioRecorderButton = activity.findViewById(R.id.record_button);
        ivvoiceSwitcher = activity.findViewById(R.id.iv_switch_voice);
        ivaddImage = activity.findViewById(R.id.iv_add_image);

        ivvoiceSwitcher.setOnClickListener(mOnClickListener);
        ivaddImage.setOnClickListener(mOnClickListener);
        btnsend.setOnClickListener(mOnClickListener);
        iv_switcher.setOnClickListener(mOnClickListener);

        initKeyboard();

        // llinputHeight stays 0 until this runs 500 ms later; the value comes from getHeight, the
        // laid-out height.
        llinput.postDelayed(new Runnable() {
            @Override
            public void run() {
                llinput.measure(llinput.getWidth(), llinput.getHeight());
                llinputHeight = llinput.getHeight();
                editText.setHint("输入文字参与互动...");
                Log.i(TAG, "init: llinput.getHeight()" + llinput.getHeight());
            }
        }, 500);
    }

    /**
     * Only logs the panel visibility and current focus; mActivity must still be set.
     */
    public void setVisiableInput(boolean isshow) {
        Log.i(TAG, "setVisiableInput: " + isshow + "   mEmotionPanel.getVisibility()  " + mEmotionView.getVisibility());
        Log.i(TAG, "setVisiableInput: getCurrentFocus  " + mActivity.getCurrentFocus());
    }

    /**
     * Height of the system navigation bar: the real display height from getRealMetrics, called by
     * reflection, minus the usable height. Example: 2340 real and 2214 usable give 126. Any
     * exception gives 0.
     */
    public int getVirtualBarHeigh() {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    public void disableRefresh() {
        mRefreshLayout.setEnabled(false);
    }

    /**
     * Must be called before any loading or posting. It stores the activity, user and host
     * callback, configures the shared network layers and starts the first refresh. The activity
     * must be an AppCompatActivity, because of the cast below.
     */
    public void initView(Activity activity, UserModelV5 userModel, KeybordStateable keybordStateable) {
        Log.i(TAG, "initView: "+userModel.isOutInternet());
        mActivity = activity;
        muserModel = userModel;
        mKeybordStateable = keybordStateable;

        ApiUtil.setBaseUrl(userModel.getWebUrl());
        Map<String, Object> headerMap = new HashMap<>();
        // The header is token, user ID, the literal "student" and school ID, joined with ';'.
        // Example: "t;u1;student;s9". It goes on the shared RxHttp instance, so it applies to
        // every later RxHttp request.
        headerMap.put("x-token", String.format("%s;%s;%s;%s", muserModel.getToken(), muserModel.getCurUserID(), "student", muserModel.getSchoolId()));
        RxHttp.getInstance().addHeadMaps(headerMap);
        ForbidWordsUtil.init(context);
        rxPermissions = new RxPermissions((AppCompatActivity) activity);
        mInputPopuwindow = new InputPopuwindow(context, activity, mPopuKeyboardCallback);
        // The adapter receives the current user ID together with the callback.
        mcommentAdapter.setReplayCallback(replayCallback, muserModel.getCurUserID());
        // autoRefresh triggers onRefresh, so the first page loads through getCommentData with a
        // refresh flag.
        mRefreshLayout.autoRefresh();

        // Created only once, so repeated initView calls reuse the HUD bound to the first activity.
        if (mKProgressHUD == null)
            mKProgressHUD = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待")
                    .setDetailsLabel("正在发表评论...")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        llinput.postDelayed(new Runnable() {
            @Override
            public void run() {
                llinput.measure(0, 0);
                llinputHeight = llinput.getHeight();
                Log.i(TAG, "init: llinput.getHeight()" + llinput.getHeight());
            }
        }, 500);

        // Loads file-server details that are kept in ServerInfoConstant.
        getServerInfo();
    }

    /**
     * mCurrentPage is the next page to request. A refresh resets it to 1, and each success
     * advances it. Example: a refresh loads page 1 and leaves 2, then load-more requests 2 and
     * leaves 3.
     */
    public void getCommentData(String courseID, String classroomId, String curUserID, boolean isRefrush) {
        if (isRefrush) {
            mCurrentPage = 1;
        }
        CommentDaoV5.getCommentData(courseID, classroomId, curUserID, mCurrentPage, new CommentDaoResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                mCurrentPage++;
                if (isRefrush)
                    mcommentBeanList.clear();
                List<CommentBean> commentlist = addToData(result);
                if (commentlist != null && !commentlist.isEmpty())
                    mcommentBeanList.addAll(commentlist);
                if (mcommentBeanList != null && mcommentBeanList.size() > 0) {
                    tvempty.setVisibility(GONE);
                } else {
                    tvempty.setVisibility(View.VISIBLE);
                }
                mcommentAdapter.setInternetFlag(muserModel.isOutInternet());
                mcommentAdapter.submitList(mcommentBeanList);
                mcommentAdapter.notifyDataSetChanged();
            }

            // A failure stops both spinners and leaves the page number as it was, so the next
            // load-more asks for the same page.
            @Override
            public void onFail(String msg) {
                Log.i(TAG, "onFailure: " + msg);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                ToastUtils.showShort("遇到了点问题，请检查网络连接!");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private int mCurrentPage = 1;

    /**
     * Configures the global ImageLoader singleton with memory and disk caching, three threads and
     * MD5-named cache files. LIFO order means the most recently requested images load first.
     */
    private void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .threadPoolSize(3)
                .writeDebugLogs()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Stores the chosen image, then opens the input popup with a preview. Sending from the popup
     * routes through sendComment and uploads it.
     */
    public void showAddImage(String path) {
        this.uploadPPhotoPath = path;
        mInputPopuwindow.show(iv_ask_question, true);
        mInputPopuwindow.showAddImage(path);
    }

    /**
     * requestEach emits one result per permission. Only a granted RECORD_AUDIO opens the recorder.
     * The rationale toast is shown for any permission still askable, and the settings toast only
     * for a permanently denied RECORD_AUDIO.
     */
    public void requestPermission() {
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.name.equals(Manifest.permission.RECORD_AUDIO) && permission.granted) {
                            Log.i(TAG, "requestPermission: ");
                            setAudioPerssionGranted();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showShort("录音权限未开启!");
                        } else {
                            Log.i(TAG, "requestPermission: ask never again");
                            if (permission.name.equals(Manifest.permission.RECORD_AUDIO)) {
                                ToastUtils.showShort("录音权限未开启,请到设置里授权!");
                            }
                        }
                    }
                });

    }

    /**
     * Swaps the voice icon, shows the record button and hides the text field, then opens the
     * recorder dialog.
     */
    public void setAudioPerssionGranted() {
        ivvoiceSwitcher.setImageResource(R.drawable.topic_t_normal);
        mAudioRecorderButton.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);

        showVoiceDialog();
    }

    /**
     * Stores the classroom's file-server addresses and paths in ServerInfoConstant. A failure is
     * only logged, so earlier values stay.
     */
    private void getServerInfo() {
        CommentDaoV5.getServerInfo(muserModel.getClassroomId(), new CommentDaoResultCallback<GetServerInfoResult>() {
            @Override
            public void onSuccess(GetServerInfoResult result) {
                Log.i(TAG, "onSuccess: " + result.toString());
                ServerInfoConstant.set(result.getServerIp(),
                        result.getServerPort(),
                        result.getServerIpWAN(),
                        result.getServerPortWAN(),
                        result.getMacAddr(),
                        result.getDiskName(),
                        result.getMountId(),
                        result.getVirtualPath(),
                        result.getFormatUrl(),
                        result.getFormatWanUrl());
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "onFailure: " + msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Actions raised by comment rows. Delete and reply actions set the shared targets used by the
     * delete popup and sendComment; other actions open the reply-detail activity or toggle a like.
     */
    private TalkCallbackV5 replayCallback = new TalkCallbackV5() {
        @Override
        public void callbackCommentOther(CommentBean commentBean) {
            Log.i(TAG, "callbackCommentOther 1: " + llinput.getVisibility());
            // keyboardflag true asks the detail screen to open ready for input;
            // callbalkIntoReplayDetail passes false.
            Intent intent = new Intent(mActivity, ReplayDetailActivityV51.class);
            intent.putExtra("data", commentBean);
            intent.putExtra("usermodel", muserModel);
            intent.putExtra("keyboardflag", true);
            mActivity.startActivity(intent);
        }

        @Override
        public void callbackDeleteComment(CommentBean commentBean) {
            // Only the comment is targeted; mreplyInfoBean stays null, so the delete button takes
            // the comment path.
            mcommentBean = commentBean;
            popupWindow.showAtLocation(llroot, Gravity.BOTTOM, 0, 0);
            bgAlpha(0.5f);
            hideEmotionPanel();
            InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
        }

        @Override
        public void callbackRecommand(CommentBean commentBean) {
            // A current flag of 1 sends false, which unlikes; any other value sends true.
            boolean isRecommend = commentBean.getIsRecommend() != 1;
            CommentDaoV5.recommend(muserModel.getCourseID(), isRecommend, commentBean.getCommentID(), muserModel.getCurUserID(), new CommentDaoResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // A successful toggle reloads from page 1, so any extra pages loaded earlier
                    // are dropped.
                    if (result)
                        getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(), true);
                    else
                        ToastUtils.showShort("点赞失败");
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShort("点赞失败");
                }

                @Override
                public void onComplete() {

                }
            });

        }

        @Override
        public void callbalkIntoReplayDetail(CommentBean commentBean) {
            Intent intent = new Intent(mActivity, ReplayDetailActivityV51.class);
            intent.putExtra("data", commentBean);
            intent.putExtra("keyboardflag", false);
            intent.putExtra("usermodel", muserModel);
            mActivity.startActivity(intent);
        }

        @Override
        public void callbackDeleteReply(CommentBean.ReplyInfoBean replyInfoBean, CommentBean commentBean) {
            Log.i(TAG, "callbackDeleteReply: ");
            // Both are set so the delete button takes the reply path and disposeUserOption can
            // find the parent comment.
            mreplyInfoBean = replyInfoBean;
            mcommentBean = commentBean;

            popupWindow.showAtLocation(llroot, Gravity.BOTTOM, 0, 0);
            bgAlpha(0.5f);
            hideEmotionPanel();
            InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
        }

        //回复 仅限版面回复详情时的回复，不包含父评论回复
        @Override
        public void callbackReply(CommentBean.ReplyInfoBean replyInfoBean, CommentBean commentBean) {
            mreplyInfoBean = replyInfoBean;
            mcommentBean = commentBean;
            // Outside the detail popup only the targets change, so the next send from the main
            // input goes to InsertReplyData.
            if (popupWindowDetail.isShowing()) {
                editTextReplay.setHint("回复 " + ToolUtil.decodeJson(replyInfoBean.getUserName()) + " :");
                editTextReplay.requestFocus();
                InputMethodUtils.showKeyboard(editTextReplay);
            }
        }
    };

    public void showInputBottom() {
        popupWindowcomment.showAtLocation(llroot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * EventBus subscriber with the default thread mode, so it runs on the thread that posted the
     * event. DELETE_REPLY and ADD_REPLY locate the comment with indexOf, which depends on
     * CommentBean.equals.
     */
    @Subscribe
    public void updateData(MessageEvent event) {
        Log.i(TAG, "updateData: ");
        if (event.getMsgType().equals("DELETE_REPLY")) {
            CommentBean comment = (CommentBean) event.getObject();
            int index = mcommentBeanList.indexOf(comment);
            mcommentBeanList.get(index).setReplyCount(mcommentBeanList.get(index).getReplyCount() - 1);
            mcommentAdapter.submitList(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
            // Code 1 tells the host a reply was removed from this comment; ADD_REPLY below uses
            // code 2.
            mKeybordStateable.DisposeCommentDetail(comment.getCommentID(), 1);
        } else if (event.getMsgType().equals("DELETE_COMMENT")) {
            CommentBean comment = (CommentBean) event.getObject();
            mcommentBeanList.remove(comment);
            mcommentAdapter.submitList(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
        } else if (event.getMsgType().equals("THUMB_COMMENT")) {
            CommentBean comment = (CommentBean) event.getObject();
            // Matches on the comment ID string, copies the like count and flag into the first
            // match, and stops there.
            for (int i = 0; i < mcommentBeanList.size(); i++) {
                CommentBean commentBean = mcommentBeanList.get(i);
                if (commentBean.getCommentID().equals(comment.getCommentID())) {
                    commentBean.setRecommendNum(comment.getRecommendNum());
                    commentBean.setIsRecommend(comment.getIsRecommend());
                    mcommentAdapter.submitList(mcommentBeanList);
                    mcommentAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // A separate check from the chain above, but ADD_REPLY cannot match any earlier type, so
        // at most one branch runs.
        if (event.getMsgType().equals("ADD_REPLY")) {
            CommentBean comment = (CommentBean) event.getObject();
            int index = mcommentBeanList.indexOf(comment);
            mcommentBeanList.get(index).setReplyCount(mcommentBeanList.get(index).getReplyCount() + 1);
            mcommentAdapter.submitList(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
            mKeybordStateable.DisposeCommentDetail(comment.getCommentID(), 2);
        }
    }

    /**
     * While true, keyboard heights reported by the global listener are not stored.
     */
    public void setisLandscape(boolean isLandscape) {
        mislandscape = isLandscape;
    }
}
