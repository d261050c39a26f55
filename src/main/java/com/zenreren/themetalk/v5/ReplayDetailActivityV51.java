/*
 * Shows one comment received through the intent, with its text, audio clip or images, above a
 * paged list of its replies that the user can refresh, extend, answer, delete or like. onCreate
 * reads the comment and user extras, then init sets the HTTP base URL and token header, builds the
 * views, and starts an auto refresh whose listener calls getReplayDetail for page 1. The field
 * mReplyInfoBean is the shared mode switch: null sends actions to the top-level comment
 * (InsertCommentData, DeleteCommentData), while a selected reply routes them to InsertReplyData or
 * DeleteReplyData. Each successful change is posted on EventBus with the comment so the previous
 * screen can update.
 */
package com.zenreren.themetalk.v5;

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
import com.zenreren.themetalk.v5.http.ApiUtil;
import com.zenreren.themetalk.v5.http.CommentDaoResultCallback;
import com.zenreren.themetalk.v5.http.CommentDaoV5;
import com.zenreren.themetalk.view.FriendsCircleImageLayout;
import com.zenreren.themetalk.v522.voice.AudioPlayerV522;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.blankj.utilcode.util.Utils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 查看回复列表
 */
public class ReplayDetailActivityV51 extends AppCompatActivity implements View.OnClickListener {


    private static final String TAG = "ReplayDetailActivity";

    /**
     * File type value that makes initHandle show the audio player instead of the image grid; only
     * the first attachment's type is compared against it.
     */
    private final int AUDIO = 2;
    private final int IMAGE = 1;

    /**
     * Session data from the "usermodel" extra: it supplies the base URL, token, course, classroom
     * and school IDs, the current user, and whether WAN or LAN file URLs are used.
     */
    private UserModelV5 muserModel;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ReplyDetailAdapter mReplyDetailAdapter;
    /**
     * This same list instance is handed to the adapter's constructor and later to updateData; a
     * refresh clears it and a load-more appends to it.
     */
    private List<CommentBean.ReplyInfoBean> mReplayDetailBeanList = new ArrayList<>();
    private TextView tvtime, tvreplaycount, tcount, tvempty;
    private ImageView ivback;
    private TextView tvsend;


    private ConstraintLayout constraintLayout;
    private ImageView ivaudioplay;
    private TextView tvaudiotime;
    private FriendsCircleImageLayout friendsCircleImageLayout;
    private ImageView ivhead;
    private TextView tvuserName;
    private TextView tvcontent;
    private ImageView ivdelete;
    private TextView ivcomment;
    private TextView mTvquestion;
    private View viewline;
    /**
     * The comment being viewed, taken from the "data" extra; its like state and count are changed
     * in place and the object is sent in every EventBus event.
     */
    private CommentBean mCommentBean;
    private EditText etinput;

    private AudioPlayerV522 mAudioPlayer;

    private KProgressHUD mKProgressHUD;
    private InputPopuwindow mInputPopuwindow;
    /**
     * Null means the next send or delete targets the comment itself; non-null means it targets
     * this reply. The adapter callbacks set it, and cancel, keyboard hide and finished requests
     * clear it.
     */
    private CommentBean.ReplyInfoBean mReplyInfoBean = null;


    private PopupWindow mDeleteCommentPopupWindow; //删除评论
    private TextView tv_popudelete;
    private TextView tv_popucancel;
    private TextView tv_popupDeleteTips;//删除提示
    private View tv_popupViewLine;
    /**
     * Lets the dismiss listener tell a tap on the delete button from a cancel or outside tap, so
     * mReplyInfoBean survives until the delete request reads it.
     */
    private boolean mpopuIsClickButton = false;//popu点击是按钮不重置 mReplyInfoBean

    /**
     * Read from the "keyboardflag" extra; when true, init opens the keyboard shortly after the
     * screen loads.
     */
    private boolean misShowKeyboard;

    /**
     * Next page to request; reset to 1 on refresh and increased after each successful load.
     */
    private int mCurrentPage = 1;//当前页

    private TextView tv_comment_recomment;//点赞


    /**
     * Actions raised from rows of the reply list; only reply and delete-reply have bodies here.
     */
    private TalkCallback mTalkCallback = new TalkCallback() {
        @Override
        public void callbackDeleteComment(CommentBean commentBean) {
        }

        @Override
        public void callbackReply(CommentBean.ReplyInfoBean replyInfoBean, CommentBean commentBean) {
            // Entering reply mode before the popup opens makes the popup's send go to
            // InsertReplyData with this reply as the target.
            mReplyInfoBean = replyInfoBean;
            mInputPopuwindow.show(tv_comment_recomment, true);
        }

        @Override
        public void callbackDeleteReply(CommentBean.ReplyInfoBean replyInfoBean, CommentBean commentBean) {
            mReplyInfoBean = replyInfoBean;//回复数据
            // Reuses the comment delete popup for a reply: the tip text and its divider are hidden
            // and the button label changes, and onClick restores them for a comment delete.
            mDeleteCommentPopupWindow.showAtLocation(ivdelete, Gravity.BOTTOM, 0, 0);
            tv_popupViewLine.setVisibility(View.GONE);
            tv_popupDeleteTips.setVisibility(View.GONE);
            tv_popudelete.setText("删除回复");
            bgAlpha(0.5f);

        }

        @Override
        public void callbackCommentOther(CommentBean commentBean) {
        }

        @Override
        public void callbalkIntoReplayDetail(CommentBean commentBean) {

        }
    };

    /**
     * Deletes the whole comment by its ID; on a non-empty server response the screen closes and
     * "DELETE_COMMENT" is posted so the list screen can drop it.
     */
    private void DeleteCommentData() {
        mKProgressHUD.show();
        String mcommentID = mCommentBean.getCommentID();
        Log.i(TAG, "DeleteCommentData: " + mcommentID);
        CommentDaoV5.deleteComment(mcommentID, new CommentDaoResultCallback<String>() {
            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                mKProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "onSuccess: " + s);
                mKProgressHUD.dismiss();
                // A null or empty response body is not treated as success, so no toast is shown
                // and the screen stays open.
                if (s != null && !s.equals("")) {
                    Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                    finish();
                    EventBus.getDefault().post(new MessageEvent("DELETE_COMMENT", mCommentBean));
                }
            }

            @Override
            public void onFail(String err) {
                mKProgressHUD.dismiss();
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes the reply held in mReplyInfoBean and removes it from the local list without
     * reloading from the server.
     */
    private void DeleteReplyData() {
        mKProgressHUD.show();
        String mReplyID = mReplyInfoBean.getReplyID();
        CommentDaoV5.deleteReply(mReplyID, new CommentDaoResultCallback<String>() {
            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                mReplyInfoBean = null;
                mKProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "onSuccess: " + s);
                // List.remove(Object) matches through equals; the bean is the object the adapter
                // passed back from this list, so the row is found.
                mReplayDetailBeanList.remove(mReplyInfoBean);
                mReplyDetailAdapter.updateData(mReplayDetailBeanList);
                mReplyDetailAdapter.notifyDataSetChanged();
                // The total is the local list size, so after removing one of 20 loaded replies the
                // label shows 19 even if more pages exist on the server.
                tcount.setText(String.format("共%d条回复", mReplayDetailBeanList.size()));
                if (mReplayDetailBeanList.size() == 0) {
                    tvempty.setVisibility(View.VISIBLE);
                }
                EventBus.getDefault().post(new MessageEvent("DELETE_REPLY", mCommentBean));
                Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String err) {
                mReplyInfoBean = null;
                mKProgressHUD.dismiss();
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replies directly to the comment: the comment ID is passed both as the comment and as the
     * replied-to item, and the comment author is the replied-to user.
     */
    private void InsertCommentData(String commentText) {
        if (ForbidWordsUtil.isContaintBadWord(commentText, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }

        // Guarding show and dismiss keeps a second send while the HUD is up from stacking another
        // show call.
        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.show();
        }

        CommentDaoV5.insertReply(muserModel, mCommentBean.getCommentID(), mCommentBean.getCommentID(), mCommentBean.getUserID(), mCommentBean.getUserName(), mCommentBean.getOrderNo(), commentText, new CommentDaoResultCallback<String>() {
            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "onSuccess: " + s);
                etinput.setText("");
                etinput.setHint("说点啥...");
                // Instead of inserting locally, a refresh reloads page 1 so the new reply appears
                // with its server-assigned data; "ADD_REPLY" tells the previous screen to update
                // its count.
                mRefreshLayout.autoRefresh();
                EventBus.getDefault().post(new MessageEvent("ADD_REPLY", mCommentBean));
            }

            @Override
            public void onFail(String err) {
                Log.i(TAG, "onFailure: " + err);
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Replies to a reply: the parent comment ID comes from the reply bean and the reply's own ID,
     * author and order number name the target.
     */
    private void InsertReplyData(String commentText) {
        if (ForbidWordsUtil.isContaintBadWord(commentText, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }

        Log.i(TAG, "InsertReplyData: " + muserModel.getCourseID() + "|" + mReplyInfoBean.getCommentID() + "||" + commentText + "|" + muserModel.getCurUserID() + "|" + muserModel.getCurUserName() + "|" + mReplyInfoBean.getBeRepliedID() + "|" + mReplyInfoBean.getBeRepliedUserID() + "|" + mReplyInfoBean.getUserName() + "|" + mReplyInfoBean.getOrderNo() + "|" + muserModel.getCurUserPhotoUrl() + "|");
        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.show();
        }
        CommentDaoV5.insertReply(muserModel, mReplyInfoBean.getCommentID(), mReplyInfoBean.getReplyID(), mReplyInfoBean.getUserID(), mReplyInfoBean.getUserName(), mReplyInfoBean.getOrderNo(), commentText, new CommentDaoResultCallback<String>() {
            @Override
            public void onComplete() {
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
                // Hides the keyboard whatever the outcome; keyBoardHide then resets the hint if
                // the input is empty.
                InputMethodUtils.hideKeyboard(etinput);
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "onSuccess: " + s);
                etinput.setText("");
                etinput.setHint("说点啥...");
                // After a successful reply the mode returns to commenting on the top-level
                // comment.
                mReplyInfoBean = null;
                mRefreshLayout.autoRefresh();
                EventBus.getDefault().post(new MessageEvent("ADD_REPLY", mCommentBean));
            }

            @Override
            public void onFail(String err) {
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
                Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches one page of replies for the comment in the current classroom; isRefresh selects
     * between replacing the list (page 1) and appending the next page.
     */
    private void getReplayDetail(final boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
        }
        Log.i(TAG, "getReplayDetail: " + mCommentBean.getCommentID());

        CommentDaoV5.getReply(mCommentBean.getCommentID(),
                muserModel.getClassroomId(),
                muserModel.getCurUserID(),
                mCurrentPage,
                new CommentDaoResultCallback<String>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "onSuccess: " + s);
                        // The page advances only on success, so a failed load-more requests the
                        // same page again next time.
                        mCurrentPage++;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Clearing after the response rather than before the request keeps the old
                        // rows visible while a refresh is loading.
                        if (isRefresh)
                            mReplayDetailBeanList.clear();
                        List<CommentBean.ReplyInfoBean> replyInfoBeanList = addReplayToData(s);
                        if (replyInfoBeanList != null && !replyInfoBeanList.isEmpty()) {
                            mReplayDetailBeanList.addAll(replyInfoBeanList);
                        }
                        mReplyDetailAdapter.notifyDataSetChanged();
                        mReplyDetailAdapter.updateData(mReplayDetailBeanList);
                        tcount.setText(String.format("共%d条回复", mReplayDetailBeanList.size()));
                        // The empty label is updated one second later and reads the list size at
                        // that moment, so a load that finishes in between is reflected.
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
                    public void onFail(String err) {
                        // Both indicators are stopped because the same handler serves refresh and
                        // load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Parses a JSON array string into reply beans with Gson, one element at a time. A null string
     * gives an empty list; if parsing fails partway, the beans parsed before the failure are
     * returned and the rest are dropped.
     */
    private List<CommentBean.ReplyInfoBean> addReplayToData(String s) {
        JSONArray ja = null;
        List<CommentBean.ReplyInfoBean> mReplayDetailBeanList = new ArrayList<>();
        if (s != null) {
            try {
                ja = new JSONArray(s);
                for (int i = 0; i < ja.length(); i++) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    //创建一个Gson实例 把JSON字符串转换成ReplyInfoBean
                    CommentBean.ReplyInfoBean replyBean = gson.fromJson(ja.getString(i), CommentBean.ReplyInfoBean.class);
                    mReplayDetailBeanList.add(replyBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mReplayDetailBeanList;
    }

    private void init() {
        // The base URL and the "x-token" header are set before anything else so the first reply
        // request already goes to the user's server with credentials.
        ApiUtil.setBaseUrl(muserModel.getWebUrl());

        Map<String, Object> maps = new HashMap();
        // Joins four parts with semicolons, e.g. token "abc", user "u1" and school "s9" give
        // "abc;u1;student;s9".
        String tokenID = String.format("%s;%s;%s;%s", muserModel.getToken(), muserModel.getCurUserID(), "student", muserModel.getSchoolId());

        maps.put("x-token", tokenID);

        RxHttp.getInstance().addHeadMaps(maps);

        // Initialises the utilcode library that ToastUtils and TimeUtils used below depend on.
        Utils.init((Application) getApplicationContext());
        ForbidWordsUtil.init(this);
        initImageLoader(getApplicationContext());


        mAudioPlayer = new AudioPlayerV522(getApplicationContext());

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.sr_replay_detail);
        mRecyclerView = (RecyclerView) findViewById(R.id.talk_detail_recyclerview);

        constraintLayout = findViewById(R.id.cl_multimedia_comment);
        ivaudioplay = findViewById(R.id.iv_audio_play);
        tvaudiotime = findViewById(R.id.tv_audio_duration);
        friendsCircleImageLayout = findViewById(R.id.iv_comment_preview);
        tvreplaycount = findViewById(R.id.tv_comment_replay_count);
        tvcontent = (TextView) findViewById(R.id.tv_comment_content);
        tvtime = (TextView) findViewById(R.id.tv_comment_time);
        tcount = (TextView) findViewById(R.id.tv_replay_detail_total);
        ivback = (ImageView) findViewById(R.id.iv_comment_detail_return);
        tvempty = (TextView) findViewById(R.id.tv_replay_detail_empty);
        ivhead = (ImageView) findViewById(R.id.iv_comment_userhead);
        tvuserName = (TextView) findViewById(R.id.tv_comment_username);
        viewline = findViewById(R.id.view_line);
        ivdelete = (ImageView) findViewById(R.id.iv_comment_delete);

        tvsend = (TextView) findViewById(R.id.tv_replay_detail_send);
        etinput = (EditText) findViewById(R.id.et_replay_detail);
        ivcomment = (TextView) findViewById(R.id.iv_comment_other);

        tv_comment_recomment = (TextView) findViewById(R.id.tv_comment_recomment);

        mTvquestion = findViewById(R.id.iv_ask_question);

        // The popup input reports sends through mPopuKeyboardCallback, the same path the inline
        // send button uses.
        mInputPopuwindow = new InputPopuwindow(getApplicationContext(), ReplayDetailActivityV51.this, mPopuKeyboardCallback);
        mInputPopuwindow.hideVoiceImage();

        mTvquestion.setOnClickListener(this);
        ivcomment.setOnClickListener(this);
        viewline.setVisibility(View.GONE);
        ivcomment.setVisibility(View.VISIBLE);
        ivback.setOnClickListener(this);
        ivdelete.setOnClickListener(this);

        tvsend.setOnClickListener(this);
        mReplyDetailAdapter = new ReplyDetailAdapter(mReplayDetailBeanList, getApplicationContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        // The adapter gets the current user ID along with the callbacks, for its per-row choices.
        mReplyDetailAdapter.setReplayCallback(mTalkCallback, muserModel.getCurUserID());
        mRecyclerView.setAdapter(mReplyDetailAdapter);

        // The photo URL is decoded with ToolUtil.decodeJson before loading; loading, empty and
        // failed states all show the same placeholder.
        ImageLoader.getInstance().displayImage(ToolUtil.decodeJson(mCommentBean.getPhotoUrl()),
                ivhead, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.icon_nopic)
                        .showImageForEmptyUri(R.drawable.icon_nopic)
                        .showImageOnFail(R.drawable.icon_nopic)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build());

        tvuserName.setText(ToolUtil.decodeJson(mCommentBean.getUserName()));
        tvtime.setText(TimeUtils.getFriendlyTimeSpanByNow(mCommentBean.getCreatedTime()));
        // Defaults to plain text with no media; initHandle, called next, switches to audio or
        // images when the comment has attachments.
        tvreplaycount.setVisibility(View.GONE);
        constraintLayout.setVisibility(View.GONE);
        tvcontent.setVisibility(View.VISIBLE);
        tvcontent.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE,
                getApplicationContext(), tvcontent,
                ToolUtil.decodeJson(mCommentBean.getCommentContent())));
        // initHandle registers the refresh listener and creates the progress HUD, so it runs
        // before autoRefresh starts the first load.
        initHandle();
        initDeletePopu();//初始化底部删除弹窗
        addKeyboardGolbalListener();//添加软键盘打开全局监听
        mRefreshLayout.autoRefresh();

        mRefreshLayout.setEnableAutoLoadMore(false);

        if (misShowKeyboard) {
            // Delayed by a second so the keyboard is requested after the layout has settled.
            etinput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etinput.requestFocus();//让输入框获取光标
                    InputMethodUtils.showKeyboard(etinput);
                }
            }, 1000);//界面加载完成后弹出软键盘
        }

        etinput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Limits the input to 500 characters after trimming: pasting 520 characters resets the
            // text to the first 500, which fires this watcher again, and that second pass is
            // within the limit and leaves it unchanged.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() < 1) {
                    return;
                }
                String end = text.substring(text.length() - 1);
                if (end.equals("\n"))
                    text = text.substring(0, text.length() - 1);//去掉末尾空行

                if (text.length() > 500) {
                    etinput.setText(text.substring(0, 500));

                }
            }
        });

        setRecommendUi();


        tv_comment_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True asks the server to add a like, false to remove it, based on whether the
                // comment currently has the liked value 1.
                boolean recommend = mCommentBean.getIsRecommend() != 1;

                CommentDaoV5.recommend(muserModel.getCourseID(), recommend, mCommentBean.getCommentID(), muserModel.getCurUserID(), new CommentDaoResultCallback<Boolean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The local state toggles only when the server returns true: a liked
                        // comment with 3 likes becomes value 2 with 2 likes, an unliked one with 3
                        // becomes value 1 with 4.
                        int num = mCommentBean.getRecommendNum();
                        if (aBoolean) {
                            if (mCommentBean.getIsRecommend() == 1) {
                                mCommentBean.setIsRecommend(2);
                                num--;
                            } else {
                                mCommentBean.setIsRecommend(1);
                                num++;
                            }
                            mCommentBean.setRecommendNum(num);
                            setRecommendUi();
                            EventBus.getDefault().post(new MessageEvent("THUMB_COMMENT", mCommentBean));//通知上个页面 更新点赞次数
                        } else {
                            ToastUtils.showShort("点赞失败");
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        ToastUtils.showShort("点赞失败");

                    }
                });

            }
        });

    }

    /**
     * Builds the bottom delete popup once; it is focusable and gets a transparent background so an
     * outside tap can dismiss it.
     */
    private void initDeletePopu() {
        View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pupu_deletereply, null, false);

        mDeleteCommentPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mDeleteCommentPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mDeleteCommentPopupWindow.setOutsideTouchable(true);
        mDeleteCommentPopupWindow.setTouchable(true);
        mDeleteCommentPopupWindow.setAnimationStyle(R.style.animTranslate);
        tv_popudelete = popView.findViewById(R.id.tv_pupu_delete);
        tv_popucancel = popView.findViewById(R.id.tv_popu_cancel);
        tv_popupDeleteTips = popView.findViewById(R.id.tv_popu_info);
        tv_popupViewLine = popView.findViewById(R.id.view_line_tip);


        tv_popudelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is set before dismiss because dismiss runs the dismiss listener, which
                // would otherwise clear mReplyInfoBean before the branch below reads it.
                mpopuIsClickButton = true;
                mDeleteCommentPopupWindow.dismiss();
                // With no reply selected the delete targets the comment itself.
                if (mReplyInfoBean == null) {
                    DeleteCommentData();
                } else {
                    DeleteReplyData();
                }

            }
        });

        tv_popucancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteCommentPopupWindow.dismiss();
                mReplyInfoBean = null;//取消恢复空数据
            }
        });


        // Runs on every dismissal: it restores full window opacity, clears reply mode unless the
        // delete button caused it, and resets the flag for the next time the popup opens.
        mDeleteCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
                if (!mpopuIsClickButton) {
                    mReplyInfoBean = null;//取消恢复空数据
                }
                mpopuIsClickButton = false;//恢复
            }
        });

    }

    /**
     * Configures the header from the comment: the delete icon appears only for the comment's
     * author, and attachments replace the text with an audio player or an image grid.
     */
    private void initHandle() {
        String content = ToolUtil.decodeJson(mCommentBean.getCommentContent());
        if ((mCommentBean.getUserID()).equals(muserModel.getCurUserID())) {
            ivdelete.setVisibility(View.VISIBLE);
        } else
            ivdelete.setVisibility(View.GONE);
        if (mCommentBean.getCommentFile() != null && mCommentBean.getCommentFile().size() > 0) {
            constraintLayout.setVisibility(View.VISIBLE);
            tvcontent.setVisibility(View.GONE);
            // Only the first attachment is checked; if it is audio, its duration is shown and the
            // rest of the list is ignored.
            if ((mCommentBean.getCommentFile().get(0).getFileType()) == AUDIO) {
                ivaudioplay.setVisibility(View.VISIBLE);
                tvaudiotime.setVisibility(View.VISIBLE);
                friendsCircleImageLayout.setVisibility(View.GONE);
                tvaudiotime.setText((mCommentBean.getCommentFile().get(0).getDuration()) + "''");
                ivaudioplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "onClick: ivaudioplay");
                        // Tapping while this clip plays pauses it and returns; if another view's
                        // clip was playing, it is paused and this clip starts.
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                            if (tvaudiotime.equals(mAudioPlayer.getLastView())) {
                                return;
                            }
                        }
                        mAudioPlayer.setTextView(tvaudiotime);
                        // The URL follows the user's network mode, WAN or LAN, and is decoded then
                        // passed through ToolUtil.transEncodeUrl before playing.
                        if (muserModel.isOutInternet()) {
                            mAudioPlayer.playUrl(ToolUtil.transEncodeUrl(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(0).getWANHttpUrl())));
                        } else {
                            mAudioPlayer.playUrl(ToolUtil.transEncodeUrl(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(0).getHttpUrl())));
                        }
                    }
                });
            } else {
                // Images can come with text, so the text view is shown again when the decoded
                // content is not empty.
                if (!content.equals(""))
                    tvcontent.setVisibility(View.VISIBLE);
                ivaudioplay.setVisibility(View.GONE);
                tvaudiotime.setVisibility(View.GONE);
                friendsCircleImageLayout.setVisibility(View.VISIBLE);
                List<String> picturesList = new ArrayList<>();
                // Every attachment URL is added in order, using the same WAN or LAN choice as the
                // audio branch.
                for (int i = 0; i < mCommentBean.getCommentFile().size(); i++) {
                    if (muserModel.isOutInternet()) {
                        picturesList.add(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(i).getWANHttpUrl()));
                    } else {
                        picturesList.add(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(i).getHttpUrl()));
                    }
                }

                friendsCircleImageLayout.setImageUrls(picturesList);
            }
        }

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getReplayDetail(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getReplayDetail(true);
            }
        });

        // Created only once; it cannot be cancelled by the user, so it stays up until a callback
        // dismisses it.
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
     * 设置点赞按钮UI
     */
    private void setRecommendUi() {
        // Value 1 shows the liked icon and any other value the unliked one; setBounds is needed
        // because setCompoundDrawables draws a drawable at its own bounds.
        if (mCommentBean.getIsRecommend() == 1) {
            //2代表未赞过
            Drawable drawable = this.getResources().getDrawable(R.drawable.comment_upvote_yes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_comment_recomment.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = this.getResources().getDrawable(R.drawable.comment_upvote_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_comment_recomment.setCompoundDrawables(drawable, null, null, null);
        }
        // A negative count is shown as 0.
        tv_comment_recomment.setText((mCommentBean.getRecommendNum() >= 0 ? mCommentBean.getRecommendNum() : 0) + "");
    }


    /**
     * Lets another screen close this one by posting a "FINISH_ACTIVITY" event; other message types
     * are ignored here.
     */
    @Subscribe
    public void finishActivity(MessageEvent event) {
        if (event.getMsgType().equals("FINISH_ACTIVITY")) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the header buttons; views are matched by instance for the fields and by ID for
        // the two comment buttons.
        if (view.equals(ivback)) {
            finish();
        } else if (view.equals(ivdelete)) {
            // Clearing the reply first makes the popup delete the comment, and the tip and divider
            // hidden for reply deletes are shown again.
            mReplyInfoBean = null;
            tv_popudelete.setText("删除留言");
            tv_popupViewLine.setVisibility(View.VISIBLE);
            tv_popupDeleteTips.setVisibility(View.VISIBLE);
            mDeleteCommentPopupWindow.showAtLocation(ivdelete, Gravity.BOTTOM, 0, 0);
            bgAlpha(0.5f);

        } else if (view.equals(tvsend)) {
            // The inline send button goes through the same routing as the popup, so reply mode
            // applies here too.
            mPopuKeyboardCallback.sendClick(etinput.getText().toString());

        } else if (view.getId() == R.id.iv_ask_question) {
            mInputPopuwindow.show(view, true);

        } else if (view.getId() == R.id.iv_comment_other) {
            mInputPopuwindow.show(view, true);

        }
    }

    /**
     * 需要传过来的mCommentBean 对象
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before init because init uses both the comment and the user model
        // immediately.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_detail_v5);

        EventBus.getDefault().register(this);//注册eventbus
        mCommentBean = (CommentBean) getIntent().getSerializableExtra("data");//留言数据
        muserModel = (UserModelV5) getIntent().getSerializableExtra("usermodel");//登录用户信息

        misShowKeyboard = getIntent().getBooleanExtra("keyboardflag", false);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register in onCreate; the player is released so audio stops
        // with the screen.
        EventBus.getDefault().unregister(this);//解除注册
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
    }

    /**
     * 软键盘打开监听
     */
    private void addKeyboardGolbalListener() {
        // Tracks keyboard visibility for the whole window to keep the input hint in step with the
        // reply mode.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.i(TAG, "keyBoardShow: ");
                // In comment mode the hint names the comment author; in reply mode the hint is
                // left as it is.
                if (mReplyInfoBean == null) {
                    etinput.setHint("评论：" + ToolUtil.decodeJson(mCommentBean.getUserName()));
                }
            }

            @Override
            public void keyBoardHide(int height) {
                Log.i(TAG, "keyBoardHide: ");
                // Closing the keyboard with nothing typed leaves reply mode and restores the
                // default hint; typed text keeps the mode.
                if (etinput.getText().toString().equals("")) {
                    mReplyInfoBean = null;//本条状态重置
                    etinput.setText("");
                    etinput.setHint("说点啥...");
                }
            }
        });
    }

    //初始化ImageLoader
    private void initImageLoader(Context context) {
        // Sets up the shared image loader with memory and disk caching, three threads, MD5-named
        // cache files, and newest-first task order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
                .threadPoolSize(3)
                .writeDebugLogs()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    //弹窗设置成半透明状态
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        // Full opacity also removes the dim flag, so the window looks normal again after the popup
        // closes.
        if (alpha == 1) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private PopuKeyboardCallback mPopuKeyboardCallback = new PopuKeyboardCallback() {
        @Override
        public void sendClick(String commentText) {
            Log.i(TAG, "sendClick: " + commentText);
            // The send target depends on mReplyInfoBean at the moment of sending: null posts a
            // reply to the comment, otherwise a reply to the selected reply.
            if (mReplyInfoBean == null) {
                InsertCommentData(commentText);
            } else {
                InsertReplyData(commentText);
            }
        }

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
    };


}
