/*
 * Builds a self-contained comment board for one course and classroom. It shows a paged comment
 * list with pull-to-refresh, posts text, image and voice comments and replies, and deletes
 * comments and replies through a confirmation popup. The constructor runs init, which inflates the
 * layout, wires the buttons, adapter and refresh listener, and registers with EventBus. initView
 * must then be called with the activity, user model and host callback before any interaction,
 * because it sets the HTTP base URL and token header, creates the progress HUD, input popup and
 * permission helper, and starts the first load. Every send or delete reads the shared
 * mcommentBean/mreplyInfoBean target pair, and HTTP_MODEL tells disposeUserOption which kind of
 * response it is applying; releaseAudio undoes the EventBus registration.
 */
package com.zenreren.themetalk.v5;

import io.reactivex.functions.Consumer;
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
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
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.themetalk.utils.ToolUtil;
import com.zenreren.themetalk.utils.URIEncoder;
import com.zenreren.themetalk.v5.adapter.CommentAdapterV5;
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

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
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

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.tbruyelle.rxpermissions2.Permission;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * The inflated talkview layout is added as this frame's only child in init. All network results
 * come back through callbacks that update views, so the methods that touch views expect to run on
 * the main thread.
 */
public class TalkViewV5 extends FrameLayout {
    private static final String TAG = "TalkView";
    private TextView ivquestion;
    private ImageView iv_switcher;
    /**
     * 发送按钮
     */
    private TextView btnsend;
    /**
     * 输入框
     */
    private EditText editText;
    /**
     * 表情布局view
     */
    private EmotionView mEmotionView;
    /**
     * 输入框键盘布局
     */
    private ConstraintLayout llinput;
    /**
     * Root of the keyboard area, used as the anchor when the delete popup is shown at the bottom
     * of the window.
     */
    private ConstraintLayout llroot;

    /**
     * 刷新控件
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * recycleview
     */
    private RecyclerView mRecyclerView;
    /**
     * Receives mcommentBeanList through submitList. Every call site follows submitList with
     * notifyDataSetChanged, so rows are redrawn even when the same list object is passed again.
     */
    private CommentAdapterV5 mCommentAdapter;
    private ImageView ivvoiceSwitcher;
    private ImageView ivaddImage;

    /**
     * Operation code recorded by each request method just before its request starts, then read by
     * disposeUserOption to decide how to apply the server reply. Only the most recent request's
     * code is kept, so one response is interpreted with the code of whichever request was started
     * last.
     */
    private int HTTP_MODEL;
    private final int DELETE_COMMENT_INFO = 4;
    private final int DELETE_Reply_INFO = 5;
    private final int GET_COMMENT_INFO = 1;
    private final int INSERT_COMMENT_INFO = 2;
    private final int INSERT_Reply_INFO = 3;

    private Activity mActivity;
    private String mcontent;
    private UserModelV5 muserModel;
    /**
     * Reply chosen in a row, or null. When it is set, the next send becomes a reply to that reply
     * and the delete popup deletes that reply, because it is checked before mcommentBean.
     */
    private CommentBean.ReplyInfoBean mreplyInfoBean;
    /**
     * Comment chosen in a row, or null. With no reply target set, a send becomes a reply to this
     * comment and a delete removes the whole comment. When both targets are null, a send posts a
     * new top-level comment.
     */
    private CommentBean mcommentBean;
    private RecordButton mAudioRecorderButton;
    private KProgressHUD mKProgressHUD;
    private KeybordStateable mKeybordStateable;
    /**
     * True between a keyboard-show event and the next keyboard-hide event, and cleared again when
     * the emotion panel opens in showEmotionPanel.
     */
    private boolean bKeyboardShowing = false;
    /**
     * Holds the complete list of loaded comments across pages. Pages are appended on load-more,
     * and the list is cleared only by a refresh.
     */
    private List<CommentBean.CommentFileBean> commentFileBeanList = new ArrayList<>();
    private List<CommentBean> mcommentBeanList = new ArrayList<>();
    private TextView tvempty;

    private int emotion_map_type = 1;
    private RxPermissions rxPermissions;
    private LinearLayout ll_emotion_layout;
    private RecyclerView mdetailRecycleview;
    private TextView tvreplayDetailTotal;
    private CommentDetailAdapter mcommentDetailAdapter;
    private EditText editTextReplay;
    private PopupWindow popupWindow;
    private TextView tv_popudelete;
    private TextView tv_popucancel;
    private boolean iscancelReply = false;
    private PopupWindow popupWindowDetail;
    private boolean isinitPopu = true;
    private PopupWindow popupWindowemotion;
    private PopupWindow popupWindowcomment;
    private PopupWindow mpopwindowImage;
    private String uploadPPhotoPath;
    private String mremotePath;
    private UploadResultV5 mUploadResult;
    private String mlocalFile;
    private int maudioSenconds;
    private String msendContent;
    private Context context;
    /**
     * Emotion panel height in pixels. It is refreshed from the view on every outside-touch check
     * and set to the keyboard height when a new portrait keyboard height is detected.
     */
    private int memotionHeight = 0;
    /**
     * Screen height minus the status bar, computed once in init, and used as the reference when
     * deciding whether a touch fell outside the keyboard area.
     */
    private int screenHeight;
    private boolean istouchoutside = false;
    /**
     * 是否是横屏
     */
    private boolean mislandscape = false;
    /**
     * Last soft keyboard height seen in portrait. It stays 0 until a keyboard-show event has been
     * received, and the outside-touch check falls back to the panel height while it is 0.
     */
    private int sKeyBoardHeight;
    /**
     * 评论内容分页
     */
    private int mCurrentPage = 1;
    /**
     * KeyboardCallback implementation that reports panel and keyboard state and clears the reply
     * target when the user taps away from the input area.
     */
    private KeyboardCallback keyboardCallback = new KeyboardCallback() {
        @Override
        public void hideEmotionPanel() {
            // Hiding the panel restores ADJUST_RESIZE so the window resizes again when the system
            // keyboard appears. Any reply target is dropped here, so the next send posts a new
            // comment.
            if (mEmotionView.getVisibility() != GONE) {
                mEmotionView.setVisibility(GONE);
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
        public boolean isTouchKeyboardOutside(int y) {
            // The panel height uses the measured keyboard height when one is known, and otherwise
            // the emotion panel height. For example, an input bar of 120 plus a keyboard of 800
            // passes 920 together with screenHeight and the touch y.
            memotionHeight = mEmotionView.getHeight();
            int panelHeight = sKeyBoardHeight == 0 ? memotionHeight : sKeyBoardHeight;

            istouchoutside = InputMethodUtils.isTouchKeyboardOutside(llinputHeight + panelHeight, screenHeight, y);

            if (istouchoutside) {
                // When the user touches outside with nothing typed, the reply target is dropped.
                // Typed text keeps its target so a half-written reply is not turned into a new
                // comment.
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
    /**
     * Measured height of the input bar. It is 0 until the delayed measurement posted by initView
     * or initLayout has run 500 ms later.
     */
    private int llinputHeight = 0;
    /**
     * Created in initView, so the edit-text touch handler and the emotion and question buttons
     * need initView to have run first.
     */
    private InputPopuwindow mInputPopuwindow;
    /**
     * 回复详情界面的数据
     */
    private List<CommentBean.ReplyInfoBean> mReplayDetailBeanList = new ArrayList<>();

    /**
     * All three constructors delegate to init, so the view is set up the same way whether it is
     * created in code or inflated from XML.
     */
    public TalkViewV5(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TalkViewV5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TalkViewV5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Tracks the system keyboard through SoftKeyBoardListener, keeps the emotion panel sized like
     * the keyboard, and clears reply targets when the keyboard closes.
     */
    private void addKeyboardGolbalListener() {

        SoftKeyBoardListener.setListener(mActivity,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        Log.i(TAG, "onLayoutChange: 弹出 " + height);

                        // The height is recorded only when it changes and only in portrait. The
                        // emotion panel is resized to match, so switching between keyboard and
                        // panel keeps the same height. Landscape keyboards are ignored so they do
                        // not shrink the portrait panel.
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
                        // The switcher icon offers the keyboard while the emotion panel is up and
                        // the panel otherwise.
                        if (mEmotionView.getVisibility() == VISIBLE) {
                            iv_switcher.setImageResource(R.drawable.topic_t_normal);
                        } else {
                            iv_switcher.setImageResource(R.drawable.topic_e_normal);
                        }
                        bKeyboardShowing = false;
                        mEmotionView.getVisibility();
                        // While the reply-detail popup is open, closing the keyboard always drops
                        // the reply target and resets that popup's hint. On the main input,
                        // targets are cleared only when the panel is hidden and the field is
                        // empty, so a half-written reply keeps its target.
                        if (popupWindowDetail.isShowing()) {
                            mreplyInfoBean = null;
                            editTextReplay.setHint("输入文字参与互动...");
                        } else {
                            if (mreplyInfoBean != null || mcommentBean != null) {
                                if (mEmotionView.getVisibility() == GONE) {
                                    Log.i(TAG, "keyBoardHide: ");
                                    editText.setHint("输入文字参与互动...");
                                    if (editText.getText().toString().equals("")) {
                                        mcommentBean = null;
                                        mreplyInfoBean = null;
                                    }
                                }
                            }

                        }

                        Log.i(TAG, "onLayoutChange: 隐藏 " + mEmotionView.getVisibility());

                    }

                });
    }

    /**
     * Removes the last local recording after a send attempt. Only a path whose extension is
     * exactly ".aac" is deleted, so a picked image file such as "/x/p.jpg" is left in place.
     */
    private void deleteAudioFile() {
        if (mlocalFile != null) {
            String substring = mlocalFile.substring(mlocalFile.lastIndexOf("."));
            if (substring.equals(".aac")) {
                File file = new File(mlocalFile);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

    }


    /**
     * Applies a server reply according to HTTP_MODEL. A null or empty result only shows the
     * network-error toast. Each mode updates the local list, then a shared tail resets either the
     * detail popup's input or the main input and its targets. A JSONException, which only the
     * reply-insert branch can raise, is logged and the rest of the method is skipped.
     */
    private void disposeUserOption(String result) {
        try {

            if (result == null || result.equals("")) {
                Toast.makeText(context, "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            } else {
                // When the main list becomes empty the empty label is shown. The host is told the
                // deleted comment ID with code 1.
                if (HTTP_MODEL == DELETE_COMMENT_INFO) {
                    Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
                    if (popupWindowDetail.isShowing()) {
                        ArrayList<CommentBean> arrayList = new ArrayList<>();
                        mcommentDetailAdapter.updateData(arrayList);
                        mcommentDetailAdapter.notifyDataSetChanged();
                        mcommentBeanList.remove(mcommentBean);
                    } else {
                        mcommentBeanList.remove(mcommentBean);
                        if (mcommentBeanList.size() == 0) {
                            tvempty.setVisibility(VISIBLE);
                        }
                    }
                    mKeybordStateable.DisposeComment(mcommentBean.getCommentID(), 1);

                } else if (HTTP_MODEL == DELETE_Reply_INFO) {
                    Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
                    if (popupWindowDetail.isShowing()) {
                        // In the detail popup, the reply is removed from the selected comment's
                        // own reply list. The index check makes a reply that is already gone a
                        // no-op.
                        int i = mcommentBean.getReplyInfo().indexOf(mreplyInfoBean);
                        if (i != -1) {
                            mcommentBean.getReplyInfo().remove(i);
                        }
                        mcommentDetailAdapter.notifyDataSetChanged();
                    } else {
                        int i = mcommentBeanList.indexOf(mcommentBean);
                        mcommentBeanList.get(i).getReplyInfo().remove(mreplyInfoBean);
                    }
                } else if (HTTP_MODEL == INSERT_COMMENT_INFO) {
                    // A new top-level comment is not inserted locally. The list is reloaded from
                    // page 1 so the server's ordering and IDs are used.
                    getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(), true);
                    tvempty.setVisibility(GONE);
                    //隐藏软键盘、表情
                    hideEmotionPanel();
                    mKeybordStateable.keybordHide();
                    iv_switcher.setImageResource(R.drawable.topic_e_normal);
                    // The text before the first "$" in the result is passed to the host with code
                    // 2. For example, "abc$rest" yields "abc".
                    String content = result.substring(0, result.indexOf("$"));
                    Log.i(TAG, "disposeUserOption: content " + content);
                    mKeybordStateable.DisposeComment(content, 2);
                    Toast.makeText(context, "评论成功!", Toast.LENGTH_SHORT).show();
                } else if (HTTP_MODEL == INSERT_Reply_INFO) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String datestr = sdf.format(new Date());
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);

                    CommentBean.ReplyInfoBean replyInfoBean = new CommentBean.ReplyInfoBean();
                    replyInfoBean.setCourseID(muserModel.getCourseID());
                    replyInfoBean.setReplyID(jsonObject.getString("ID"));
                    replyInfoBean.setReplyContent(mcontent);
                    replyInfoBean.setUserID(muserModel.getCurUserID());
                    replyInfoBean.setUserName(muserModel.getCurUserName());
                    replyInfoBean.setCreatedTime(datestr);
                    replyInfoBean.setOrderNo(jsonObject.getString("OrderNo"));
                    replyInfoBean.setPhotoUrl(muserModel.getCurUserPhotoUrl());
                    // The replied-to name is the chosen reply's author when replying to a reply,
                    // and the comment's author when replying to the comment itself.
                    if (mreplyInfoBean != null) {
                        replyInfoBean.setBeRepliedUserName(mreplyInfoBean.getUserName());
                    } else {
                        replyInfoBean.setBeRepliedUserName(mcommentBean.getUserName());
                    }

                    int i = mcommentBeanList.indexOf(mcommentBean);
                    if (mcommentBeanList.get(i).getReplyInfo() != null) {
                        mcommentBeanList.get(i).getReplyInfo().add(0, replyInfoBean);
                    }
                    mKeybordStateable.keybordHide();
                    hideEmotionPanel();
                    iv_switcher.setImageResource(R.drawable.topic_e_normal);
                    mcommentBeanList.get(i).setReplyCount(mcommentBeanList.get(i).getReplyCount() + 1);
                    mCommentAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "评论成功!", Toast.LENGTH_SHORT).show();
                }
                // The shared tail clears the input that was used: the detail popup's field, or the
                // main field together with both targets so the next main send is a top-level
                // comment.
                if (popupWindowDetail.isShowing()) {
                    editTextReplay.setText("");
                    editTextReplay.setHint("");
                    mcommentDetailAdapter.notifyDataSetChanged();
                } else {
                    mCommentAdapter.submitList(mcommentBeanList);
                    mCommentAdapter.notifyDataSetChanged();

                    mcommentBean = null;
                    mreplyInfoBean = null;

                    editText.setHint("输入文字参与互动...");
                    editText.setText("");
                }
            }
            // The HUD is closed here as well, because callers may show it before the request. The
            // focused view's keyboard is hidden only in that case.
            if (mKProgressHUD.isShowing()) {
                mKProgressHUD.dismiss();
                InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the classroom's storage server settings once and stores them in ServerInfoConstant
     * for later use. A failure is only logged.
     */
    private void getServerInfo() {
        CommentDaoV5.getServerInfo(muserModel.getClassroomId(), new CommentDaoResultCallback<GetServerInfoResult>() {
            @Override
            public void onSuccess(GetServerInfoResult result) {
                Log.i(TAG, "onSuccess: " + result.toString());
                ServerInfoConstant.set(
                        result.getServerIp(),
                        result.getServerPort(),
                        result.getServerIpWAN(),
                        result.getServerPortWAN(),
                        result.getMacAddr(),
                        result.getDiskName(),
                        result.getMountId(),
                        result.getVirtualPath(),
                        result.getFormatUrl(),
                        result.getFormatWanUrl()
                );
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
     * 初始化评论框布局
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Registration happens on every construction and is balanced only by releaseAudio, which
        // the host must call before discarding the view.
        EventBus.getDefault().register(this);
        // Configures the global ImageLoader singleton before the adapter can request any row
        // images.
        initImageLoader(context);
        this.context = context;
        //初始化软键盘管理
        DisplayKeyboardUtils.init(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated without a parent and attached below with MATCH_PARENT params, so the whole
        // layout fills this frame.
        View mView = mInflater.inflate(R.layout.talkview, null);
        //设置自定义组合控件的宽高
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tvempty = mView.findViewById(R.id.tv_talk_empty);
        mRefreshLayout = mView.findViewById(R.id.refreshLayout);
        mRecyclerView = mView.findViewById(R.id.talk_recyclerview);
        llroot = mView.findViewById(R.id.ll_keyboard_root);
        ivquestion = mView.findViewById(R.id.iv_ask_question);
        mEmotionView = mView.findViewById(R.id.emotionview);
        iv_switcher = mView.findViewById(R.id.iv_show_emotion);
        editText = mView.findViewById(R.id.et_input);
        btnsend = mView.findViewById(R.id.btn_keyboard_send);
        llinput = mView.findViewById(R.id.cl_input_root);
        mAudioRecorderButton = mView.findViewById(R.id.record_button);
        ivvoiceSwitcher = mView.findViewById(R.id.iv_switch_voice);
        ivaddImage = mView.findViewById(R.id.iv_add_image);
        ivvoiceSwitcher.setOnClickListener(mOnClickListener);
        ivaddImage.setOnClickListener(mOnClickListener);
        btnsend.setOnClickListener(mOnClickListener);
        iv_switcher.setOnClickListener(mOnClickListener);
        ivquestion.setOnClickListener(mOnClickListener);
        // 输入框不弹出系统键盘，点击时改由输入弹窗处理
        editText.setInputType(InputType.TYPE_NULL);
        initKeyboard();

        // Both popups are created during init because keyboard, delete and send handlers call
        // popupWindowDetail.isShowing() and would fail if it were still null.
        initDeletePopu();//初始化删除popu
        initDetailPopu();//初始化评论详情popu
        addView(mView, params);

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // Rows are matched by comment ID and treated as unchanged when text, recommend flag and
        // recommend count are equal. The reply count is not compared, which is one reason
        // notifyDataSetChanged follows each submit.
        mCommentAdapter = new CommentAdapterV5(context, new DiffUtil.ItemCallback<CommentBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull CommentBean oldItem, @NonNull CommentBean newItem) {
                return oldItem.getCommentID().equals(newItem.getCommentID());
            }

            @Override
            public boolean areContentsTheSame(@NonNull CommentBean oldItem, @NonNull CommentBean newItem) {
                return oldItem.getCommentContent().equals(newItem.getCommentContent())
                        && oldItem.getIsRecommend() == newItem.getIsRecommend()
                        && oldItem.getRecommendNum() == newItem.getRecommendNum()
                        ;
            }
        });
        mRecyclerView.setAdapter(mCommentAdapter);

        // A pull-down refresh reloads page 1 and replaces the list, while a pull-up fetches the
        // next page and appends it. Both use the ids from the user model, so they need initView to
        // have run.
        mRefreshLayout.setOnRefreshLoadMoreListener(
                new OnRefreshLoadMoreListener() {

                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(), false);

                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(), true);
                    }

                });

        mRefreshLayout.setFooterTriggerRate(0.1f);

        // The status bar is subtracted so that the outside-touch check compares against the usable
        // window height.
        screenHeight = DisplayUtils.getScreenHeightPixels(context) - DisplayKeyboardUtils.getStatusBarHeight();
        editText.setHint("输入文字参与互动...");

    }

    /**
     * 初始化评论删除popu
     */
    private void initDeletePopu() {
        // Bottom confirmation popup for deletes. It is focusable, and a background drawable is
        // set, even though it is transparent, so that touches outside it can dismiss it.
        View mview = LayoutInflater.from(context).inflate(R.layout.pupu_deletereply, null, false);
        popupWindow = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.animTranslate);
        tv_popudelete = mview.findViewById(R.id.tv_pupu_delete);
        tv_popucancel = mview.findViewById(R.id.tv_popu_cancel);
        tv_popudelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is checked first because callbackDeleteReply sets both targets.
                // Testing the comment first would delete the whole comment instead of one reply.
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

        // Dismissing always drops the reply target. The comment target survives while the detail
        // popup is open, because that popup still works on the same comment.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!popupWindowDetail.isShowing()) {
                    mcommentBean = null;
                }
                mreplyInfoBean = null;
            }
        });
    }

    /**
     * 删除评论的操作
     */
    private void DeleteCommentData() {
        // HTTP_MODEL is set before the request so disposeUserOption reads the reply as a comment
        // delete. On success, disposeUserOption runs before popupWindow.dismiss because the
        // dismiss listener clears mcommentBean, which disposeUserOption still needs.
        HTTP_MODEL = DELETE_COMMENT_INFO;
        String commentID = mcommentBean.getCommentID();
        Log.i(TAG, "DeleteCommentData: " + commentID);
        RequestBody.create(MediaType.parse("multipart/form-data"), commentID);
        mKProgressHUD.setDetailsLabel("正在删除...").setCancellable(false).show();
        CommentDaoV5.deleteComment(commentID, new CommentDaoResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                disposeUserOption(result);
                popupWindow.dismiss();
                mKProgressHUD.dismiss();
            }

            @Override
            public void onFail(String msg) {
                mRefreshLayout.finishRefresh();
                popupWindow.dismiss();
                mKProgressHUD.dismiss();
                Toast.makeText(context, "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                mKProgressHUD.dismiss();
            }
        });
    }

    /**
     * 删除回复的操作
     */
    private void DeleteReplyData() {
        // Uses the RxHttp service against the user's web URL rather than CommentDaoV5. The success
        // path keeps the same order as the comment delete: apply the result first, then dismiss,
        // because dismissing clears the reply target.
        HTTP_MODEL = DELETE_Reply_INFO;
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl())
                .getSyncServer()
                .DeleteReply(mreplyInfoBean.getReplyID())
                .compose(RxSchedulers.observableIO2Main(mActivity))
                .subscribe(new ProgressObserver<String>(mActivity) {

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: " + result);
                        disposeUserOption(result);
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        popupWindow.dismiss();
                        Toast.makeText(context, "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * 评论详情popu
     */
    private void initDetailPopu() {

        // Full-screen, focusable popup showing one comment's replies, with its own input and send
        // button.
        View mview = LayoutInflater.from(context).inflate(R.layout.popu_comment_detail, null, false);
        popupWindowDetail = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindowDetail.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindowDetail.setOutsideTouchable(true);
        popupWindowDetail.setTouchable(true);
        popupWindowDetail.setAnimationStyle(R.style.animTranslate);
        mdetailRecycleview = mview.findViewById(R.id.talk_detail_recyclerview);
        tvreplayDetailTotal = mview.findViewById(R.id.tv_replay_detail_total);
        mdetailRecycleview.setLayoutManager(new LinearLayoutManager(context));
        editTextReplay = mview.findViewById(R.id.et_replay_detail);
        ImageView imageView = mview.findViewById(R.id.iv_comment_detail_return);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowDetail.dismiss();
                mCommentAdapter.notifyDataSetChanged();
            }
        });
        popupWindowDetail.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the popup closes, the selected comment's reply count is set to the size of
                // mReplayDetailBeanList. Both targets are then cleared so the main input goes back
                // to posting top-level comments.
                int i = mcommentBeanList.indexOf(mcommentBean);
                if (i != -1) {
                    mcommentBeanList.get(i).setReplyCount(mReplayDetailBeanList.size());
                    mCommentAdapter.notifyDataSetChanged();
                }
                mcommentBean = null;
                mreplyInfoBean = null;
                popupWindowDetail.dismiss();
                mCommentAdapter.notifyDataSetChanged();
            }
        });

        TextView tvsend = mview.findViewById(R.id.tv_replay_detail_send);
        tvsend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text sent from the detail popup goes through the same sendComment routing, so
                // the current targets decide what kind of post it becomes.
                sendComment(editTextReplay.getText().toString().trim());
            }
        });
    }

    /**
     * Loads one page of comments into the shared list. A failure leaves mCurrentPage unchanged, so
     * a retry asks for the same page again.
     */
    public void getCommentData(final String CourseID, final String ClassId, final String userid, final boolean isRefresh) {
        if (isRefresh){
            mCurrentPage = 1;
        }
        CommentDaoV5.getCommentData(CourseID, ClassId, userid,mCurrentPage, new CommentDaoResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                // Both indicators are stopped because the same callback serves refresh and
                // load-more. The page counter advances even when the page is empty.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                mCurrentPage++;
                if (isRefresh){
                    mcommentBeanList.clear();
                }
                List<CommentBean> addlist = addToData(result);
                if (addlist != null && !addlist.isEmpty()) {
                    mcommentBeanList.addAll(addlist);
                }
                if (mcommentBeanList == null || mcommentBeanList.size() <= 0) {
                    tvempty.setVisibility(VISIBLE);
                } else {
                    tvempty.setVisibility(GONE);
                }
                // The user model's outside-network flag is handed to the adapter before the list
                // is submitted.
                mCommentAdapter.setInternetFlag(muserModel.isOutInternet());
                mCommentAdapter.submitList(mcommentBeanList);
                mCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "onFailure: " + msg);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                Toast.makeText(context, "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each array element is read back as a string and parsed separately by Gson into a
     * CommentBean. A null input gives an empty list. A parse error ends the loop but keeps the
     * elements already parsed; for example, a failure at index 2 returns elements 0 and 1.
     */
    private List<CommentBean> addToData(String contents) {
        List<CommentBean> commentBeanList = new ArrayList<>();
        if (contents == null) {
            return commentBeanList;
        }
        try {
            JSONArray jsonArray = new JSONArray(contents);
            for (int i = 0; i < jsonArray.length(); i++) {
                CommentBean commentBean = new Gson().fromJson(jsonArray.getString(i), CommentBean.class);
                commentBeanList.add(commentBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentBeanList;
    }

    /**
     * Parses replies the same way as addToData, then reverses their order. For example, [a, b, c]
     * is returned as [c, b, a]. A parse failure keeps the replies read so far, which are reversed
     * as well.
     */
    private List<CommentBean.ReplyInfoBean> addReplayToData(String contents) {
        List<CommentBean.ReplyInfoBean> replyInfoBeanList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(contents);
            for (int i = 0; i < jsonArray.length(); i++) {
                CommentBean.ReplyInfoBean replyInfoBean = new Gson().fromJson(jsonArray.getString(i), CommentBean.ReplyInfoBean.class);
                replyInfoBeanList.add(replyInfoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(replyInfoBeanList);
        return replyInfoBeanList;
    }

    /**
     * Rebinds the input controls to the views with the same ids in the activity's layout, then
     * reattaches the click and touch handlers. The bar height is measured 500 ms later, after
     * layout has given it a size.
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
     * Must be called once after construction and before any user action. It stores the activity,
     * user model and host callback, which almost every other method uses, and points both HTTP
     * helpers at the user's web URL.
     */
    public void initView(Activity mActivity, UserModelV5 muserModel, KeybordStateable mKeybordStateable) {
        Log.i(TAG, "initView: " + muserModel.isOutInternet());
        this.mActivity = mActivity;
        this.muserModel = muserModel;
        this.mKeybordStateable = mKeybordStateable;
        ApiUtil.setBaseUrl(muserModel.getWebUrl());
        Map<String, Object> headerMap = new HashMap<>();
        // Token header in the form token;userId;student;schoolId. For example, token T, user 7 and
        // school 3 give "T;7;student;3".
        headerMap.put("x-token", String.format("%s;%s;%s;%s", this.muserModel.getToken(),
                this.muserModel.getCurUserID(), "student", this.muserModel.getSchoolId()));
        RxHttp.getInstance().addHeadMaps(headerMap);
        Utils.init(mActivity.getApplication());
        ForbidWordsUtil.init(context);
        // The cast requires the host to be an AppCompatActivity; any other Activity throws
        // ClassCastException here.
        rxPermissions = new RxPermissions((AppCompatActivity) mActivity);
        mInputPopuwindow = new InputPopuwindow(context, mActivity, mPopuKeyboardCallback);
        mCommentAdapter.setReplayCallback(replayCallback, this.muserModel.getCurUserID());
        // autoRefresh fires the refresh listener, which loads page 1. That is why muserModel is
        // assigned above, before this call.
        mRefreshLayout.autoRefresh();
        // The HUD is built once. Later calls reuse it and change only its details label and
        // whether it can be cancelled.
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(mActivity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待")
                    .setDetailsLabel("正在发表评论...")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5F);
        }
        llinput.postDelayed(new Runnable() {
            @Override
            public void run() {
                llinput.measure(0, 0);
                llinputHeight = llinput.getHeight();
                Log.i(TAG, "init: llinput.getHeight()" + llinput.getHeight());
            }
        }, 500);
        getServerInfo();
    }

    private void initPhotoWindow() {
    }

    /**
     * Calls Display.getRealMetrics through reflection and subtracts the usable display height from
     * the real height. For example, 2340 minus 2210 gives 130. Any reflection failure returns 0.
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

    /**
     * 初始化软键盘
     */
    private void initKeyboard() {
        Log.i(TAG, "initKeyboard: ");
        // On finger-up the input popup opens with true. Returning false lets the EditText still
        // handle the touch itself, and its TYPE_NULL input type stops it from opening the system
        // keyboard.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mInputPopuwindow.show(v, true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mExampleDimension);
        mTextPaint.setColor(mExampleColor);
        mTextWidth = mTextPaint.measureText(mExampleString);
        mTextHeight = mTextPaint.getFontMetrics().bottom;
    }

    /**
     * @param uploadPPhotoPath 图片路径
     */
    public void setUploadPFilePath(String uploadPPhotoPath, String comment) {
        this.uploadPPhotoPath = uploadPPhotoPath;
        if (this.uploadPPhotoPath != null) {
            uploadFile(uploadPPhotoPath, comment);
        } else {
            InsertCommentData(comment);
        }

    }

    /**
     * Uploads the file first, then posts the comment with it attached. The local path is kept so
     * InsertCommentData can derive the file type, size and name, and so deleteAudioFile can remove
     * a recording afterwards. On failure the server's message is shown when it has one, and the
     * generic error otherwise.
     */
    private void uploadFile(String filpath, final String comment) {

        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }
        mlocalFile = filpath;
        // A successful upload stores both the storage path and the full result. InsertCommentData
        // treats a non-null mremotePath as "attach this upload".
        CommentDaoV5.upload(UploadResType.CommentRes.getType(), filpath, new CommentDaoResultCallback<UploadResultV5>() {
            @Override
            public void onSuccess(UploadResultV5 result) {
                mremotePath = result.getStoragePath();
                mUploadResult = result;
                InsertCommentData(comment);
            }

            @Override
            public void onFail(String msg) {
                mKProgressHUD.dismiss();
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

    /**
     * Sets memory and disk caching for all images, three loader threads, MD5-hashed cache file
     * names and last-in-first-out task order, so the images requested most recently load first.
     */
    private void initImageLoader(Context context) {
        ImageLoader.getInstance().init(
                new ImageLoaderConfiguration.Builder(context)
                        .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisk(true)
                                .build())
                        .threadPoolSize(3)
                        .writeDebugLogs()
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .build());
    }


    /*
     * 点击按钮方法
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_add_image) {

                if (mcommentBean != null) {
                    ToastUtils.showShort("暂不支持语音和图片回复!");
                    return;
                }
                hideEmotionPanel();
                iv_switcher.setImageResource(R.drawable.topic_e_normal);
                InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
                mKeybordStateable.addImageCallback(v);


            } else if (v.getId() == R.id.iv_switch_voice) {
                if (!hasPermission()) {
                    requestPermission();
                } else {
                    if (mcommentBean != null) {
                        ToastUtils.showShort("暂不支持语音和图片回复!");
                        return;
                    }
                    showVoiceDialog();
                }
            } else if (v.getId() == R.id.btn_keyboard_send) {
                // A pending image takes priority. It is uploaded with the typed text even if a
                // reply target is set.
                if (uploadPPhotoPath != null) {
                    uploadFile(uploadPPhotoPath, editText.getEditableText().toString().trim());
                    return;
                }
                sendComment(editText.getEditableText().toString().trim());
            } else if (v.getId() == R.id.iv_show_emotion) {
                mInputPopuwindow.show(v, false);
            } else if (v.getId() == R.id.iv_ask_question) {
                mInputPopuwindow.show(v, true);
            }
        }

    };

    /**
     * Posts text according to the current targets. An empty string is allowed only when an image
     * is pending. With no target the text becomes a comment, uploading first if an image is
     * pending. A reply target gives InsertReplyData, and a comment target alone gives
     * InsertCommentOtherData. For example, a comment target with "hi" calls
     * InsertCommentOtherData("hi").
     */
    private void sendComment(String s) {
        if (s.equals("") && uploadPPhotoPath == null) {
            Toast.makeText(context, "提问内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Kept so that disposeUserOption can fill in the locally built reply with the text
            // actually sent.
            mcontent = s;
            if (mreplyInfoBean == null && mcommentBean == null) {
                if (uploadPPhotoPath != null) {
                    uploadFile(uploadPPhotoPath, s);
                    return;
                }
                InsertCommentData(s);
            } else {

                if (mreplyInfoBean != null) {
                    InsertReplyData(s);
                } else if (mcommentBean != null) {
                    InsertCommentOtherData(s);
                }


            }
        }

    }

    /**
     * 学生老师回复其他人的评论
     */
    private void InsertCommentOtherData(String comment) {

        if (ForbidWordsUtil.isContaintBadWord(comment, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        HTTP_MODEL = INSERT_Reply_INFO;
        // Pipe-separated fields:
        // course|commentId||text|userId|userName|commentAuthorId|||orderNo|photoUrl|. The text is
        // URI-encoded so that a "|" in it, which becomes %7C, cannot break the field layout.
        String requestString = muserModel.getCourseID() + "|" + mcommentBean.getCommentID() + "||"
                + URIEncoder.encodeURIComponent(comment) + "|" + muserModel.getCurUserID()
                + "|" + muserModel.getCurUserName() + "|" + mcommentBean.getUserID() + "|||" + mcommentBean.getOrderNo() + "|" + muserModel.getCurUserPhotoUrl() + "|";

        Log.i(TAG, "InsertCommentOtherData: " + requestString);


        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl())
                .createApi(ApiService.class)
                .InsertMultiReply(RequestBody.create(MediaType.parse("multipart/form-data"), requestString))
                .compose(RxSchedulers.observableIO2Main(mActivity))
                .subscribe(new ProgressObserver<String>(mActivity) {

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
                        Toast.makeText(context, "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * 评论回复操作
     *
     * @param comment 回复的内容
     */
    private void InsertReplyData(String comment) {

        if (ForbidWordsUtil.isContaintBadWord(comment, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        HTTP_MODEL = INSERT_Reply_INFO;
        String requestString = muserModel.getCourseID() + "|" + mreplyInfoBean.getCommentID() + "||"
                + URIEncoder.encodeURIComponent(comment) + "|" + muserModel.getCurUserID()
                + "|" + muserModel.getCurUserName() + "|" + mreplyInfoBean.getBeRepliedID() + "||" + mreplyInfoBean.getUserName() + "|" + mreplyInfoBean.getOrderNo() + "|" + muserModel.getCurUserPhotoUrl() + "|";

        Log.i(TAG, "InsertReplyData: " + requestString);


        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl())
                .createApi(ApiService.class)
                .InsertMultiReply(RequestBody.create(MediaType.parse("multipart/form-data"), requestString))
                .compose(RxSchedulers.observableIO2Main(mActivity))
                .subscribe(new ProgressObserver<String>(mActivity) {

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
                        Toast.makeText(context, "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Posts a top-level comment, with at most one attachment from the last upload. When the text
     * is rejected, the HUD is closed because uploadFile may already have shown it.
     */
    private void InsertCommentData(String s) {
        HTTP_MODEL = INSERT_COMMENT_INFO;
        if (ForbidWordsUtil.isContaintBadWord(s, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            if (mKProgressHUD.isShowing()) {
                mKProgressHUD.dismiss();
            }
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        Log.i(TAG, "InsertCommentData: " + mremotePath);

        JsonArray jsonArray = null;
        if (mremotePath != null) {

            // The file type is 2 for an ".aac" recording and 4 for anything else. The duration is
            // the seconds from the last voice recording.
            String substring = mlocalFile.substring(mlocalFile.lastIndexOf("."));
            int resoucesType = 4;
            if (substring.equals(".aac")
            ) {
                resoucesType = 2;
            }

            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("uploaderId", muserModel.getCurUserID());
                jsonObject.addProperty("uploaderName", muserModel.getCurUserName());
                jsonObject.addProperty("fileId", "");
                jsonObject.addProperty("fileSize", getFileSize(mlocalFile));
                jsonObject.addProperty("name", FileUtils.getFileName(mlocalFile));
                jsonObject.addProperty("fileType", resoucesType);
                jsonObject.addProperty("duration", maudioSenconds);
                JsonObject urlObject = new JsonObject();
                urlObject.addProperty("phyPath", mUploadResult.getPhyPath());
                urlObject.addProperty("storagePath", mUploadResult.getStoragePath());
                urlObject.addProperty("url_WAN", mUploadResult.getUrl_WAN());
                urlObject.addProperty("url", mUploadResult.getUrl());
                jsonObject.add("url", urlObject);
                jsonArray = new JsonArray();
                jsonArray.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The remote path is cleared once the attachment is built, so the next comment carries
            // no attachment unless a new upload sets it again.
            mremotePath = null;
        }

        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }
        // jsonArray stays null when nothing was uploaded. On success the recording is deleted and
        // the image preview and pending path are cleared. On failure the recording is deleted too,
        // but uploadPPhotoPath is kept, so the next send uploads the image again.
        CommentDaoV5.insertComment(muserModel, s, jsonArray, new CommentDaoResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                disposeUserOption(result);
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
                deleteAudioFile();
                if (uploadPPhotoPath != null) {
                    mInputPopuwindow.hideImage();
                    uploadPPhotoPath = null;
                }
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "onFailure: " + msg);
                mRefreshLayout.finishRefresh();
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
                deleteAudioFile();
                Toast.makeText(context, "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 获取文件大小，文件不存在时创建空文件并返回0
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fis == null) {
                return 0;
            }
            int size;
            try {
                size = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return size;
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("获取文件大小", "文件不存在!");
        return 0;
    }

    /**
     * 删除指定评论
     *
     * @param CommentID 评论id
     */
    public void deleteLocalComment(String CommentID) {
        CommentBean commentBean = new CommentBean();
        commentBean.setCommentID(CommentID);
        int i = mcommentBeanList.indexOf(commentBean);
        if (i >= 0) {
            mcommentBeanList.remove(i);
            mCommentAdapter.submitList(mcommentBeanList);
            mCommentAdapter.notifyDataSetChanged();
            if (mcommentBeanList.size() == 0) {
                tvempty.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Before API 23, permissions are granted at install time, so the runtime check applies only
     * from API 23 on.
     */
    private boolean hasPermission() {
        return Build.VERSION.SDK_INT < 23 || mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Switches the input bar to voice mode, with the record button shown and the text field
     * hidden, then opens the recording sheet.
     */
    public void setAudioPerssionGranted() {
        ivvoiceSwitcher.setImageResource(R.drawable.topic_t_normal);
        mAudioRecorderButton.setVisibility(VISIBLE);
        editText.setVisibility(GONE);
        showVoiceDialog();
    }

    /**
     * requestEach emits one result per permission. Only a granted RECORD_AUDIO opens recording.
     * The rationale toast can appear for either permission, while the toast pointing to settings
     * appears only for audio.
     */
    public void requestPermission() {
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.name.equals(Manifest.permission.RECORD_AUDIO) && permission.granted) {// 用户已经同意该权限
                            Log.i(TAG, "requestPermission: ");
                            setAudioPerssionGranted();

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,
                            // 那么下次再次启动时，还会提示请求权限的对话框
                            Toast.makeText(context, "录音权限未开启!", Toast.LENGTH_SHORT).show();
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            Log.i(TAG, "requestPermission: ask never again");
                            if (permission.name.equals(Manifest.permission.RECORD_AUDIO)) {
                                Toast.makeText(context, "录音权限未开启,请到设置里授权", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


    }

    /**
     * Shows a bottom sheet with a record button. When recording finishes, the length in seconds is
     * stored and the file is uploaded with empty text, which posts it as a voice comment.
     */
    private void showVoiceDialog() {
        BaseBottomSheetDialog baseBottomSheetDialog = new BaseBottomSheetDialog(context);
        int dialog_voice_id = R.layout.dialog_voice;
        baseBottomSheetDialog.setContentView(dialog_voice_id);
        baseBottomSheetDialog.show();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(dialog_voice_id, null, false);
        // Looks the button up in the sheet's own content view, which was set above. The local
        // variable hides the field of the same name.
        RecordButton mAudioRecorderButton = baseBottomSheetDialog.findViewById(R.id.record_voice_button);
        mAudioRecorderButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

            @Override
            public void onFinishedRecord(String audioPath, int secoend) {
                Log.i(TAG, "onFinish: " + audioPath + "  seconds " + secoend);
                maudioSenconds = secoend;
                uploadFile(audioPath, "");
                baseBottomSheetDialog.dismiss();
            }

            @Override
            public void onStartRecord() {

            }
        });
    }

    /**
     * Teardown the host must call. It unregisters from EventBus before posting FINISH_ACTIVITY, so
     * this view does not receive its own event, and it drops the activity and callback references.
     */
    public void releaseAudio() {
        mCommentAdapter.releaseAudio();
        if (mInputPopuwindow != null) {
            mInputPopuwindow.destory();
        }
        mInputPopuwindow = null;
        rxPermissions = null;
        mActivity = null;
        mcontent = null;
        mKeybordStateable = null;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new MessageEvent("FINISH_ACTIVITY", null));
    }

    public void setVisiableInput(boolean visible) {
        Log.i(TAG, "setVisiableInput: " + visible + "   mEmotionPanel.getVisibility()  " + mEmotionView.getVisibility());
        Log.i(TAG, "setVisiableInput: getCurrentFocus  " + mActivity.getCurrentFocus());
    }

    /**
     * 隐藏表情板
     */
    private void hideEmotionPanel() {
        Log.i(TAG, "hideEmotionPanel: ");
        if (mEmotionView.getVisibility() != GONE) {
            mEmotionView.setVisibility(GONE);
            mEmotionView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.deletepupu_out));
            InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }
    }

    /**
     * 更新表情区域高度
     */
    public void updateEmotionPanelHeight(int keyboardHeight) {
        ViewGroup.LayoutParams emotionLayoutParams = mEmotionView.getLayoutParams();
        if (emotionLayoutParams != null && emotionLayoutParams.height != keyboardHeight) {
            emotionLayoutParams.height = keyboardHeight;
            mEmotionView.setLayoutParams(emotionLayoutParams);
        }
    }

    public boolean isEmotionPanelShowing() {
        return mEmotionView.getVisibility() == VISIBLE;
    }

    public void disableRefresh() {
        mRefreshLayout.setEnabled(false);//禁用刷新控件

    }

    /**
     * While true, keyboard-show events no longer update the stored keyboard height or the panel
     * height.
     */
    public void setisLandscape(boolean mislandscape) {
        this.mislandscape = mislandscape;
    }

    /**
     * Keeps the list in step with events from other screens. With EventBus's default thread mode
     * this handler runs on the posting thread, and because it updates views those events must be
     * posted from the main thread. The comment is found by indexOf on the event's bean.
     */
    @Subscribe
    public void updateData(MessageEvent messageEvent) {
        Log.i(TAG, "updateData: ");
        if (messageEvent.getMsgType().equals("DELETE_REPLY")) {
            CommentBean commentBean = (CommentBean) messageEvent.getObject();
            // A deleted reply lowers the comment's count by one and reports code 1 to the host.
            // ADD_REPLY below raises it by one and reports code 2.
            int i = mcommentBeanList.indexOf(commentBean);
            mcommentBeanList.get(i).setReplyCount(mcommentBeanList.get(i).getReplyCount() - 1);
            mCommentAdapter.submitList(mcommentBeanList);
            mCommentAdapter.notifyDataSetChanged();
            mKeybordStateable.DisposeCommentDetail(commentBean.getCommentID(), 1);

        } else if (messageEvent.getMsgType().equals("DELETE_COMMENT")) {
            CommentBean commentBean = (CommentBean) messageEvent.getObject();

            mcommentBeanList.remove(commentBean);
            mCommentAdapter.submitList(mcommentBeanList);
            mCommentAdapter.notifyDataSetChanged();
            mKeybordStateable.DisposeCommentDetail(commentBean.getCommentID(), 1);

        } else if (messageEvent.getMsgType().equals("THUMB_COMMENT")) {
            CommentBean commentBean = (CommentBean) messageEvent.getObject();
            // Only the first comment with the same ID takes the new recommend count and flag, and
            // the method returns at that point.
            for (int i = 0; i < mcommentBeanList.size(); i++) {
                CommentBean mcbean = mcommentBeanList.get(i);
                if (mcbean.getCommentID().equals(commentBean.getCommentID())) {
                    mcbean.setRecommendNum(commentBean.getRecommendNum());
                    mcbean.setIsRecommend(commentBean.getIsRecommend());
                    mCommentAdapter.submitList(mcommentBeanList);
                    mCommentAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        // This is a separate if after the else-if chain. The event types are distinct strings, and
        // the thumb branch returns early, so each event is handled at most once.
        if (messageEvent.getMsgType().equals("ADD_REPLY")) {
            CommentBean commentBean = (CommentBean) messageEvent.getObject();
            int i = mcommentBeanList.indexOf(commentBean);
            mcommentBeanList.get(i).setReplyCount(mcommentBeanList.get(i).getReplyCount() + 1);
            mCommentAdapter.submitList(mcommentBeanList);
            mCommentAdapter.notifyDataSetChanged();
            mKeybordStateable.DisposeCommentDetail(commentBean.getCommentID(), 2);

        }
    }


    /**
     * Handles row actions coming from the adapter by setting the shared targets, opening the
     * delete popup or starting the reply-detail activity.
     */
    private TalkCallbackV5 replayCallback = new TalkCallbackV5() {
        @Override
        public void callbackReply(CommentBean.ReplyInfoBean replayInfoBean, CommentBean commentBean) {
            mreplyInfoBean = replayInfoBean;
            mcommentBean = commentBean;
            // The reply hint and keyboard appear only inside the detail popup. In the main list,
            // the targets are set and the next send simply uses them.
            if (popupWindowDetail.isShowing()) {
                editTextReplay.setHint("回复 " + ToolUtil.decodeJson(replayInfoBean.getUserName()) + " :");
                editTextReplay.requestFocus();
                InputMethodUtils.showKeyboard(editTextReplay);
            }
        }

        @Override
        public void callbackDeleteComment(CommentBean commentBean) {
            // Only the comment target is set here, so the delete popup's handler removes the whole
            // comment.
            mcommentBean = commentBean;
            popupWindow.showAtLocation(llroot, Gravity.BOTTOM, 0, 0);
            hideEmotionPanel();
            //隐藏软键盘
            InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
        }

        @Override
        public void callbackDeleteReply(CommentBean.ReplyInfoBean replayInfoBean, CommentBean commentBean) {
            Log.i(TAG, "callbackDeleteReply: ");
            mreplyInfoBean = replayInfoBean;
            mcommentBean = commentBean;
            popupWindow.showAtLocation(llroot, Gravity.BOTTOM, 0, 0);
            //隐藏表情区域和软键盘
            hideEmotionPanel();
            InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
        }

        @Override
        public void callbackCommentOther(CommentBean commentBean) {
            Log.i(TAG, "callbackCommentOther 1: " + llinput.getVisibility());
            // Opens the reply-detail screen with the comment and user model. The flag is true here
            // and false in callbalkIntoReplayDetail below.
            Intent intentReplay = new Intent(mActivity, ReplayDetailActivityV5.class);
            intentReplay.putExtra("data", commentBean);
            intentReplay.putExtra("usermodel", muserModel);
            intentReplay.putExtra("keyboardflag", true);
            mActivity.startActivity(intentReplay);
        }

        @Override
        public void callbackRecommand(CommentBean commentBean) {
            // Toggles the like. A comment whose flag is 1 sends false to remove it, and any other
            // value sends true. A success reloads page 1 to get fresh counts.
            boolean greatFlag = commentBean.getIsRecommend() != 1;
            CommentDaoV5.recommend(muserModel.getCourseID(), greatFlag, commentBean.getCommentID(),
                    muserModel.getCurUserID(), new CommentDaoResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if (result) {
                                getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(), true);
                            } else {
                                ToastUtils.showShort("点赞失败");
                            }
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
            Intent intentReplay = new Intent(mActivity, ReplayDetailActivityV5.class);
            intentReplay.putExtra("data", commentBean);
            intentReplay.putExtra("usermodel", muserModel);
            intentReplay.putExtra("keyboardflag", false);
            mActivity.startActivity(intentReplay);
        }
    };

    private int mExampleColor = Color.RED;
    private float mExampleDimension = 0;
    private Drawable mExampleDrawable;
    private TextPaint mTextPaint;
    private float mTextWidth;
    private float mTextHeight;
    private String mExampleString;

    /**
     * Bridges the input popup to this view. Image and voice use performClick so the same target
     * and permission checks run. Deleting the image drops both the pending local path and any
     * uploaded remote path, so the next send is text only.
     */
    private PopuKeyboardCallback mPopuKeyboardCallback = new PopuKeyboardCallback() {
        @Override
        public void sendClick(String contents) {
            Log.i(TAG, "sendClick: " + contents);
            msendContent = contents;
            sendComment(contents);
        }

        @Override
        public void imageClick() {
            ivaddImage.performClick();
        }

        @Override
        public void deleteImage() {
            uploadPPhotoPath = null;
            mremotePath = null;
        }

        @Override
        public void voiceClick() {
            ivvoiceSwitcher.performClick();
        }

        @Override
        public void popuDismiss() {
        }
    };

    /**
     * Opens the input popup in the same mode as the question button, then shows the chosen image
     * as a preview. The stored path makes the next send upload it.
     */
    public void showAddImage(String uploadPPhotoPath) {
        this.uploadPPhotoPath = uploadPPhotoPath;
        mInputPopuwindow.show(ivquestion, true);
        mInputPopuwindow.showAddImage(uploadPPhotoPath);
    }

    public void pauseAudio() {
        mCommentAdapter.pauseAudio();
    }

    public void showEmotionPanel() {
        Log.i(TAG, "showEmotionPanel: ");
        // Cancels any pending hide first so it cannot close the panel that is about to open.
        // ADJUST_NOTHING keeps the layout from jumping while the keyboard is dismissed.
        mEmotionView.removeCallbacks(this.mHideEmotionPanelTask);
        //隐藏系统键盘
        InputMethodUtils.hideKeyboard(editText);
        InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mEmotionView.setVisibility(VISIBLE);
        mEmotionView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.deletepupu_in));
        bKeyboardShowing = false;
    }

    public void showInputBottom() {
        popupWindowcomment.showAtLocation(llroot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Kept in a field so that removeCallbacks in showEmotionPanel can cancel an instance that has
     * already been posted.
     */
    private Runnable mHideEmotionPanelTask = new Runnable() {
        @Override
        public void run() {
            hideEmotionPanel();
        }
    };

}
