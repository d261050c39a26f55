/*
 * Shows one comment (author, time, and either its text or its audio clip or images) above a paged
 * list of replies to it, and lets the current user reply, delete, or toggle a recommendation.
 * onCreate reads the comment, the user model and a keyboard flag from the intent. init then sets
 * the HTTP base URL and token header, binds views, and starts autoRefresh, which reaches
 * getReplayDetail through the listener set in initHandle. The field mReplyInfoBean is shared by
 * the popups, the keyboard listener and the network callbacks: null means sending or deleting
 * targets the comment itself, and non-null means it targets that reply. Changes are broadcast over
 * EventBus as string-typed MessageEvents, and an incoming FINISH_ACTIVITY event closes the screen.
 */
package com.zenreren.themetalk.v522;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.Rx.RxHttp;
import com.zenreren.themetalk.adapter.ReplyDetailAdapter;
import com.zenreren.themetalk.common.PopuKeyboardCallback;
import com.zenreren.themetalk.common.SoftKeyBoardListener;
import com.zenreren.themetalk.common.TalkCallback;
import com.zenreren.themetalk.expression.EmotionUtils;
import com.zenreren.themetalk.expression.SpanStringUtils;
import com.zenreren.themetalk.helper.InputMethodUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.utils.ForbidWordsUtil;
import com.zenreren.themetalk.utils.InputPopuwindow;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.themetalk.utils.ToolUtil;
import com.zenreren.themetalk.v522.http.ApiUtilV522;
import com.zenreren.themetalk.v522.http.CommentDaoResultCallbackV522;
import com.zenreren.themetalk.v522.http.CommentDaoV522;
import com.zenreren.themetalk.v522.voice.AudioPlayerV522;
import com.zenreren.themetalk.view.EmotionView;
import com.zenreren.themetalk.view.FriendsCircleImageLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 回复详情
 */
public class ReplayDetailActivityV522 extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ReplayDetailActivity";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvquestion;

    /**
     * Comment being viewed, from the "data" extra; its recommend state and count are changed in
     * place after a successful toggle, and it is the payload of every EventBus event posted here.
     */
    private CommentBean mCommentBean;
    /**
     * Supplies the server URLs, token and ids; it is dereferenced at the start of init, so the
     * "usermodel" extra must be present.
     */
    private UserModelV522 muserModel;
    private ReplyDetailAdapter mReplyDetailAdapter;
    private KProgressHUD mKProgressHUD;
    private ImageView ivreturn, ivdelete, ivhead;
    private TextView tvreplaycount, tv_comment_recomment, tvcontent, tvtime, tvcount, tvempty, tvuserName, tvsend, ivcomment;
    private EditText etinput;
    private View viewline;
    private EmotionView mEmotionView;
    /**
     * From the "keyboardflag" extra, false when absent; when true the input gets focus and the
     * keyboard one second after init.
     */
    private boolean misShowKeyboard;
    private ConstraintLayout constraintLayout;
    private ImageView ivaudioplay;
    private TextView tvaudiotime;
    private AudioPlayerV522 mAudioPlayer;
    private FriendsCircleImageLayout friendsCircleImageLayout;
    /**
     * File type code compared only against the first attached file; any other value takes the
     * image branch in initHandle.
     */
    private final int AUDIO = 2;
    private final int IMAGE = 1;
    /**
     * Backing list shared with the adapter (given to its constructor and to updateData); cleared
     * on refresh, appended on load-more, and shrunk on reply deletion.
     */
    private List<CommentBean.ReplyInfoBean> mReplayDetailBeanList = new ArrayList<>();

    private PopupWindow mDeleteCommentPopupWindow;
    private InputPopuwindow mInputPopuwindow;

    private TextView tv_popupDelete, tv_popupDeleteTips;
    private View tv_popupViewLine;

    /**
     * Current action target: null means the top-level comment, non-null means this reply. Send and
     * delete both branch on it.
     */
    private CommentBean.ReplyInfoBean mReplyInfoBean = null;
    /**
     * Set by the delete button just before it dismisses the popup, so onDismiss knows not to clear
     * mReplyInfoBean before the delete call reads it.
     */
    private boolean mpopuIsClickButton = false;
    /**
     * Next page to request, starting at 1; reset to 1 on refresh and incremented after each
     * successful fetch.
     */
    private int mCurrentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_detail_v522);
        // Needed for the @Subscribe finishActivity handler; balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The extras are read before init because init uses both beans immediately.
        mCommentBean = (CommentBean) getIntent().getSerializableExtra("data");
        muserModel = (UserModelV522) getIntent().getSerializableExtra("usermodel");
        misShowKeyboard = getIntent().getBooleanExtra("keyboardflag", false);
        init();
    }

    private void init() {

        // Base URL and header must be set before the first request, which autoRefresh triggers
        // later in this method.
        ApiUtilV522.setBaseUrl(muserModel.getWebUrl());
        Map<String, Object> params = new HashMap<>();
        // Four semicolon-joined fields: token, user ID, the literal role "student", school ID;
        // e.g. token "abc", user "u1", school "s9" gives "abc;u1;student;s9".
        params.put("x-token", String.format("%s;%s;%s;%s", muserModel.getToken(), muserModel.getCurUserID(), "student", muserModel.getSchoolId()));
        RxHttp.getInstance().addHeadMaps(params);

        // Initialises the utility library whose ToastUtils and TimeUtils are used below and in the
        // callbacks.
        Utils.init((Application) getApplicationContext());
        ForbidWordsUtil.init(this);
        //UIL的初始化
        initImageLoader(getApplicationContext());
        //初始化播放器
        mAudioPlayer = new AudioPlayerV522(getApplicationContext());
        mRefreshLayout = findViewById(R.id.sr_replay_detail);
        mRecyclerView = findViewById(R.id.talk_detail_recyclerview);
        constraintLayout = findViewById(R.id.cl_multimedia_comment);
        ivaudioplay = findViewById(R.id.iv_audio_play);
        tvaudiotime = findViewById(R.id.tv_audio_duration);
        friendsCircleImageLayout = findViewById(R.id.iv_comment_preview);

        tvreplaycount = findViewById(R.id.tv_comment_replay_count);
        tvcontent = findViewById(R.id.tv_comment_content);
        tvtime = findViewById(R.id.tv_comment_time);
        tvcount = findViewById(R.id.tv_replay_detail_total);
        ivreturn = findViewById(R.id.iv_comment_detail_return);
        tvempty = findViewById(R.id.tv_replay_detail_empty);
        ivhead = findViewById(R.id.iv_comment_userhead);
        tvuserName = findViewById(R.id.tv_comment_username);
        viewline = findViewById(R.id.view_line);
        ivdelete = findViewById(R.id.iv_comment_delete);
        tvsend = findViewById(R.id.tv_replay_detail_send);
        etinput = findViewById(R.id.et_replay_detail);
        ivcomment = findViewById(R.id.iv_comment_other);
        tv_comment_recomment = findViewById(R.id.tv_comment_recomment);
        mEmotionView = findViewById(R.id.emotionview);

        mTvquestion = findViewById(R.id.iv_ask_question);
        // The popup reports its send button through mPopuKeyboardCallback, the same path the
        // inline send button uses; its voice button is hidden here.
        mInputPopuwindow = new InputPopuwindow(getApplicationContext(), this, mPopuKeyboardCallback);
        mInputPopuwindow.hideVoiceImage();

        viewline.setVisibility(View.GONE);
        ivcomment.setVisibility(View.VISIBLE);

        ivcomment.setOnClickListener(this);
        ivreturn.setOnClickListener(this);
        ivdelete.setOnClickListener(this);
        tvsend.setOnClickListener(this);
        mTvquestion.setOnClickListener(this);

        // The adapter is handed the same list instance that the network callbacks mutate.
        mReplyDetailAdapter = new ReplyDetailAdapter(mReplayDetailBeanList, getApplicationContext());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Row actions (reply, delete reply) come back through mTalkCallback; the user ID is passed
        // alongside it.
        mReplyDetailAdapter.setReplayCallback(mTalkCallback, muserModel.getCurUserID());
        mRecyclerView.setAdapter(mReplyDetailAdapter);

        // Appending the current time in milliseconds makes each load a distinct URL, so Glide
        // fetches the avatar again instead of reusing a cached copy.
        Glide.with(getApplicationContext()).load(mCommentBean.getPhotoUrl() + "?t=" + Calendar.getInstance().getTimeInMillis()).into(ivhead);
        tvuserName.setText(ToolUtil.decodeJson(mCommentBean.getUserName()));
        tvtime.setText(TimeUtils.getFriendlyTimeSpanByNow(mCommentBean.getCreatedTime()));
        tvreplaycount.setVisibility(View.GONE);
        // Default to the text layout; initHandle switches to the media area when the comment has
        // files.
        constraintLayout.setVisibility(View.GONE);
        tvcontent.setVisibility(View.VISIBLE);
        tvcontent.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, getApplicationContext(), tvcontent, ToolUtil.decodeJson(mCommentBean.getCommentContent())));
        // initHandle must run before autoRefresh below, because it installs the refresh listener
        // that the automatic refresh fires.
        initHandle();
        initDeletePopu();
        addKeyboardGolbalListener();
        //第一次进来时加载网络
        mRefreshLayout.autoRefresh();
        //关闭自动加载更多
        mRefreshLayout.setEnableAutoLoadMore(false);
        //需要展示键盘
        if (misShowKeyboard) {

            // Focus and keyboard are delayed by 1000 ms.
            etinput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etinput.requestFocus();
                    InputMethodUtils.showKeyboard(etinput);
                }
            }, 1000);
        }

        etinput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before measuring, so leading and trailing whitespace doesn't
                // count toward the limit.
                String checkString = s.toString().trim();
                if (checkString.length() >= 1) {

                    String lastChar = checkString.substring(checkString.length() - 1);
                    //去掉最后的换行
                    if (lastChar.equals("\n")) {
                        checkString = checkString.substring(0, checkString.length() - 1);
                    }
                    // Caps input at 500 characters: 503 trimmed characters are replaced by the
                    // first 500. The setText call re-enters this watcher, which then sees exactly
                    // 500 and stops.
                    if (checkString.length() > 500) {
                        etinput.setText(checkString.substring(0, 500));
                    }
                }
            }
        });

        // Paints the initial recommend icon and count before any toggle.
        setRecommendUi();
        tv_comment_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request asks for the opposite of the current state: it is true when the
                // comment isn't recommended yet (isRecommend != 1).
                boolean isEnableThumb = mCommentBean.getIsRecommend() != 1;
                CommentDaoV522.recommend(muserModel.getCourseID(), isEnableThumb, mCommentBean.getCommentID(), muserModel.getCurUserID(), new CommentDaoResultCallbackV522<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        int currentRecommend = mCommentBean.getRecommendNum();

                        // On a true result the local state is flipped to match: recommended (1)
                        // becomes 2 with count minus one, and anything else becomes 1 with count
                        // plus one. For example, 5 while recommended becomes 4 while not
                        // recommended.
                        if (data) {

                            if (mCommentBean.getIsRecommend() == 1) {
                                mCommentBean.setIsRecommend(2);
                                currentRecommend--;
                            } else {
                                mCommentBean.setIsRecommend(1);
                                currentRecommend++;
                            }

                            mCommentBean.setRecommendNum(currentRecommend);
                            setRecommendUi();
                            // Lets other screens update the same comment's recommend state.
                            EventBus.getDefault().post(new MessageEvent("THUMB_COMMENT", mCommentBean));

                        } else {
                            // A false result leaves the local state unchanged and only shows a
                            // failure toast.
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
        });

    }

    /**
     * 初始化删除评论popu
     */
    private void initDeletePopu() {

        // Built once and reused for both comment and reply deletion; the callers relabel it each
        // time it is shown.
        View mInformCommentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pupu_deletereply, null, false);
        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        mDeleteCommentPopupWindow = new PopupWindow(mInformCommentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A transparent background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        mDeleteCommentPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mDeleteCommentPopupWindow.setOutsideTouchable(true);
        mDeleteCommentPopupWindow.setTouchable(true);
        mDeleteCommentPopupWindow.setAnimationStyle(R.style.animTranslate);

        tv_popupDelete = mInformCommentView.findViewById(R.id.tv_pupu_delete);
        TextView tv_popupCancle = mInformCommentView.findViewById(R.id.tv_popu_cancel);
        tv_popupDeleteTips = mInformCommentView.findViewById(R.id.tv_popu_info);
        tv_popupViewLine = mInformCommentView.findViewById(R.id.view_line_tip);

        tv_popupDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before dismiss(), because dismiss runs onDismiss, which
                // would otherwise clear mReplyInfoBean before the branch below reads it.
                mpopuIsClickButton = true;
                mDeleteCommentPopupWindow.dismiss();
                // No reply target means the whole comment is deleted; otherwise only the selected
                // reply is.
                if (mReplyInfoBean == null) {
                    DeleteCommentData();
                } else {
                    DeleteReplyData();
                }
            }
        });

        tv_popupCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteCommentPopupWindow.dismiss();
                // Cancelling drops the target so a later send or delete falls back to the comment.
                mReplyInfoBean = null;
            }
        });

        mDeleteCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied when the popup was shown.
                bgAlpha(1f);
                // Dismissal by outside tap or back also drops the target; after a delete click the
                // target is kept for the delete call, and the flag is reset for the next showing.
                if (!mpopuIsClickButton) {
                    mReplyInfoBean = null;
                }
                mpopuIsClickButton = false;
            }
        });
    }

    /**
     * Receives row actions from the reply adapter; only replying to a reply and deleting a reply
     * do anything here.
     */
    private TalkCallback mTalkCallback = new TalkCallback() {
        @Override
        public void callbackCommentOther(CommentBean commentBean) {

        }

        @Override
        public void callbackReply(CommentBean.ReplyInfoBean replyInfoBean, CommentBean commentBean) {
            // Storing the reply makes the next send go to InsertReplyData instead of
            // InsertCommentData.
            mReplyInfoBean = replyInfoBean;
            mInputPopuwindow.show(mTvquestion, true);
        }

        @Override
        public void callbackDeleteComment(CommentBean commentBean) {

        }

        @Override
        public void callbackDeleteReply(CommentBean.ReplyInfoBean replyInfoBean, CommentBean commentBean) {
            mReplyInfoBean = replyInfoBean;
            // Reply-deletion mode: the warning text and its divider are hidden, while the
            // comment-deletion path in onClick shows them.
            mDeleteCommentPopupWindow.showAtLocation(ivdelete, Gravity.BOTTOM, 0, 0);
            tv_popupViewLine.setVisibility(View.GONE);
            tv_popupDeleteTips.setVisibility(View.GONE);
            tv_popupDelete.setText("删除回复");
            bgAlpha(0.5f);
        }

        @Override
        public void callbalkIntoReplayDetail(CommentBean commentBean) {

        }
    };

    /**
     * 获取评论的回复数据
     */
    private void getReplayDetail(boolean needClear) {

        Log.i(TAG, "getReplayDetail: " + mCommentBean.getCommentID());

        if (needClear) {
            mCurrentPage = 1;
        }

        //获取评论的回复数据吧
        CommentDaoV522.getReply(mCommentBean.getCommentID(), muserModel.getClassroomId(), muserModel.getCurUserID(), mCurrentPage, new CommentDaoResultCallbackV522<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "onSuccess: " + data);
                // Both indicators are finished because the same method serves refresh and
                // load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

                if (needClear) {
                    mReplayDetailBeanList.clear();
                }

                // The page advances on every success, even when the page came back empty. For
                // example, a refresh requests page 1 and leaves 2, and the next load-more requests
                // 2.
                mCurrentPage++;

                List<CommentBean.ReplyInfoBean> replyInfoBeans = addReplayToData(data);
                if (replyInfoBeans != null && !replyInfoBeans.isEmpty()) {
                    mReplayDetailBeanList.addAll(replyInfoBeans);
                }
                mReplyDetailAdapter.notifyDataSetChanged();
                mReplyDetailAdapter.updateData(mReplayDetailBeanList);
                //设置回复的数量
                tvcount.setText("共" + mReplayDetailBeanList.size() + "条回复");
                // After 1000 ms the empty-state view is shown or hidden according to the list size
                // at that moment.
                tvempty.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mReplayDetailBeanList.size() == 0) {
                            tvempty.setVisibility(View.VISIBLE);
                        } else {
                            tvempty.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {
                // A failure leaves the page counter and the list untouched, so the same page is
                // requested again on the next load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 添加应答给到消息体内部
     *
     * @param data data
     * @return List
     */
    private List<CommentBean.ReplyInfoBean> addReplayToData(String data) {

        List<CommentBean.ReplyInfoBean> replyInfoBeens = new ArrayList<>();
        if (data == null) {
            return replyInfoBeens;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                CommentBean.ReplyInfoBean model = new com.google.gson.Gson().fromJson(jsonArray.getString(i), CommentBean.ReplyInfoBean.class);
                replyInfoBeens.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replyInfoBeens;
    }

    private void initHandle() {

        final String content = ToolUtil.decodeJson(mCommentBean.getCommentContent());

        // The delete icon is shown only when the comment's author is the current user.
        if (mCommentBean.getUserID().equals(muserModel.getCurUserID())) {
            ivdelete.setVisibility(View.VISIBLE);
        } else {
            ivdelete.setVisibility(View.GONE);
        }

        // Any attachment replaces the text view with the media area; the first file's type alone
        // decides between audio and images.
        if (mCommentBean.getCommentFile() != null && mCommentBean.getCommentFile().size() > 0) {
            constraintLayout.setVisibility(View.VISIBLE);
            tvcontent.setVisibility(View.GONE);

            if (mCommentBean.getCommentFile().get(0).getFileType() == AUDIO) {
                ivaudioplay.setVisibility(View.VISIBLE);
                tvaudiotime.setVisibility(View.VISIBLE);
                friendsCircleImageLayout.setVisibility(View.GONE);
                // Duration followed by two apostrophes, e.g. 12 shows as 12''.
                tvaudiotime.setText(mCommentBean.getCommentFile().get(0).getDuration() + "''");

                ivaudioplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "onClick: ivaudioplay");
                        // Tapping while something plays pauses it; if the paused clip was already
                        // bound to this duration view the tap just stops playback, otherwise this
                        // clip starts.
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                            //如果是同一个语音点击，则不再打开
                            if (tvaudiotime.equals(mAudioPlayer.getLastView())) {
                                return;
                            }
                        }
                        mAudioPlayer.setTextView(tvaudiotime);
                        // The out-of-network flag selects the WAN URL, otherwise the regular URL;
                        // either is JSON-decoded and then encoded before playing.
                        if (muserModel.isOutInternet()) {
                            //播放外网地址
                            mAudioPlayer.playUrl(ToolUtil.transEncodeUrl(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(0).getWANHttpUrl())));
                        } else {
                            mAudioPlayer.playUrl(ToolUtil.transEncodeUrl(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(0).getHttpUrl())));
                        }
                    }
                });
            } else {

                //这里才是显示内容
                if (!content.equals("")) {
                    tvcontent.setVisibility(View.VISIBLE);
                }
                ivaudioplay.setVisibility(View.GONE);
                tvaudiotime.setVisibility(View.GONE);
                friendsCircleImageLayout.setVisibility(View.VISIBLE);
                List<String> strings = new ArrayList<>();
                // Collects one URL per attached file, in order, choosing WAN or regular URLs by
                // the same flag as the audio branch.
                for (int i = 0; i < mCommentBean.getCommentFile().size(); i++) {
                    if (muserModel.isOutInternet()) {
                        strings.add(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(i).getWANHttpUrl()));
                    } else {
                        strings.add(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(i).getHttpUrl()));
                    }
                }
                friendsCircleImageLayout.setImageUrls(strings);
            }
        }

        // Refresh restarts from page 1 and load-more appends the next page; both go through
        // getReplayDetail.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //加载评论的数据
                getReplayDetail(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载评论的数据
                getReplayDetail(false);
            }
        });

        // The HUD is built once and shared by the delete and send paths.
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }

    }

    /**
     * Needs mReplyInfoBean to be set (callbackDeleteReply does this). On success the row is
     * removed from the shared list by object equality. The target is cleared in onFail and
     * onComplete, and the HUD is hidden there rather than in onSuccess.
     */
    private void DeleteReplyData() {
        mKProgressHUD.show();
        CommentDaoV522.deleteReply(mReplyInfoBean.getReplyID(), new CommentDaoResultCallbackV522<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "onSuccess: " + data);
                //数据局删除,notify更新
                mReplayDetailBeanList.remove(mReplyInfoBean);
                mReplyDetailAdapter.updateData(mReplayDetailBeanList);
                mReplyDetailAdapter.notifyDataSetChanged();
                tvcount.setText("共" + mReplayDetailBeanList.size() + "条回复");
                // Only shows the empty view; a non-empty list leaves it as it was.
                if (mReplayDetailBeanList.size() == 0) {
                    tvempty.setVisibility(View.VISIBLE);
                }
                // Tells other screens that this comment's replies changed.
                EventBus.getDefault().post(new MessageEvent("DELETE_REPLY", mCommentBean));
                Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String msg) {
                mReplyInfoBean = null;
                mKProgressHUD.dismiss();
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                mReplyInfoBean = null;
                Log.i(TAG, "onComplete: ");
                mKProgressHUD.dismiss();
            }
        });
    }

    /**
     * Deletes the whole comment. Only a non-empty response counts as success: it closes this
     * screen and posts DELETE_COMMENT, while a null or empty response only hides the HUD.
     */
    private void DeleteCommentData() {
        mKProgressHUD.show();
        final String commentId = mCommentBean.getCommentID();
        Log.i(TAG, "DeleteCommentData: " + commentId);
        CommentDaoV522.deleteComment(commentId, new CommentDaoResultCallbackV522<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "onSuccess: " + data);
                mKProgressHUD.dismiss();
                if (data != null && !data.equals("")) {
                    Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                    ReplayDetailActivityV522.this.finish();
                    EventBus.getDefault().post(new MessageEvent("DELETE_COMMENT", mCommentBean));
                }
            }

            @Override
            public void onFail(String msg) {
                mKProgressHUD.dismiss();
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                mKProgressHUD.dismiss();
            }
        });
    }

    /**
     * EventBus subscriber for MessageEvent; any message type other than FINISH_ACTIVITY is
     * ignored.
     */
    @Subscribe
    public void finishActivity(MessageEvent event) {

        if (event.getMsgType().equals("FINISH_ACTIVITY")) {
            ReplayDetailActivityV522.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(ivreturn)) {
            ReplayDetailActivityV522.this.finish();
        } else if (v.equals(ivdelete)) {
            //删除评论
            mReplyInfoBean = null;
            mDeleteCommentPopupWindow.showAtLocation(ivdelete, Gravity.BOTTOM, 0, 0);
            tv_popupDelete.setText("删除留言");
            // Comment-deletion mode shows the warning text and its divider, which the reply path
            // hides.
            tv_popupViewLine.setVisibility(View.VISIBLE);
            tv_popupDeleteTips.setVisibility(View.VISIBLE);
            bgAlpha(0.5f);
        } else if (v.equals(tvsend)) {
            // The inline send button goes through the same callback as the popup's, so both follow
            // mReplyInfoBean.
            mPopuKeyboardCallback.sendClick(etinput.getText().toString());
        } else if (v.getId() == R.id.iv_ask_question) {
            // Both icons open the input popup without touching the current target.
            mInputPopuwindow.show(v, true);
        } else if (v.getId() == R.id.iv_comment_other) {
            mInputPopuwindow.show(v, true);
        }
    }

    /**
     * 回复评论
     */
    private void InsertReplyData(String commentContent) {

        if (ForbidWordsUtil.isContaintBadWord(commentContent, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            //含有敏感词
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }

        Log.i(TAG, "InsertReplyData: " + muserModel.getCourseID() + "|" + mReplyInfoBean.getCommentID() + "||" + commentContent + "|" + muserModel.getCurUserID() + "|" + muserModel.getCurUserName() + "|" + mReplyInfoBean.getBeRepliedID() + "|" + mReplyInfoBean.getBeRepliedUserID() + "|" + mReplyInfoBean.getUserName() + "|" + mReplyInfoBean.getOrderNo() + "|" + muserModel.getCurUserPhotoUrl() + "|");

        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.show();
        }

        CommentDaoV522.insertReply(muserModel, mReplyInfoBean.getCommentID(), mReplyInfoBean.getReplyID(), mReplyInfoBean.getUserID(), mReplyInfoBean.getUserName(), mReplyInfoBean.getOrderNo(), commentContent, new CommentDaoResultCallbackV522<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "onSuccess: " + data);
                etinput.setText("");
                etinput.setHint("说点啥...");
                // After a successful send the target is cleared and the list is reloaded from page
                // 1 via autoRefresh, so the new reply appears in server order.
                mReplyInfoBean = null;
                mRefreshLayout.autoRefresh();
                EventBus.getDefault().post(new MessageEvent("ADD_REPLY", mCommentBean));
            }

            @Override
            public void onComplete() {
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }

                // The keyboard is hidden here; that in turn can reset the hint in keyBoardHide.
                InputMethodUtils.hideKeyboard(etinput);
            }

            @Override
            public void onFail(String msg) {
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 增加留言
     *
     * @param commentContent content
     */
    private void InsertCommentData(String commentContent) {

        if (ForbidWordsUtil.isContaintBadWord(commentContent, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            //含有敏感词
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }

        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.show();
        }

        //可以发送评论了
        CommentDaoV522.insertReply(muserModel, mCommentBean.getCommentID(), mCommentBean.getCommentID(), mCommentBean.getUserID(), mCommentBean.getUserName(), mCommentBean.getOrderNo(), commentContent, new CommentDaoResultCallbackV522<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "onSuccess: " + data);
                etinput.setText("");
                etinput.setHint("说点啥...");
                mRefreshLayout.autoRefresh();
                EventBus.getDefault().post(new MessageEvent("ADD_REPLY", mCommentBean));
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "onFailure: " + msg);
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Releases what init acquired: the EventBus registration, the input popup and the audio
     * player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mInputPopuwindow != null) {
            mInputPopuwindow.destory();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 0 ~ 1
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Send path shared by the popup and the inline button: no reply target posts to the comment,
     * otherwise to the selected reply. The other popup events are not handled.
     */
    private PopuKeyboardCallback mPopuKeyboardCallback = new PopuKeyboardCallback() {
        @Override
        public void sendClick(String commentContent) {
            Log.i(TAG, "sendClick: " + commentContent);
            if (mReplyInfoBean == null) {
                InsertCommentData(commentContent);
            } else {
                InsertReplyData(commentContent);
            }
        }

        @Override
        public void imageClick() {

        }

        @Override
        public void deleteImage() {

        }

        @Override
        public void voiceClick() {

        }

        @Override
        public void popuDismiss() {

        }
    };

    /**
     * Chooses the filled or empty icon by isRecommend == 1 and shows the count, clamped so that a
     * negative value such as -1 displays as 0.
     */
    private void setRecommendUi() {
        if (mCommentBean.getIsRecommend() == 1) {
            Drawable mDrawableLeft = getResources().getDrawable(R.drawable.comment_upvote_yes);
            // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set
            // to its intrinsic minimum size first.
            mDrawableLeft.setBounds(0, 0, mDrawableLeft.getMinimumWidth(), mDrawableLeft.getMinimumHeight());
            tv_comment_recomment.setCompoundDrawables(mDrawableLeft, null, null, null);
        } else {
            Drawable mDrawableLeft = getResources().getDrawable(R.drawable.comment_upvote_no);
            mDrawableLeft.setBounds(0, 0, mDrawableLeft.getMinimumWidth(), mDrawableLeft.getMinimumHeight());
            tv_comment_recomment.setCompoundDrawables(mDrawableLeft, null, null, null);
        }
        tv_comment_recomment.setText("" + (mCommentBean.getRecommendNum() >= 0 ? mCommentBean.getRecommendNum() : 0));
    }

    private void addKeyboardGolbalListener() {

        // With no reply target, an opened keyboard shows a hint naming the comment's author. A
        // keyboard hidden with empty input drops the target and restores the default hint; typed
        // text keeps the target so a draft reply survives.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.i(TAG, "keyBoardShow: ");
                if (mReplyInfoBean == null) {
                    etinput.setHint("评论：" + ToolUtil.decodeJson(mCommentBean.getUserName()));
                }
            }

            @Override
            public void keyBoardHide(int height) {
                Log.i(TAG, "keyBoardHide: ");
                if (etinput.getText().toString().equals("")) {
                    mReplyInfoBean = null;
                    etinput.setText("");
                    etinput.setHint("说点啥...");
                }
            }
        });
    }


    /**
     * Configures the global image loader with memory and disk caching, three threads, MD5-hashed
     * cache file names and LIFO order, so the most recently requested images load first.
     */
    private void initImageLoader(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build())
                .threadPoolSize(3)
                .writeDebugLogs().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build());
    }
}
