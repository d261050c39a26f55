/*
 * Shows one comment, passed in the starting intent with the user model, together with its replies,
 * and lets the user reply to the comment, reply to a reply, or delete the comment or a reply.
 * onCreate reads the extras and calls init, which binds the views, fills the header from the
 * comment, builds the delete popup and keyboard listener, then triggers an auto refresh whose
 * listener loads replies through getReplayDetail. The field mReplyInfoBean is shared selection
 * state: null means send and delete act on the top comment, non-null means they act on that reply.
 * Adapter callbacks set it; popup dismissal, keyboard hiding and request callbacks clear it. Each
 * successful change is posted as a MessageEvent on EventBus, and the screen closes itself on a
 * FINISH_ACTIVITY event.
 */
package com.zenreren.themetalk.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.Rx.Observers.ProgressObserver;
import com.zenreren.themetalk.Rx.RxHttp;
import com.zenreren.themetalk.Rx.RxSchedulers;
import com.zenreren.themetalk.adapter.ReplyDetailAdapter;
import com.zenreren.themetalk.api.ApiService;
import com.zenreren.themetalk.common.SoftKeyBoardListener;
import com.zenreren.themetalk.common.TalkCallback;
import com.zenreren.themetalk.expression.EmotionUtils;
import com.zenreren.themetalk.expression.SpanStringUtils;
import com.zenreren.themetalk.helper.InputMethodUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.model.UserModel;
import com.zenreren.themetalk.utils.ForbidWordsUtil;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.themetalk.utils.ToolUtil;
import com.zenreren.themetalk.view.FriendsCircleImageLayout;
import com.zenreren.themetalk.v522.voice.AudioPlayerV522;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class ReplayDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private UserModel muserModel;
    private SmartRefreshLayout mRefreshLayout;
    private CommentBean mCommentBean;
    private KProgressHUD mKProgressHUD;
    /**
     * Starts as the list the adapter is constructed with. getReplayDetail later replaces it with a
     * freshly parsed list, and DeleteReplyData removes single entries from it locally.
     */
    private List<CommentBean.ReplyInfoBean> mReplayDetailBeanList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ReplyDetailAdapter mReplyDetailAdapter;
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
    private TextView tvsend;
    private EditText etinput;
    private TextView ivcomment;
    /**
     * Read from the "keyboardflag" extra. When true, init focuses the input and opens the keyboard
     * after a 1000 ms delay.
     */
    private boolean misShowKeyboard;
    private PopupWindow popupWindow;
    private TextView tv_popudelete;
    private TextView tv_popucancel;
    /**
     * Only AUDIO is compared, against the type of the first attached file in initHandle. Any other
     * type value takes the image branch.
     */
    private final int IMAGE = 1, AUDIO = 2;
    private static final String TAG = "ReplayDetailActivity";
    private AudioPlayerV522 mAudioPlayer;
    /**
     * Set by the popup's delete button just before it dismisses the popup, so onDismiss keeps
     * mReplyInfoBean for DeleteReplyData. onDismiss resets it to false after every dismissal.
     */
    private boolean mpopuIsClickButton = false; //标识popu是否单击过按钮
    /**
     * Null targets the top comment, non-null targets that reply. callbackReply and
     * callbackDeleteReply set it. Cancelling the popup, hiding the keyboard with empty input, a
     * finished reply deletion and a successful reply send clear it.
     */
    private CommentBean.ReplyInfoBean mReplyInfoBean = null;

    /**
     * Deletes the whole comment by its comment ID, then closes this screen. The HUD must already
     * exist, which initHandle guarantees before any click can reach here.
     */
    private void DeleteCommentData() {
        mKProgressHUD.show();
        String replyID = mCommentBean.getCommentID();
        Log.i(TAG, "DeleteCommentData: " + replyID);
        RxHttp.getInstance()
                .baseUrl(muserModel.getWebUrl())
                .createApi(ApiService.class)
                .DeleteComment(replyID)
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(new ProgressObserver<String>(ReplayDetailActivity.this) {

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        mKProgressHUD.dismiss();
                        Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: " + result);
                        mKProgressHUD.dismiss();
                        // Only a non-null, non-empty response counts as success. Any other
                        // response leaves the screen open with the HUD dismissed and no toast.
                        if (result != null && !result.equals("")) {
                            Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                            // finish() only schedules the close, so the activity is still
                            // registered and the event below is still posted with the deleted
                            // comment.
                            finish();
                            EventBus.getDefault().post(new MessageEvent("DELETE_COMMENT", mCommentBean));
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "onComplete: ");
                        mKProgressHUD.dismiss();
                    }
                });
    }

    /**
     * Deletes the reply held in mReplyInfoBean, so the selection must be non-null. The popup's
     * dismiss logic keeps it set when the delete button is used.
     */
    private void DeleteReplyData() {
        mKProgressHUD.show();
        RxHttp.getInstance()
                .baseUrl(muserModel.getWebUrl())
                .createApi(ApiService.class)
                .DeleteReply(mReplyInfoBean.getReplyID())
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(new ProgressObserver<String>(ReplayDetailActivity.this) {

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // Clearing the selection on failure makes the next send or delete target
                        // the top comment again.
                        mReplyInfoBean = null;
                        mKProgressHUD.dismiss();
                        Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: " + result);
                        // Updates the list locally instead of reloading from the server. The count
                        // and empty label are then adjusted to the new size, for example 3 replies
                        // become "2条回复".
                        mReplayDetailBeanList.remove(mReplyInfoBean);
                        mReplyDetailAdapter.updateData(mReplayDetailBeanList);
                        mReplyDetailAdapter.notifyDataSetChanged();
                        tvcount.setText(mReplayDetailBeanList.size() + "条回复");
                        if (mReplayDetailBeanList.size() == 0) {
                            tvempty.setVisibility(View.VISIBLE);
                        }
                        // Carries the parent comment, not the deleted reply, so listeners only
                        // learn which comment changed.
                        EventBus.getDefault().post(new MessageEvent("DELETE_REPLY", mCommentBean));
                        Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "onComplete: ");
                        // The selection is cleared once the request ends, so a later delete or
                        // send falls back to the top comment.
                        mReplyInfoBean = null;
                        mKProgressHUD.dismiss();
                    }
                });
    }

    /**
     * Sends a reply addressed to the top comment. Text caught by the forbidden-word check shows a
     * toast and returns before any request or HUD.
     */
    private void InsertCommentData(String content) {
        boolean isContainBadWord = ForbidWordsUtil.isContaintBadWord(content, ForbidWordsUtil.MIN_MATCH_TYPE);
        if (isContainBadWord) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        String classID = muserModel.getCourseID();
        String ReplyID = mCommentBean.getCommentID();
        String UserID = muserModel.getCurUserID();
        String UserName = muserModel.getCurUserName();
        String QuestionID = mCommentBean.getUserID();
        String QuestionOrderNo = mCommentBean.getOrderNo();
        String PhotoUrl = muserModel.getCurUserPhotoUrl();
        if (!mKProgressHUD.isShowing())
            mKProgressHUD.show();
        String jsonData = "";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("courseID", muserModel.getCourseID());
        jsonObject.addProperty("commentID", mCommentBean.getCommentID());
        // An empty replyID lets the server assign the new reply's ID. The beRepliedID and user
        // fields name the comment and its author.
        jsonObject.addProperty("replyID", "");
        jsonObject.addProperty("replyContent", content);
        jsonObject.addProperty("userID", muserModel.getCurUserID());
        jsonObject.addProperty("userName", muserModel.getCurUserName());
        jsonObject.addProperty("beRepliedID", mCommentBean.getCommentID()); // 被回复ID
        jsonObject.addProperty("beRepliedUserId", mCommentBean.getUserID()); // 被回复人ID
        jsonObject.addProperty("beRepliedUserName", mCommentBean.getUserName()); // 被回复人姓名
        jsonObject.addProperty("orderNo", mCommentBean.getOrderNo());
        jsonObject.addProperty("photoUrl", muserModel.getCurUserPhotoUrl());
        jsonObject.addProperty("classroomId", muserModel.getClassroomId());
        jsonData = jsonObject.toString();
        Log.i(TAG, "InsertCommentData: " + jsonData);
        // The body is posted as UTF-8 JSON text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        RxHttp.getInstance()
                .baseUrl(muserModel.getWebUrl())
                .createApi(ApiService.class)
                .InsertReply(body)
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(new ProgressObserver<String>(ReplayDetailActivity.this) {

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        Log.i(TAG, "onFailure: " + errorMsg);
                        if (mKProgressHUD.isShowing())
                            mKProgressHUD.dismiss();
                        Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: " + result);
                        // Clears the input and restores the idle hint. autoRefresh then fires the
                        // refresh listener, which reloads the list through getReplayDetail so the
                        // new reply appears.
                        ReplayDetailActivity.this.etinput.setText("");
                        ReplayDetailActivity.this.etinput.setHint("说点啥...");
                        mRefreshLayout.autoRefresh();
                        EventBus.getDefault().post(new MessageEvent("ADD_REPLY", mCommentBean));
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "onComplete: ");
                        if (mKProgressHUD.isShowing())
                            mKProgressHUD.dismiss();
                    }
                });
    }

    /**
     * Sends a reply to the reply in mReplyInfoBean, so the selection must be non-null, which
     * onClick checks before calling. The same forbidden-word check applies first.
     */
    private void InsertReplyData(String content) {
        boolean isContainBadWord = ForbidWordsUtil.isContaintBadWord(content, ForbidWordsUtil.MIN_MATCH_TYPE);
        if (isContainBadWord) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }
        // Pipe-separated summary of the reply's fields for the log. The request body is built
        // separately below.
        String jsonStr = muserModel.getCourseID() +
                "|" + mReplyInfoBean.getCommentID() +
                "||" + content + "|" +
                muserModel.getCurUserID() +
                "|" + muserModel.getCurUserName() +
                "|" + mReplyInfoBean.getBeRepliedID() +
                "|" + mReplyInfoBean.getBeRepliedUserID() +
                "|" + mReplyInfoBean.getUserName() +
                "|" + mReplyInfoBean.getOrderNo() +
                "|" + muserModel.getCurUserPhotoUrl() + "|";

        Log.i(TAG, "InsertReplyData: " + jsonStr);
        if (!mKProgressHUD.isShowing())
            mKProgressHUD.show();
        // Replies to a reply. The comment ID and order number come from the selected reply, and
        // the replied-to ID, user and name are that reply's own, not the top comment's.
        String jsonData = "";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("courseID", muserModel.getCourseID());
        jsonObject.addProperty("commentID", mReplyInfoBean.getCommentID());
        jsonObject.addProperty("replyID", "");
        jsonObject.addProperty("replyContent", content);
        jsonObject.addProperty("userID", muserModel.getCurUserID());
        jsonObject.addProperty("userName", muserModel.getCurUserName());
        jsonObject.addProperty("beRepliedID", mReplyInfoBean.getReplyID()); // 被回复ID
        jsonObject.addProperty("beRepliedUserId", mReplyInfoBean.getUserID()); // 被回复人ID
        jsonObject.addProperty("beRepliedUserName", mReplyInfoBean.getUserName()); // 被回复人姓名
        jsonObject.addProperty("orderNo", mReplyInfoBean.getOrderNo());
        jsonObject.addProperty("photoUrl", muserModel.getCurUserPhotoUrl());
        jsonObject.addProperty("classroomId", muserModel.getClassroomId());
        jsonData = jsonObject.toString();
        Log.i(TAG, "InsertCommentData: " + jsonData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        RxHttp.getInstance()
                .baseUrl(muserModel.getWebUrl())
                .createApi(ApiService.class)
                .InsertReply(body)
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(new ProgressObserver<String>(ReplayDetailActivity.this) {

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        if (mKProgressHUD.isShowing())
                            mKProgressHUD.dismiss();
                        Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: " + result);
                        ReplayDetailActivity.this.etinput.setText("");
                        ReplayDetailActivity.this.etinput.setHint("说点啥...");
                        // Clearing the selection only on success means a failed send keeps the
                        // same target, so tapping send again retries the reply to the same person.
                        mReplyInfoBean = null;
                        mRefreshLayout.autoRefresh();
                        EventBus.getDefault().post(new MessageEvent("ADD_REPLY", mCommentBean));
                    }

                    @Override
                    public void onComplete() {
                        if (mKProgressHUD.isShowing())
                            mKProgressHUD.dismiss();
                        // Hiding the keyboard triggers keyBoardHide. After a success the input is
                        // empty there, so that listener also resets the hint.
                        InputMethodUtils.hideKeyboard(ReplayDetailActivity.this.etinput);
                    }
                });
    }

    /**
     * Parses a JSON array string into reply beans. Each element is taken back out as JSON text and
     * mapped by Gson. Null yields an empty list. Input that is not an array, such as "", throws
     * inside the try and also yields an empty list. If the third of five elements fails, the first
     * two are returned.
     */
    private List<CommentBean.ReplyInfoBean> addReplayToData(String strings) {
        List<CommentBean.ReplyInfoBean> list = new ArrayList<>();
        if (strings == null)
            return list;
        JSONArray array;
        try {
            array = new JSONArray(strings);
            for (int i = 0; i < array.length(); i++) {
                CommentBean.ReplyInfoBean replyInfoBean = new Gson().fromJson(array.getString(i), CommentBean.ReplyInfoBean.class);
                list.add(replyInfoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Loads all replies of the comment. It runs only from the refresh listener, so every reload
     * goes through mRefreshLayout.autoRefresh. On failure the refresh indicator stops and the
     * current list stays on screen.
     */
    private void getReplayDetail() {
        Log.i(TAG, "getReplayDetail: " + mCommentBean.getCommentID());
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).createApi(ApiService.class)
                .GetReply(mCommentBean.getCommentID())
                .compose(RxSchedulers.observableIO2Main(ReplayDetailActivity.this))
                .subscribe(new ProgressObserver<String>(ReplayDetailActivity.this) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        Toast.makeText(getApplicationContext(), "遇到了点问题，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "onSuccess: " + result);
                        mRefreshLayout.finishRefresh();
                        // The old list is emptied, then the field points at a fresh list, and
                        // updateData hands that new list to the adapter.
                        mReplayDetailBeanList.clear();
                        mReplayDetailBeanList = addReplayToData(result);
                        mReplyDetailAdapter.updateData(mReplayDetailBeanList);
                        mReplyDetailAdapter.notifyDataSetChanged();
                        tvcount.setText(mReplayDetailBeanList.size() + "条回复");
                        // The empty label is decided one second later from the list as it is then.
                        // A deletion within that second is therefore reflected, and so is a hit on
                        // 0 replies, which shows the label.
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
                });
    }

    /**
     * Requires mCommentBean and muserModel from onCreate. The order matters: initHandle registers
     * the refresh listener and creates the HUD, and initDeletePopu builds the popup, all before
     * autoRefresh starts the first load and before any click can need them.
     */
    private void init() {
        mAudioPlayer = new AudioPlayerV522(this.getApplicationContext());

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

        // The divider and the "other comment" control of the header are not used on this screen.
        viewline.setVisibility(View.GONE);
        ivcomment.setVisibility(View.GONE);
        ivreturn.setOnClickListener(this);
        ivdelete.setOnClickListener(this);
        tvsend.setOnClickListener(this);

        mReplyDetailAdapter = new ReplyDetailAdapter(mReplayDetailBeanList, getApplicationContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter receives the callbacks and the current user ID, so its reply and delete
        // actions come back through mTalkCallback.
        mReplyDetailAdapter.setReplayCallback(mTalkCallback, muserModel.getCurUserID());
        mRecyclerView.setAdapter(mReplyDetailAdapter);

        // The placeholder icon covers loading, an empty URI and a failure, and images are cached
        // in memory and on disk.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_nopic)
                .showImageForEmptyUri(R.drawable.icon_nopic)
                .showImageOnFail(R.drawable.icon_nopic).cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(ToolUtil.decodeJson(mCommentBean.getPhotoUrl()), ivhead, imageOptions);

        tvuserName.setText(ToolUtil.decodeJson(mCommentBean.getUserName()));
        tvtime.setText(ToolUtil.decodeJson(mCommentBean.getCreatedTime()));

        // The header defaults to text only. initHandle runs afterwards and switches to the
        // multimedia block when the comment has files.
        tvreplaycount.setVisibility(View.GONE);
        constraintLayout.setVisibility(View.GONE);
        tvcontent.setVisibility(View.VISIBLE);
        String content = ToolUtil.decodeJson(mCommentBean.getCommentContent());
        // The text goes through SpanStringUtils so that emotion markers in the content show as
        // classic emoticons.
        tvcontent.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, getApplicationContext(), tvcontent, content));

        initHandle();
        initDeletePopu();
        addKeyboardGolbalListener();

        //显示刷新
        mRefreshLayout.autoRefresh();
        if (misShowKeyboard)
            etinput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etinput.requestFocus();
                    InputMethodUtils.showKeyboard(etinput);
                }
            }, 1000);

        // Caps the input at 500 characters. When the trimmed text exceeds that, it is cut and
        // written back. The setText call fires this watcher again, and it stops because the length
        // is then exactly 500, so 501 characters become 500.
        etinput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeStr = s.toString().trim();
                if (changeStr.length() >= 1) {
                    String lastChar = changeStr.substring(changeStr.length() - 1);
                    if (lastChar.equals("\n")) {
                        changeStr = changeStr.substring(0, changeStr.length() - 1);
                    }
                    if (changeStr.length() > 500) {
                        changeStr = changeStr.substring(0, 500);
                        etinput.setText(changeStr);
                    }
                }
            }
        });
    }

    /**
     * The popup is built once and reused for comment and reply deletion. The target is decided at
     * click time from mReplyInfoBean.
     */
    private void initDeletePopu() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pupu_deletereply, null, false);
        // The last argument makes the popup focusable. With a non-null background and outside
        // touches enabled, a tap outside or Back dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.animTranslate);
        tv_popudelete = view.findViewById(R.id.tv_pupu_delete);
        tv_popucancel = view.findViewById(R.id.tv_popu_cancel);
        tv_popudelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before dismiss(), because the dismiss listener reads it and
                // would otherwise clear the reply selection before the branch below picks
                // DeleteReplyData.
                mpopuIsClickButton = true;
                popupWindow.dismiss();
                if (mReplyInfoBean == null)
                    DeleteCommentData();
                else
                    DeleteReplyData();
            }
        });
        tv_popucancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mReplyInfoBean = null;
            }
        });
        // Runs on every dismissal. Closing without the delete button (cancel, outside tap, Back)
        // drops the reply selection, so a later delete from the header targets the comment.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mpopuIsClickButton) {
                    mReplyInfoBean = null;
                }
                mpopuIsClickButton = false;
            }
        });
    }

    /**
     * The delete icon appears only when the comment's author ID equals the current user's ID. A
     * non-empty file list switches the header to the multimedia block. Audio is shown only when
     * the first file is audio; otherwise every file is loaded as an image.
     */
    private void initHandle() {
        final String content = ToolUtil.decodeJson(mCommentBean.getCommentContent());
        if (mCommentBean.getUserID().equals(muserModel.getCurUserID()))
            ivdelete.setVisibility(View.VISIBLE);
        else ivdelete.setVisibility(View.GONE);
        if (mCommentBean.getCommentFile() != null && mCommentBean.getCommentFile().size() > 0) {
            constraintLayout.setVisibility(View.VISIBLE);
            tvcontent.setVisibility(View.GONE);
            if (mCommentBean.getCommentFile().get(0).getFileType() == AUDIO) {
                ivaudioplay.setVisibility(View.VISIBLE);
                tvaudiotime.setVisibility(View.VISIBLE);
                friendsCircleImageLayout.setVisibility(View.GONE);
                // The duration is shown with a double-prime suffix, so 12 becomes "12''".
                tvaudiotime.setText(mCommentBean.getCommentFile().get(0).getDuration() + "''");
                ivaudioplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick: ivaudioplay");
                        // A tap while something plays pauses it. If the player's last view is this
                        // label, the tap stops there, which acts as a pause toggle; otherwise
                        // playback of this clip starts.
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                            if (tvaudiotime.equals(mAudioPlayer.getLastView()))
                                return;
                        }
                        mAudioPlayer.setTextView(tvaudiotime);
                        // isOutInternet selects the WAN URL, and otherwise the internal one. The
                        // image list below uses the same choice.
                        if (muserModel.isOutInternet())
                            mAudioPlayer.playUrl(ToolUtil.transEncodeUrl(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(0).getWANHttpUrl())));
                        else
                            mAudioPlayer.playUrl(ToolUtil.transEncodeUrl(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(0).getHttpUrl())));
                    }
                });
            } else {
                // Images may carry a caption, so the text reappears when the content is non-empty.
                if (!content.equals(""))
                    tvcontent.setVisibility(View.VISIBLE);
                ivaudioplay.setVisibility(View.GONE);
                tvaudiotime.setVisibility(View.GONE);
                friendsCircleImageLayout.setVisibility(View.VISIBLE);
                final List<String> list = new ArrayList<>();
                for (int i = 0; i < mCommentBean.getCommentFile().size(); i++) {
                    if (muserModel.isOutInternet())
                        list.add(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(i).getWANHttpUrl()));
                    else
                        list.add(ToolUtil.decodeJson(mCommentBean.getCommentFile().get(i).getHttpUrl()));
                }
                friendsCircleImageLayout.setImageUrls(list);
            }
        }
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getReplayDetail();
            }
        });

        // The HUD is created once, cannot be cancelled by the user and dims the screen by half.
        // Every request method shows and dismisses this same instance.
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(ReplayDetailActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
    }

    /**
     * Receives actions from the reply list. Only the reply and delete-reply callbacks act; the
     * others are empty here.
     */
    private TalkCallback mTalkCallback = new TalkCallback() {
        @Override
        public void callbackCommentOther(CommentBean mCommentBean) {

        }

        @Override
        public void callbackReply(CommentBean.ReplyInfoBean mReplayDetailBean, CommentBean mCommentBean) {
            // Selecting a reply makes the next send go through InsertReplyData. The "回复" hint
            // survives keyBoardShow, which only rewrites the hint when nothing is selected.
            mReplyInfoBean = mReplayDetailBean;
            etinput.requestFocus();
            InputMethodUtils.showKeyboard(etinput);
            etinput.setHint("回复：" + ToolUtil.decodeJson(mReplyInfoBean.getUserName()));
        }

        @Override
        public void callbalkIntoReplayDetail(CommentBean mCommentBean) {

        }

        @Override
        public void callbackDeleteComment(CommentBean mCommentBean) {

        }

        @Override
        public void callbackDeleteReply(CommentBean.ReplyInfoBean mReplayDetailBean, CommentBean mCommentBean) {
            // The selection is set before the popup opens, so its delete button chooses
            // DeleteReplyData. The delete icon serves only as the anchor for showing the window.
            mReplyInfoBean = mReplayDetailBean;
            popupWindow.showAtLocation(ivdelete, Gravity.BOTTOM, 0, 0);

        }
    };


    /**
     * EventBus subscriber, active between register in onCreate and unregister in onDestroy. Only
     * FINISH_ACTIVITY closes the screen; every other message type is ignored.
     */
    @Subscribe
    public void finishActivity(MessageEvent messageEvent) {
        if (messageEvent.getMsgType().equals("FINISH_ACTIVITY"))
            finish();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(ivreturn)) {
            finish();

        } else if (view.equals(ivdelete)) {
            // Clearing the selection first makes the popup delete the whole comment rather than a
            // previously chosen reply.
            mReplyInfoBean = null;
            popupWindow.showAtLocation(ivdelete, Gravity.BOTTOM, 0, 0);

        } else if (view.equals(tvsend)) {
            String etdata = etinput.getText().toString();
            // Only an exactly empty string is rejected, so input made only of spaces is still
            // sent.
            if (etdata.equals("")) {
                ToastUtils.showShort("提问内容不能为空!");
                return;
            }
            // The current selection routes the text either to the top comment or to the chosen
            // reply.
            if (mReplyInfoBean == null) {
                InsertCommentData(etinput.getText().toString());
            } else {
                InsertReplyData(etinput.getText().toString());
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_detail);
        // Registration happens before init, so a FINISH_ACTIVITY posted during the first load is
        // already received.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // "data" and "usermodel" must both be present, because init dereferences them immediately.
        // "keyboardflag" defaults to false.
        mCommentBean = (CommentBean) intent.getSerializableExtra("data");
        muserModel = (UserModel) intent.getSerializableExtra("usermodel");
        misShowKeyboard = intent.getBooleanExtra("keyboardflag", false);
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the audio player and unregisters from EventBus, matching the setup in init and
        // onCreate.
        if (mAudioPlayer != null)
            mAudioPlayer.release();
        //注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the input hint in step with the target. When the keyboard opens with no reply
     * selected, the hint names the comment's author. When it closes while the input is empty, the
     * reply selection and hint are reset, so closing the keyboard without typing cancels replying
     * to a reply, while typed text keeps the target.
     */
    private void addKeyboardGolbalListener() {
        SoftKeyBoardListener.setListener(ReplayDetailActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
}
