/*
 * Shows one comment with its paginated replies and lets the user reply to the comment or to a
 * single reply, delete either one, and like the comment. The field mReplyInfoBean holds the
 * current target: null means the top comment, otherwise the chosen reply. Send, delete and the
 * input hint all read that field, and adapter callbacks, popup buttons and keyboard events set or
 * clear it. onCreate must read the intent extras before init() runs, because init() binds the
 * header from them, wires listeners and then starts the first refresh. Successful changes are
 * posted on EventBus as MessageEvent types, and a "FINISH_ACTIVITY" event closes the screen.
 */
package com.zenreren.themetalk.v5;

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
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.themetalk.R;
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
import com.zenreren.themetalk.v5.http.CommentDaoResultCallback;
import com.zenreren.themetalk.v5.http.CommentDaoV5;
import com.zenreren.themetalk.view.EmotionView;
import com.zenreren.themetalk.view.FriendsCircleImageLayout;
import com.zenreren.themetalk.v522.voice.AudioPlayerV522;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The activity is the click listener for the header buttons; onClick dispatches by view identity
 * or view ID.
 */
public class ReplayDetailActivityV5 extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ReplayDetailActivity";
    /**
     * Attachment type code for audio. initHandle compares only the first attachment's type with
     * it, and any other value is shown as images.
     */
    private static final int AUDIO = 2;
    private static final int IMAGE = 1;
    private AudioPlayerV522 mAudioPlayer;
    private CommentBean mCommentBean;
    private KProgressHUD mKProgressHUD;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ConstraintLayout constraintLayout;
    private ImageView ivaudioplay;
    private TextView tvaudiotime;
    private FriendsCircleImageLayout friendsCircleImageLayout;
    private TextView tvreplaycount;
    private TextView tvcontent;
    private TextView tvtime;
    private TextView tvcount;
    private ImageView ivreturn;
    private TextView tvempty;
    private ImageView ivhead;
    private TextView tvuserName;
    private View viewline;
    private ImageView ivdelete;
    private EditText etinput;
    private TextView tvsend;
    private PopupWindow popupWindow;
    private TextView tv_comment_recomment;
    private TextView tv_popudelete;
    private TextView tv_popucancel;
    /**
     * Only the delete button sets this, just before it dismisses the popup, so the dismiss
     * listener knows to keep mReplyInfoBean for the delete call.
     */
    private boolean mpopuIsClickButton;//删除弹出框的按钮是否被点击了

    /**
     * The adapter is built on this same list. It is cleared on refresh, extended page by page on
     * success, and shrunk locally when a reply is deleted.
     */
    private List<CommentBean.ReplyInfoBean> mReplayDetailBeanList = new ArrayList<>();

    private ReplyDetailAdapter mReplyDetailAdapter;
    private UserModelV5 muserModel;

    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a successful load.
     */
    private int mCurrentPage = 1;
    /**
     * Null makes send and delete act on mCommentBean itself. A non-null value makes them act on
     * this reply. It is cleared by cancel, by hiding the keyboard with empty input, and after a
     * reply or delete request.
     */
    private CommentBean.ReplyInfoBean mReplyInfoBean = null;
    private EmotionView mEmotionView;
    private TextView mTvquestion;
    private InputPopuwindow mInputPopuwindow;
    private TextView ivcomment;

    /**
     * Row callbacks from ReplyDetailAdapter; only the reply and delete-reply callbacks do anything
     * here.
     */
    private TalkCallback mTalkCallback = new TalkCallback() {

        @Override
        public void callbackReply(CommentBean.ReplyInfoBean replyInfoBean, CommentBean commentBean) {
            // The target is set before the keyboard opens, so keyBoardShow sees a non-null target
            // and leaves this "回复：" hint in place instead of the comment hint.
            mReplyInfoBean = replyInfoBean;
            etinput.requestFocus();
            InputMethodUtils.showKeyboard(etinput);
            etinput.setHint("回复：" + ToolUtil.decodeJson(mReplyInfoBean.getUserName()));
        }

        @Override
        public void callbackCommentOther(CommentBean commentBean) {
            //评论的消息
            //do nothing
        }

        @Override
        public void callbackDeleteReply(CommentBean.ReplyInfoBean replyInfoBean, CommentBean commentBean) {
            // The same delete popup serves comments and replies; the stored target decides which
            // delete request runs.
            mReplyInfoBean = replyInfoBean;
            popupWindow.showAtLocation(ivdelete, Gravity.BOTTOM, 0, 0);
        }

        @Override
        public void callbackDeleteComment(CommentBean commentBean) {
            //do nothing
        }

        @Override
        public void callbalkIntoReplayDetail(CommentBean commentBean) {

        }

    };

    private boolean misShowKeyboard;
    /**
     * Callbacks from the input popup. Only sendClick acts, and the send button in onClick reuses
     * it so both inputs share one path.
     */
    private PopuKeyboardCallback mPopuKeyboardCallback = new PopuKeyboardCallback() {
        @Override
        public void popuDismiss() {

        }

        @Override
        public void imageClick() {

        }

        @Override
        public void voiceClick() {

        }

        @Override
        public void deleteImage() {

        }

        @Override
        public void sendClick(String inputContext) {
            Log.i(TAG, "sendClick: " + inputContext);
            // The current target chooses the request: a reply to the comment or a reply to a
            // reply.
            if (mReplyInfoBean == null) {
                //添加评论的回复
                InsertCommentData(inputContext);
            } else {
                //添加评论家的回复的回复
                InsertReplyData(inputContext);
            }
        }
    };

    /**
     * 删除回复
     */
    private void DeleteReplyData() {
        mKProgressHUD.show();
        // The request is keyed by the stored reply's ID, so mReplyInfoBean must be non-null when
        // this runs.
        CommentDaoV5.deleteReply(mReplyInfoBean.getReplyID(), new CommentDaoResultCallback<String>() {

            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                mReplyInfoBean = null;
                mKProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                // The reply is removed by object equality with the bean the adapter handed over,
                // so no reload is needed.
                mReplayDetailBeanList.remove(mReplyInfoBean);
                mReplyDetailAdapter.updateData(mReplayDetailBeanList);
                mReplyDetailAdapter.notifyDataSetChanged();
                tvcount.setText("共" + mReplayDetailBeanList.size() + "条回复");
                // The empty label is only switched on here; getReplayDetail hides it again when
                // rows come back.
                if (mReplayDetailBeanList.size() == 0) {
                    tvempty.setVisibility(View.VISIBLE);
                }
                // Listeners get the parent comment, not the deleted reply, so they can update that
                // comment's reply count.
                EventBus.getDefault().post(new MessageEvent("DELETE_REPLY", mCommentBean));
                Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String msg) {
                mReplyInfoBean = null;
                mKProgressHUD.dismiss();
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 删除评论
     */
    private void DeleteCommentData() {
        mKProgressHUD.show();
        // The whole comment is deleted by its ID; success closes this screen.
        String commentID = mCommentBean.getCommentID();
        Log.i(TAG, "DeleteCommentData: " + commentID);
        CommentDaoV5.deleteComment(commentID, new CommentDaoResultCallback<String>() {

            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                mKProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                mKProgressHUD.dismiss();
                // Only a non-empty answer shows the toast and closes the screen.
                if (result != null && !result.equals("")) {
                    Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                    finish();
                    // Other screens receive the deleted comment so they can drop it from their
                    // lists.
                    EventBus.getDefault().post(new MessageEvent("DELETE_COMMENT", mCommentBean));
                }
            }

            @Override
            public void onFail(String msg) {
                mKProgressHUD.dismiss();
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 回复回复评论
     */
    private void InsertReplyData(String inputContext) {
        // Forbidden words are checked before anything is shown or sent, so a rejected text leaves
        // the input and the target untouched.
        if (ForbidWordsUtil.isContaintBadWord(inputContext, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        Log.i(TAG, "InsertReplyData: " + muserModel.getCourseID() + "|" + mReplyInfoBean.getCommentID() + "||" + inputContext
                + "|" + muserModel.getCurUserID() + "|" + muserModel.getCurUserName() + "|" + mReplyInfoBean.getBeRepliedID()
                + "|" + mReplyInfoBean.getBeRepliedUserID() + "|" + mReplyInfoBean.getUserName() + "|" + mReplyInfoBean.getOrderNo() + "|" + muserModel.getCurUserPhotoUrl() + "|");
        // The guard avoids calling show twice when a send starts while the HUD is still up.
        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.show();
        }
        // The reply's own comment ID, reply ID, author ID, name and order number are passed, which
        // attaches the new text under that reply rather than under the comment.
        CommentDaoV5.insertReply(muserModel, mReplyInfoBean.getCommentID(), mReplyInfoBean.getReplyID(), mReplyInfoBean.getUserID(),
                mReplyInfoBean.getUserName(), mReplyInfoBean.getOrderNo(), inputContext, new CommentDaoResultCallback<String>() {
                    @Override
                    public void onComplete() {
                        if (mKProgressHUD.isShowing()) {
                            mKProgressHUD.dismiss();
                        }
                        // The keyboard is hidden when the request completes, whether it succeeded
                        // or failed.
                        InputMethodUtils.hideKeyboard(etinput);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: " + result);
                        etinput.setText("");
                        etinput.setHint("说点啥...");
                        // The target is cleared so the next send goes to the comment again.
                        mReplyInfoBean = null;
                        // autoRefresh fires onRefresh, which calls getReplayDetail(true) and
                        // reloads page 1, so the new reply comes from the server and is not added
                        // locally.
                        mRefreshLayout.autoRefresh();
                        EventBus.getDefault().post(new MessageEvent("ADD_REPLY", mCommentBean));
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
     * 回复评论
     */
    private void InsertCommentData(String inputContext) {
        if (ForbidWordsUtil.isContaintBadWord(inputContext, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.show();
        }
        // The comment ID is passed both as the comment and as the replied-to ID, together with the
        // commenter's ID, name and order number, so the reply targets the top comment itself.
        CommentDaoV5.insertReply(muserModel, mCommentBean.getCommentID(), mCommentBean.getCommentID(), mCommentBean.getUserID(),
                mCommentBean.getUserName(), mCommentBean.getOrderNo(), inputContext, new CommentDaoResultCallback<String>() {
                    @Override
                    public void onFail(String msg) {
                        Log.i(TAG, "onFailure: " + msg);
                        if (mKProgressHUD.isShowing()) {
                            mKProgressHUD.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: " + result);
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
                });
    }

    /**
     * 获取回复详情的列表
     *
     * @param refresh 是否刷新
     */
    private void getReplayDetail(boolean refresh) {
        // A refresh restarts at page 1; load-more keeps the counter where the last success left
        // it.
        if (refresh) {
            mCurrentPage = 1;
        }
        Log.i(TAG, "getReplayDetail: " + mCommentBean.getCommentID());
        // Replies are fetched per comment, classroom, current user and page number.
        CommentDaoV5.getReply(mCommentBean.getCommentID(), muserModel.getClassroomId(), muserModel.getCurUserID(), mCurrentPage, new CommentDaoResultCallback<String>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                // Worked example: a refresh requests page 1 and leaves 2 here; the next load-more
                // requests page 2 and leaves 3. A failed request leaves the counter unchanged, so
                // the same page is asked for again.
                mCurrentPage++;
                // Both indicators are finished because this callback serves both refresh and
                // load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (refresh) {
                    // Old rows are cleared only inside the success path, so a failed refresh keeps
                    // what is on screen.
                    mReplayDetailBeanList.clear();
                }
                List<CommentBean.ReplyInfoBean> commentBeans = addReplayToData(result);
                if (commentBeans != null && !commentBeans.isEmpty()) {
                    mReplayDetailBeanList.addAll(commentBeans);
                }
                mReplyDetailAdapter.notifyDataSetChanged();
                mReplyDetailAdapter.updateData(mReplayDetailBeanList);
                tvcount.setText("共" + mReplayDetailBeanList.size() + "条回复");
                // The empty label is updated after one second, and the Runnable reads the list
                // size when it runs, not when it was posted.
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
            public void onFail(String msg) {
                // Both indicators are stopped on failure as well, so whichever one started does
                // not keep spinning.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * Turns the server's JSON array text into reply beans by re-parsing each element's string with
     * Gson. A null result gives an empty list. If parsing fails partway, the beans read before the
     * error are returned; if the top level is not an array, the list is empty.
     */
    private List<CommentBean.ReplyInfoBean> addReplayToData(String result) {
        List<CommentBean.ReplyInfoBean> commentBeans = new ArrayList<>();
        if (result == null) {
            return commentBeans;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                Gson gson = new Gson();
                CommentBean.ReplyInfoBean commentBean = gson.fromJson(jsonArray.getString(i), CommentBean.ReplyInfoBean.class);
                commentBeans.add(commentBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentBeans;
    }

    /**
     * muserModel and mCommentBean must already be set, since the adapter callback and the header
     * bindings read them. initHandle runs before autoRefresh below because it installs the refresh
     * listener and creates the HUD that the requests use.
     */
    private void init() {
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
        // The input popup reports back through mPopuKeyboardCallback; its voice button is hidden,
        // so it offers text only.
        mInputPopuwindow = new InputPopuwindow(getApplicationContext(), this, mPopuKeyboardCallback);
        mInputPopuwindow.hideVoiceImage();
        mTvquestion.setOnClickListener(this);
        ivcomment.setOnClickListener(this);

        viewline.setVisibility(View.GONE);
        ivcomment.setVisibility(View.VISIBLE);
        ivreturn.setOnClickListener(this);
        ivdelete.setOnClickListener(this);
        tvsend.setOnClickListener(this);

        //设置评论初始化的列表
        mReplyDetailAdapter = new ReplyDetailAdapter(mReplayDetailBeanList, getApplicationContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter receives the current user's ID alongside the row callbacks.
        mReplyDetailAdapter.setReplayCallback(mTalkCallback, muserModel.getCurUserID());
        mRecyclerView.setAdapter(mReplyDetailAdapter);
        ImageLoader.getInstance().displayImage(ToolUtil.decodeJson(mCommentBean.getPhotoUrl()),
                ivhead, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_nopic).showImageForEmptyUri(R.drawable.icon_nopic)
                        .showImageOnFail(R.drawable.icon_nopic).cacheInMemory(true).cacheOnDisk(true)
                        .build());
        tvuserName.setText(ToolUtil.decodeJson(mCommentBean.getUserName()));
        // The creation time is shown relative to now, not as an absolute timestamp.
        tvtime.setText(TimeUtils.getFriendlyTimeSpanByNow(mCommentBean.getCreatedTime()));
        // The header starts in text-only mode; initHandle switches to the attachment area when the
        // comment has files.
        tvreplaycount.setVisibility(View.GONE);
        constraintLayout.setVisibility(View.GONE);
        tvcontent.setVisibility(View.VISIBLE);
        tvcontent.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, getApplicationContext(), tvcontent, ToolUtil.decodeJson(mCommentBean.getCommentContent())));
        initHandle();
        initDeletePopu();
        addKeyboardGolbalListener();
        mRefreshLayout.autoRefresh();
        // The "keyboardflag" extra opens the keyboard one second after setup, with focus on the
        // input.
        if (misShowKeyboard) {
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
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed first, so a truncation also drops leading and trailing
                // whitespace.
                String str = editable.toString().trim();
                if (str.length() >= 1) {
                    if (str.substring(str.length() - 1).equals("\n")) {
                        str = str.substring(0, str.length() - 1);
                    }
                    // Worked example: 520 trimmed characters become the first 500. That setText
                    // runs this watcher again, but 500 is not over the limit, so it stops there.
                    if (str.length() > 500) {
                        etinput.setText(str.substring(0, 500));
                    }
                }
            }
        });

        //设置点赞的ui
        setRecommendUi();
        tv_comment_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isRecommend of 1 means already liked, so the request sends false to unlike.
                // Any other value sends true to like.
                boolean recommended = mCommentBean.getIsRecommend() != 1;
                CommentDaoV5.recommend(muserModel.getCourseID(), recommended, mCommentBean.getCommentID(), muserModel.getCurUserID(), new CommentDaoResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        int recommendNum = mCommentBean.getRecommendNum();
                        // Local state changes only when the server reports success. Worked
                        // example: isRecommend 2 with count 4 becomes isRecommend 1 with count 5,
                        // and a second tap goes back to 2 and 4.
                        if (success) {
                            if (mCommentBean.getIsRecommend() == 1) {
                                mCommentBean.setIsRecommend(2);
                                recommendNum--;
                            } else {
                                mCommentBean.setIsRecommend(1);
                                recommendNum++;
                            }
                            mCommentBean.setRecommendNum(recommendNum);
                            setRecommendUi();
                            // Other screens receive the updated comment so their like state
                            // matches this one.
                            EventBus.getDefault().post(new MessageEvent("THUMB_COMMENT", mCommentBean));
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
        });
    }

    private void setRecommendUi() {
        if (mCommentBean.getIsRecommend() == 1) {//已经点赞
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
            // first or the icon would not appear.
            Drawable drawable = getResources().getDrawable(R.drawable.comment_upvote_yes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_comment_recomment.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.comment_upvote_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_comment_recomment.setCompoundDrawables(drawable, null, null, null);
        }
        // A negative server count is shown as 0.
        tv_comment_recomment.setText((mCommentBean.getRecommendNum() >= 0 ? mCommentBean.getRecommendNum() : 0) + "");

    }

    /**
     * 初始化删除弹出框
     */
    private void initDeletePopu() {
        // The popup is built once and reused for every delete. The true argument makes it
        // focusable.
        View conentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pupu_deletereply, null, false);
        popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background combined with outside touch lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.animTranslate);
        tv_popudelete = (TextView) conentView.findViewById(R.id.tv_pupu_delete);
        tv_popucancel = conentView.findViewById(R.id.tv_popu_cancel);
        tv_popudelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before dismiss, because the dismiss listener clears the
                // target unless the flag is set, and the delete call below still reads it.
                mpopuIsClickButton = true;
                popupWindow.dismiss();
                if (mReplyInfoBean == null) {
                    //删除评论
                    DeleteCommentData();
                } else {
                    //删除回复评论
                    DeleteReplyData();
                }
            }
        });
        tv_popucancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Cancel drops the target, so a later delete from the header acts on the comment.
                mReplyInfoBean = null;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal other than the delete button, such as an outside tap or the cancel
                // button, forgets the target. The flag is then reset for the next opening.
                if (!mpopuIsClickButton) {
                    mReplyInfoBean = null;
                }
                mpopuIsClickButton = false;
            }
        });
    }


    /**
     * Binds the header according to ownership and attachments, installs the refresh and load-more
     * listener, and creates the HUD once.
     */
    private void initHandle() {
        String content = ToolUtil.decodeJson(mCommentBean.getCommentContent());
        // The delete icon is shown only when the comment's author is the current user.
        if (mCommentBean.getUserID().equals(muserModel.getCurUserID())) {
            ivdelete.setVisibility(View.VISIBLE);
        } else {
            ivdelete.setVisibility(View.GONE);
        }
        // With no attachments, the text-only layout set in init stays.
        if (mCommentBean.getCommentFile() == null || mCommentBean.getCommentFile().size() <= 0) {
            //不需要设置mCommentBean.getCommentFile数据展示
        } else {
            //需要设置mCommentBean.getCommentFile数据展示，现在以数组长度0为门限值
            constraintLayout.setVisibility(View.VISIBLE);
            tvcontent.setVisibility(View.GONE);
            // The first attachment's type decides the layout. For audio only that first file is
            // used; otherwise every file is treated as an image.
            if (mCommentBean.getCommentFile().get(0).getFileType() == AUDIO) {
                //音频信息的解析和绑定
                ivaudioplay.setVisibility(View.VISIBLE);
                tvaudiotime.setVisibility(View.VISIBLE);
                friendsCircleImageLayout.setVisibility(View.GONE);
                // The duration value is shown as-is with a '' suffix.
                tvaudiotime.setText(mCommentBean.getCommentFile().get(0).getDuration() + "''");
                ivaudioplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick: ivaudioplay");
                        // Tapping while this same view is playing only pauses it. If another view
                        // was playing, that one is paused and this clip starts.
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                            if (tvaudiotime.equals(mAudioPlayer.getLastView())) {
                                return;
                            }
                        }
                        mAudioPlayer.setTextView(tvaudiotime);
                        //需要设置外网情况
                        if (muserModel.isOutInternet()) {
                            mAudioPlayer.playUrl(ToolUtil.transEncodeUrl(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(0).getWANHttpUrl())));
                        } else {
                            mAudioPlayer.playUrl(ToolUtil.transEncodeUrl(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(0).getHttpUrl())));
                        }
                    }
                });
            } else {
                //图片信息的解析和绑定
                if (!content.equals("")) {
                    tvcontent.setVisibility(View.VISIBLE);
                }
                ivaudioplay.setVisibility(View.GONE);
                tvaudiotime.setVisibility(View.GONE);
                friendsCircleImageLayout.setVisibility(View.VISIBLE);
                List<String> imageList = new ArrayList<>();
                for (int i = 0; i < mCommentBean.getCommentFile().size(); i++) {
                    //需要设置外网情况
                    if (muserModel.isOutInternet()) {
                        imageList.add(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(i).getWANHttpUrl()));
                    } else {
                        imageList.add(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(i).getHttpUrl()));
                    }
                }
                friendsCircleImageLayout.setImageUrls(imageList);
            }

        }
        // Refresh reloads from page 1, and load-more appends the next page.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getReplayDetail(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getReplayDetail(false);
            }
        });
        // The null check keeps one HUD per activity. It cannot be cancelled, so it stays until a
        // callback dismisses it.
        if (mKProgressHUD == null) {
            //旋转菊花
            mKProgressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
    }


    /**
     * EventBus subscriber for the registration made in onCreate; only the "FINISH_ACTIVITY" type
     * closes the screen.
     */
    @Subscribe
    public void finishActivity(MessageEvent msgEvent) {
        String message = msgEvent.getMsgType();
        if (message.equals("FINISH_ACTIVITY")) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(ivreturn)) {
            finish();
        } else if (v.equals(ivdelete)) {
            // The header delete icon always targets the whole comment, so any reply target left
            // from earlier is dropped first.
            mReplyInfoBean = null;
            popupWindow.showAtLocation(ivdelete, Gravity.BOTTOM, 0, 0);
        } else if (v.equals(tvsend)) {
            // The send button goes through the same sendClick path as the input popup.
            mPopuKeyboardCallback.sendClick(etinput.getText().toString());
        } else if (v.getId() == R.id.iv_ask_question) {
            // The question button and the comment icon both open the input popup.
            mInputPopuwindow.show(v, true);
        } else if (v.getId() == R.id.iv_comment_other) {
            mInputPopuwindow.show(v, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_detail_v5);
        EventBus.getDefault().register(this);
        // The "data" and "usermodel" extras must both be present, because init() dereferences them
        // immediately.
        mCommentBean = (CommentBean) getIntent().getSerializableExtra("data");
        muserModel = (UserModelV5) getIntent().getSerializableExtra("usermodel");
        misShowKeyboard = getIntent().getBooleanExtra("keyboardflag", false);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering mirrors the register in onCreate; the input popup and the audio player are
        // released too.
        EventBus.getDefault().unregister(this);
        if (mInputPopuwindow != null) {
            mInputPopuwindow.destory();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
    }

    /**
     * Keeps the input hint in step with the soft keyboard and the current target.
     */
    private void addKeyboardGolbalListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.i(TAG, "keyBoardShow: ");
                if (mReplyInfoBean == null) {
                    // Without a reply target, opening the keyboard labels the input as a comment
                    // on the author.
                    etinput.setHint("评论：" + ToolUtil.decodeJson(mCommentBean.getUserName()));
                }
            }

            @Override
            public void keyBoardHide(int height) {
                Log.i(TAG, "keyBoardHide: ");
                // Hiding the keyboard with empty input abandons a started reply; text that is
                // still there keeps its target for a later send.
                if (etinput.getText().toString().equals("")) {
                    mReplyInfoBean = null;
                    etinput.setText("");
                    etinput.setHint("说点啥...");
                }
            }
        });
    }
}
