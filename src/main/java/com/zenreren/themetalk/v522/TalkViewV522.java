/*
 * Displays a paged list of discussion comments for a course, with an input bar for posting text,
 * image and voice comments and replies, and for deleting or recommending entries. The host builds
 * the view and must then call initView to supply the activity, the user model and a callback;
 * initView sets the request headers, builds the input popup and progress HUD, and starts the first
 * load through autoRefresh and getCommentData. Sending goes through sendComment, which picks a
 * reply-to-reply, reply-to-comment or new-comment request from the shared targets mcommentBean and
 * mreplyInfoBean; attachments go first through uploadFile and then InsertCommentData. Each insert
 * or delete sets HTTP_MODEL before its request, and disposeUserOption reads it to decide how to
 * patch the local list. EventBus messages from elsewhere keep reply counts, deletions and
 * recommendations in step with the list.
 */
package com.zenreren.themetalk.v522;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.zenreren.themetalk.v5.TalkCallbackV5;
import com.zenreren.themetalk.v5.adapter.WrapContentLinearLayoutManager;
import com.zenreren.themetalk.v522.adapter.CommentAdapterV522;
import com.zenreren.themetalk.v522.bean.UploadResultV522;
import com.zenreren.themetalk.v522.http.ApiUtilV522;
import com.zenreren.themetalk.v522.http.CommentDaoResultCallbackV522;
import com.zenreren.themetalk.v522.http.CommentDaoV522;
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

import io.reactivex.functions.Consumer;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.tbruyelle.rxpermissions2.Permission;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class TalkViewV522 extends FrameLayout {

    /**
     * Log tag for the Log calls in this view.
     */
    private static final String TAG = "TalkView";
    /**
     * When non-empty at the end of a load, getCommentData scrolls the list to the comment with
     * this ID and then resets it to "". Being static, it is shared by all instances and can be set
     * before any view exists.
     */
    public static String GOTO_COMMENTID = ""; //定转的评论id
    private PopupWindow mpopwindowImage;

    /**
     * Applies a server response for the request that last set HTTP_MODEL. A null or empty response
     * counts as failure and only shows the network toast. Otherwise one of four branches patches
     * the local data, and then the input is reset, either in the detail popup or in the main bar.
     * A JSONException from the reply branch is caught and printed, and in that case the HUD
     * dismissal at the end of the try block is skipped.
     */
    private void disposeUserOption(String string) {
        try {
        if (string != null && !string.equals("")) {
            if (HTTP_MODEL==DELETE_COMMENT_INFO) {
                ToastUtils.showShort("删除成功!");
                // With the detail popup open, its adapter is emptied and the comment is also
                // removed from the main list, so both views drop it.
                if (popupWindowDetail.isShowing()){
                    ArrayList<CommentBean> objects = new ArrayList<>();

                    mcommentDetailAdapter.updateData(objects);
                    mcommentDetailAdapter.notifyDataSetChanged();
                    // remove() finds the bean through CommentBean.equals, not by reference alone.
                    mcommentBeanList.remove(mcommentBean);
                }else {
                    mcommentBeanList.remove(mcommentBean);
                    if (mcommentBeanList.size() == 0) {
                        tvempty.setVisibility(View.VISIBLE);
                    }
                }

                // Tells the host which comment was deleted; code 1 marks a deletion and code 2
                // marks an insert further below.
                mKeybordStateable.DisposeComment(mcommentBean.getCommentID(), 1);


            } else if (HTTP_MODEL==DELETE_Reply_INFO) {
                ToastUtils.showShort("删除成功!");
                if (popupWindowDetail.isShowing()){

                    // indexOf returns -1 when the reply is no longer in the list, and removal is
                    // then skipped.
                    int index = mcommentBean.getReplyInfo().indexOf(mreplyInfoBean);
                    if (index!=-1){
                        mcommentBean.getReplyInfo().remove(index);
                    }
                    mcommentDetailAdapter.notifyDataSetChanged();

                }else {

                    int index = mcommentBeanList.indexOf(mcommentBean);
                    mcommentBeanList.get(index).getReplyInfo().remove(mreplyInfoBean);

                }

            } else if (HTTP_MODEL==INSERT_COMMENT_INFO) {

                // A new top-level comment is not inserted locally; the list is reloaded from page
                // 1, so it shows the server's copy with its assigned ID and order.
                getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(),
                        muserModel.getTermId(), muserModel.getCourseNo(), muserModel.getTeacherId(), muserModel.getClassId(), true);

                tvempty.setVisibility(View.GONE);
                hideEmotionPanel();
                mKeybordStateable.keybordHide();
                iv_switcher.setImageResource(R.drawable.topic_e_normal);

                // Everything before the first "$" of the response is handed to the host; for
                // "12$ok" that is "12".
                int index = string.indexOf("$");
                String contetn = string.substring(0, index);
                Log.i(TAG, "disposeUserOption: content " +contetn);

                mKeybordStateable.DisposeComment(contetn, 2);
                ToastUtils.showShort("评论成功!");
            } else if (HTTP_MODEL==INSERT_Reply_INFO) {

                // For a reply, the response is a JSON array whose first object carries the new
                // reply's ID and OrderNo. The rest of the bean comes from the current user, the
                // sent text in mcontent and the local time, formatted as yyyy-MM-dd HH:mm:ss.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                String reTime = format.format(date);
                JSONArray jsonArray = new JSONArray(string);
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                String id = jsonObject.getString("ID");


                CommentBean.ReplyInfoBean bean = new CommentBean.ReplyInfoBean();
                bean.setCourseID(muserModel.getCourseID());
                bean.setReplyID(id);
                bean.setReplyContent(mcontent);
                bean.setUserID(muserModel.getCurUserID());
                bean.setUserName(muserModel.getCurUserName());
                bean.setCreatedTime(reTime);
                bean.setOrderNo(jsonObject.getString("OrderNo"));
                bean.setPhotoUrl(muserModel.getCurUserPhotoUrl());
                // The replied-to name is the reply's author when answering a reply, and the
                // comment's author when answering the comment itself.
                if (mreplyInfoBean != null){
                    bean.setBeRepliedUserName(mreplyInfoBean.getUserName());
                }else {
                    bean.setBeRepliedUserName(mcommentBean.getUserName());
                }



                // The list lookup uses CommentBean.equals, so the local copy is found even if
                // mcommentBean is a different instance with equal content.
                int index = mcommentBeanList.indexOf(mcommentBean);

                // Added at index 0 so the newest reply comes first, the same order addReplayToData
                // produces by reversing the server array.
                if(mcommentBeanList.get(index).getReplyInfo()!=null)
                    mcommentBeanList.get(index).getReplyInfo().add(0, bean);

                mKeybordStateable.keybordHide();
                hideEmotionPanel();
                iv_switcher.setImageResource(R.drawable.topic_e_normal);

                // The count is raised even when the reply list is null; for example 3 becomes 4.
                mcommentBeanList.get(index).setReplyCount(mcommentBeanList.get(index).getReplyCount()+1);
                mcommentAdapter.notifyDataSetChanged();


                ToastUtils.showShort("评论成功!");
            }

            // In the detail popup only the reply box is cleared and mcommentBean is kept, so
            // further replies there still target the same comment. In the main view both targets
            // are cleared, so the next send is a new top-level comment.
            if (popupWindowDetail.isShowing()) {
                editTextReplay.setText("");
                editTextReplay.setHint("");
                mcommentDetailAdapter.notifyDataSetChanged();
            } else {
                // notifyDataSetChanged follows submitList because the same list object is passed
                // again after being changed in place.
                mcommentAdapter.submitList(mcommentBeanList);
                mcommentAdapter.notifyDataSetChanged();
                mcommentBean = null;
                mreplyInfoBean = null;
                editText.setHint("输入文字参与互动...");
                editText.setText("");
            }
        } else {
            ToastUtils.showShort("遇到了点问题，请检查网络连接!");
        }

            // The HUD is dismissed and the keyboard hidden only when the HUD is still showing;
            // some callers dismiss it themselves afterwards as well.
            if (mKProgressHUD.isShowing()) {
                mKProgressHUD.dismiss();
                InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
            }
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
    }


    /**
     * The main input field. init sets it to TYPE_NULL, so touching it opens InputPopuwindow
     * instead of typing in place.
     */
    private EditText editText;
    private LinearLayout ll_emotion_layout;
    private TextView btnsend;
    private ConstraintLayout llinput;

    private EditText editTextReplay;
    /**
     * Set by the global soft-keyboard listener and cleared by showEmotionPanel; keyboardCallback
     * reports it.
     */
    private boolean bKeyboardShowing = false;

    /**
     * Usable screen height, that is, the screen height minus the status bar; it is used in the
     * touch-outside-keyboard test.
     */
    private int screenHeight;
    /**
     * Set just before each insert or delete request to one of the codes below, and read by
     * disposeUserOption. It is a single field, so a response is read by the mode of whichever
     * request set it last.
     */
    private int HTTP_MODEL = 0;
    private final int DELETE_COMMENT_INFO = 4;
    private final int DELETE_Reply_INFO = 5;
    private final int GET_COMMENT_INFO = 1;
    private final int INSERT_COMMENT_INFO = 2;
    private final int INSERT_Reply_INFO = 3;

    private InputPopuwindow mInputPopuwindow;
    private RecordButton mAudioRecorderButton;//录音按钮
    private TextView tv_popudelete, tv_popucancel;
    private ImageView iv_switcher;
    private ImageView ivvoiceSwitcher, ivaddImage;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ConstraintLayout llroot;
    private EmotionView mEmotionView;
    private KProgressHUD mKProgressHUD;
    private CommentAdapterV522 mcommentAdapter;
    private CommentDetailAdapter mcommentDetailAdapter;
    private TextView ivquestion;
    private TextView tvreplayDetailTotal;
    private Context context;
    private TextView tvempty;
    private PopupWindow popupWindowemotion;
    private Activity mActivity;
    /**
     * Local path of a picked image waiting to be sent; while it is non-null, sending goes through
     * uploadFile.
     */
    private String uploadPPhotoPath;
    /**
     * Storage path from the last successful upload. When non-null, InsertCommentData attaches a
     * file record and then clears it.
     */
    private String mremotePath;
    /**
     * Local path of the file being uploaded; its extension picks the file type and decides whether
     * deleteAudioFile removes it.
     */
    private String mlocalFile;
    /**
     * Supplies the course, user, token and base URL for every request; set by initView.
     */
    private UserModelV522 muserModel;
    private PopupWindow mDeleteCommitpopupWindow;//删除整个
    private boolean iscancelReply = false;
    private PopupWindow popupWindowcomment;
    private RxPermissions rxPermissions;
    private boolean isinitPopu = true;
    private UploadResultV522 mUploadResult;
    /**
     * Text of the message being sent; disposeUserOption uses it as the content of a locally built
     * reply.
     */
    private String mcontent;
    private boolean istouchoutside = false;
    private PopupWindow popupWindowDetail;
    /**
     * Height of the input bar, measured 500 ms after setup and added to the keyboard height in the
     * touch-outside test.
     */
    private int llinputHeight = 0;


    /**
     * Paint used only by invalidateTextPaintAndMeasurements, together with the example fields
     * below.
     */
    private TextPaint mTextPaint;                //定义画笔


    private float mTextWidth;                   //文本宽度
    private float mTextHeight;                  //文本高度


    /**
     * The text to draw
     */
    private String mExampleString;
    private int mExampleColor = Color.RED;

    /**
     * In the example view, this dimension is the font size.
     */
    private float mExampleDimension = 0;

    private Drawable mExampleDrawable;

    /**
     * Hides the emotion panel; showEmotionPanel removes any pending post of this task from
     * mEmotionView before showing the panel.
     */
    private Runnable mHideEmotionPanelTask = new Runnable() {
        public void run() {
            hideEmotionPanel();
        }
    };

    /**
     * Reply list for the detail popup; when the popup is dismissed, its size is written back as
     * the comment's reply count.
     */
    private List<CommentBean.ReplyInfoBean> mReplayDetailBeanList = new ArrayList<>(); //齐全数据
    private List<CommentBean.CommentFileBean> commentFileBeanList = new ArrayList<>();
    private String msendContent;
    private int emotion_map_type = 1;


    /**
     * Stops audio in the adapter and clears the references to the listener, context, activity and
     * host callback, so the detached view does not keep the activity alive.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LogUtils.i("onDetachedFromWindow");
        mcommentAdapter.releaseAudio();
        mOnClickListener = null;
        context = null;
        mActivity = null;
        mKeybordStateable = null;
    }



    /**
     * Parses a JSON array body into comments, one Gson conversion per element. A null body gives
     * an empty list. A parse error is printed, and the items parsed before it are returned.
     */
    private List<CommentBean> addToData(String body) {
        List<CommentBean> dataBeans = new ArrayList<>();

        if (body == null) {
            return dataBeans;
        }

        try {
            JSONArray jsonArray = new JSONArray(body);
            for (int i = 0; i < jsonArray.length(); i++) {
                Gson gson = new Gson();
                CommentBean beanResult = gson.fromJson(jsonArray.getString(i),
                        CommentBean.class);
                dataBeans.add(beanResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataBeans;
    }

    /**
     * Parses reply JSON the same way and then reverses the list, so the last array element comes
     * first; [A,B,C] becomes [C,B,A]. A null or malformed body ends in the catch block and returns
     * what was parsed so far.
     */
    private List<CommentBean.ReplyInfoBean> addReplayToData(String body) {
        List<CommentBean.ReplyInfoBean> dataBeans = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(body);
            for (int i = 0; i < jsonArray.length(); i++) {
                Gson gson = new Gson();
                CommentBean.ReplyInfoBean beanResult = gson.fromJson(jsonArray.getString(i),
                        CommentBean.ReplyInfoBean.class);
                dataBeans.add(beanResult);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(dataBeans);
        return dataBeans;
    }

    /**
     * Height of the emotion panel, refreshed on each touch test and set to the keyboard height
     * when that is measured.
     */
    private int memotionHeight = 0;
    /**
     * Backing list for the main adapter. It is changed in place and passed to submitList again
     * after each change.
     */
    private List<CommentBean> mcommentBeanList = new ArrayList<>();
    /**
     * Answers keyboard and emotion-panel queries and actions for an outside component that uses
     * the KeyboardCallback interface.
     */
    private KeyboardCallback keyboardCallback = new KeyboardCallback() {
        @Override
        public void hideEmotionPanel() {
            // Acts only when the panel is not already gone. It restores ADJUST_RESIZE so the
            // window resizes for the keyboard again, and it drops any reply target together with
            // its hint.
            if (mEmotionView.getVisibility() != View.GONE) {
                mEmotionView.setVisibility(View.GONE);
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
            // The test height is the keyboard height once it is known, and the emotion panel
            // height before that, plus the input bar. For example, 800 + 120 gives 920 px, which
            // InputMethodUtils compares with screenHeight and the touch y.
            memotionHeight = mEmotionView.getHeight();

            int targetheight = sKeyBoardHeight == 0 ? memotionHeight : sKeyBoardHeight;

            istouchoutside = InputMethodUtils.isTouchKeyboardOutside(
                    targetheight + llinputHeight, screenHeight, y);
            if (istouchoutside) {
                // Reply targets are cleared only when the field is empty, so a half-written reply
                // keeps its target.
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

            return mEmotionView.getVisibility() == View.VISIBLE;
        }

        @Override
        public boolean isKeyboradShowing() {
            return bKeyboardShowing;
        }
    };
    private KeybordStateable mKeybordStateable;
    private boolean mislandscape = false; //是否是横屏

    /**
     * Bridge from InputPopuwindow. A send stores the text and routes it through sendComment; the
     * image and voice actions reuse the bar buttons' handling through performClick; deleteImage
     * drops the pending image and the remote path.
     */
    private PopuKeyboardCallback mPopuKeyboardCallback = new PopuKeyboardCallback() {

        @Override
        public void sendClick(String content) {
            Log.i(TAG, "sendClick: " + content);
            msendContent = content;
            sendComment(content);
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
        public void popuDismiss() {

        }

        public void deleteImage() {
            uploadPPhotoPath = null;
            mremotePath = null;
        }


    };

    /**
     * Last measured soft-keyboard height in portrait; it stays 0 until the keyboard has been shown
     * once.
     */
    private int sKeyBoardHeight = 0;
    /**
     * 1-based page number for getCommentData. It is reset to 1 on refresh and raised by one after
     * each successful load.
     */
    private int mCurrentPage = 1;

    /**
     * Shared click handler for the input bar, which switches on the view ID. Image and voice are
     * refused while a comment is the reply target.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_add_image) {

                if (mcommentBean != null) {
                    ToastUtils.showShort("暂不支持语音和图片回复!");
                    return;
                }

                hideEmotionPanel();
                iv_switcher.setImageResource(R.drawable.topic_e_normal);
                // The keyboard is hidden before the host opens its image picker through
                // addImageCallback.
                InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
                mKeybordStateable.addImageCallback(view);
            } else if (view.getId() == R.id.iv_switch_voice) {
                // Without the record permission, a request is made first; on a grant,
                // setAudioPerssionGranted opens the recorder.
                if (!hasPermission()) {
                    requestPermission();
                } else {
                    if (mcommentBean != null) {
                        ToastUtils.showShort("暂不支持语音和图片回复!");
                    } else {
                        showVoiceDialog();
                    }
                }
            } else if (view.getId() == R.id.btn_keyboard_send) {
                // A pending image is uploaded first together with the trimmed text; otherwise the
                // text goes through sendComment's routing.
                if (uploadPPhotoPath != null) {
                    uploadFile(uploadPPhotoPath, editText.getEditableText().toString().trim(  ));
                } else {
                    sendComment(editText.getEditableText().toString().trim());

                }

            } else if (view.getId() == R.id.iv_show_emotion) {
                // Both the emotion button and the question button open the input popup; only the
                // boolean passed to show differs.
                mInputPopuwindow.show(view, false);
            } else if (view.getId() == R.id.iv_ask_question) {

                mInputPopuwindow.show(view, true);

            }
        }
    };

    /**
     * Handles row actions raised by the comment adapter.
     */
    private TalkCallbackV5 replayCallback = new TalkCallbackV5() {
        @Override
        public void callbackCommentOther(CommentBean bean) {
            Log.i(TAG, "callbackCommentOther 1: " + llinput.getVisibility());
            // Opens the reply detail screen with the comment and user model; keyboardflag is true
            // here and false in callbalkIntoReplayDetail.
            Intent intent = new Intent(mActivity, ReplayDetailActivityV522.class);
            intent.putExtra("data", bean);
            intent.putExtra("usermodel", muserModel);
            intent.putExtra("keyboardflag", true);
            mActivity.startActivity(intent);
        }

        @Override
        public void callbackDeleteComment(CommentBean bean) {
            // The delete target is stored before the confirmation popup opens, because that
            // popup's delete button reads mreplyInfoBean and mcommentBean to choose the request.
            mcommentBean = bean;
            mDeleteCommitpopupWindow.showAtLocation(llroot, Gravity.BOTTOM, 0, 0);
            bgAlpha(0.5f);
            hideEmotionPanel();
            InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
        }

        @Override
        public void callbackDeleteReply(CommentBean.ReplyInfoBean replyInfoBean, CommentBean commentBean) {
            Log.i(TAG, "callbackDeleteReply: ");
            mreplyInfoBean = replyInfoBean;
            mcommentBean = commentBean;
            mDeleteCommitpopupWindow.showAtLocation(llroot, Gravity.BOTTOM, 0, 0);
            bgAlpha(0.5f);
            hideEmotionPanel();
            InputMethodUtils.hideKeyboard(mActivity.getCurrentFocus());
        }

        @Override
        public void callbackRecommand(CommentBean bean) {
            // Toggles the recommend state: IsRecommend 1 sends false, and any other value sends
            // true. A success reloads page 1.
            boolean recommend = bean.getIsRecommend() != 1;
            CommentDaoV522.recommend(muserModel.getCourseID(), recommend, bean.getCommentID(),
                    muserModel.getCurUserID(), new CommentDaoResultCallbackV522<Boolean>() {
                        @Override
                        public void onSuccess(Boolean success) {
                            if (success) {
                                getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(),
                                        muserModel.getTermId(), muserModel.getCourseNo(), muserModel.getTeacherId(), muserModel.getClassId(), true);
                            } else {
                                ToastUtils.showShort("点赞失败");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onFail(String error) {
                            ToastUtils.showShort("点赞失败");
                        }
                    });
        }

        @Override
        public void callbackReply(CommentBean.ReplyInfoBean replyInfoBean, CommentBean commentBean) {
            mreplyInfoBean = replyInfoBean;
            mcommentBean = commentBean;
            // Both targets are set for the next send; the hint and the keyboard are shown only
            // when the detail popup is open.
            if (popupWindowDetail.isShowing()) {
                editTextReplay.setHint("回复 " + ToolUtil.decodeJson(replyInfoBean.getUserName()) + " :");
                editTextReplay.requestFocus();
                InputMethodUtils.showKeyboard(editTextReplay);
            }
        }

        @Override
        public void callbalkIntoReplayDetail(CommentBean bean) {
            Intent intent = new Intent(mActivity, ReplayDetailActivityV522.class);
            intent.putExtra("data", bean);
            intent.putExtra("usermodel", muserModel);
            intent.putExtra("keyboardflag", false);
            mActivity.startActivity(intent);
        }
    };

    private void initPhotoWindow() {




    }

    /**
     * Stores the path so the next send uploads it, then opens the input popup and shows the image
     * preview.
     */
    public void showAddImage(String mUploadPPhotoPath) {
        uploadPPhotoPath = mUploadPPhotoPath;
        mInputPopuwindow.show(ivquestion, true);
        mInputPopuwindow.showAddImage(mUploadPPhotoPath);
    }

    /**
     * Gives the emotion panel the keyboard's height, so switching between them keeps the input bar
     * at the same place. Layout params are set only when the height differs, and nothing happens
     * when the panel has no params.
     */
    public void updateEmotionPanelHeight(int keyboardHeight) {

        ViewGroup.LayoutParams layoutParams = mEmotionView.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.height != keyboardHeight) {
                layoutParams.height = keyboardHeight;
                mEmotionView.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * Recomputes the example text width and bottom metric from the current size and colour.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mExampleDimension);
        mTextPaint.setColor(mExampleColor);
        mTextWidth = mTextPaint.measureText(mExampleString);
        mTextHeight = mTextPaint.getFontMetrics().bottom;
    }


    /**
     * Routes a send. Empty text is allowed only when an image is pending. A reply target wins over
     * a comment target, which wins over a new comment. Replying to a reply sets both fields, so
     * InsertReplyData is chosen.
     */
    private void sendComment(String content) {

        if (content.equals("") && uploadPPhotoPath == null) {

            ToastUtils.showShort("提问内容不能为空");
        } else {
            mcontent = content;
            if (mreplyInfoBean != null) {
                InsertReplyData(content);
            } else if (mcommentBean != null) {
                InsertCommentOtherData(content);

            } else if (mreplyInfoBean == null && mcommentBean == null) {
                // A new comment with a pending image is uploaded first; the comment itself is then
                // posted from the upload callback.
                if (uploadPPhotoPath != null) {
                    uploadFile(uploadPPhotoPath, content);
                } else {
                    InsertCommentData(content);
                }
            }
        }
    }


    /**
     * Below API 23 there are no runtime permissions, so a permission granted at install counts.
     */
    private boolean hasPermission() {
        return Build.VERSION.SDK_INT < 23
                || mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void pauseAudio() {
        mcommentAdapter.pauseAudio();
    }

    public void setisLandscape(boolean islandscape) {

        mislandscape = islandscape;

    }

    /**
     * Asks for record and storage permissions; each result arrives as a separate Permission. Only
     * a granted RECORD_AUDIO opens the recorder.
     */
    public void requestPermission() {

        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.name.equals(Manifest.permission.RECORD_AUDIO) && permission.granted) {
                            Log.i(TAG, "requestPermission: " );
                            setAudioPerssionGranted();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showShort("录音权限未开启!");
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        } else {
                            Log.i(TAG, "requestPermission: ask never again");
                            // After a permanent denial, only the record permission shows the
                            // settings hint; a denied storage permission gives no message.
                            if (permission.name.equals(Manifest.permission.RECORD_AUDIO))
                                ToastUtils.showShort("录音权限未开启,请到设置里授权!");
                            // 用户拒绝了该权限，并且选中『不再询问』提示
                        }

                    }
                });
    }

    /**
     * Switches the bar to voice mode by hiding the text field and showing the record button, then
     * opens the recorder dialog.
     */
    public void setAudioPerssionGranted() {
        ivvoiceSwitcher.setImageResource(R.drawable.topic_t_normal);
        mAudioRecorderButton.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
        showVoiceDialog();
    }

    /**
     * Duration in seconds of the last recording, sent as "duration" in the attachment record.
     */
    private int maudioSenconds = 0;

    /**
     * Shows a bottom-sheet recorder. A finished recording is uploaded with empty text, so it posts
     * as a voice-only comment.
     */
    private void showVoiceDialog() {
        final BaseBottomSheetDialog bottomSheetDialog = new BaseBottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice, null, false);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();


        RecordButton recordButton = view.findViewById(R.id.record_voice_button);

        recordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onStartRecord() {

            }

            @Override
            public void onFinishedRecord(String audioPath, int seconds) {
                Log.i(TAG, "onFinish: " + audioPath + "  seconds " + seconds);
                maudioSenconds = seconds;
                uploadFile(audioPath,"");
                bottomSheetDialog.dismiss();
            }
        });
        try {
            // The private mBehavior field is read by reflection so that a drag is turned back to
            // STATE_EXPANDED and the sheet cannot be dragged shut. If the field cannot be read,
            // the error is printed and the dialog works without this lock.
            Field mBehavior = BaseBottomSheetDialog.class.getDeclaredField("mBehavior");
            mBehavior.setAccessible(true);

            final BottomSheetBehavior behavior = (BottomSheetBehavior) mBehavior.get(bottomSheetDialog);

            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {

                    if (newState == BottomSheetBehavior.STATE_DRAGGING) behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * Shared by all constructors. The context and the views must be set before initKeyboard,
     * initDeletePopu and initDetailPopu, which use them. EventBus registration here is undone in
     * releaseAudio.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        EventBus.getDefault().register(this);
        initImageLoader(context); //初始化图片加载的相关配置
        this.context = context;
        DisplayKeyboardUtils.init(context);
        View rootView = null;
        rootView = LayoutInflater.from(context).inflate(R.layout.talkview_v522, null);

        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


        tvempty = (TextView) rootView.findViewById(R.id.tv_talk_empty);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.talk_recyclerview);
        llroot = (ConstraintLayout) rootView.findViewById(R.id.ll_keyboard_root);
        ivquestion = (TextView) rootView.findViewById(R.id.iv_ask_question);
        mEmotionView = (EmotionView) rootView.findViewById(R.id.emotionview);
        iv_switcher = (ImageView) rootView.findViewById(R.id.iv_show_emotion);
        editText = (EditText) rootView.findViewById(R.id.et_input);
        btnsend = (TextView) rootView.findViewById(R.id.btn_keyboard_send);
        llinput = (ConstraintLayout) rootView.findViewById(R.id.cl_input_root);
        mAudioRecorderButton = (RecordButton) rootView.findViewById(R.id.record_button);
        ivvoiceSwitcher = (ImageView) rootView.findViewById(R.id.iv_switch_voice);
        ivaddImage = (ImageView) rootView.findViewById(R.id.iv_add_image);
        ivvoiceSwitcher.setOnClickListener(mOnClickListener);
        ivaddImage.setOnClickListener(mOnClickListener);
        btnsend.setOnClickListener(mOnClickListener);
        iv_switcher.setOnClickListener(mOnClickListener);
        ivquestion.setOnClickListener(mOnClickListener);

        //防止输入过程中弹出隐藏
        editText.setInputType(InputType.TYPE_NULL);
        mRefreshLayout.setEnableAutoLoadMore(false);
        initKeyboard();
        initDeletePopu();
        initDetailPopu();

        addView(rootView, lp);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // Two rows are the same item when their comment IDs match, and have the same content when
        // the text, the reply count and both recommend values match.
        mcommentAdapter = new CommentAdapterV522(context,new DiffUtil.ItemCallback<CommentBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull CommentBean oldItem, @NonNull CommentBean newItem) {
                return oldItem.getCommentID().equals(newItem.getCommentID());
            }

            @Override
            public boolean areContentsTheSame(@NonNull CommentBean oldItem, @NonNull CommentBean newItem) {
                return oldItem.getCommentContent().equals(newItem.getCommentContent()) && oldItem.getReplyCount() == newItem.getReplyCount() && oldItem.getIsRecommend() == newItem.getIsRecommend()
                        && oldItem.getRecommendNum() == newItem.getRecommendNum();
            }
        });
        mRecyclerView.setAdapter(mcommentAdapter);
        // Refresh reloads page 1 and replaces the list; load-more appends the next page. Both read
        // muserModel, which initView sets before it calls autoRefresh.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            public void onRefresh(RefreshLayout refreshlayout) {

                getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(),
                        muserModel.getTermId(), muserModel.getCourseNo(), muserModel.getTeacherId(), muserModel.getClassId(), true);
            }

            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getCommentData(muserModel.getCourseID(), muserModel.getClassroomId(), muserModel.getCurUserID(),
                        muserModel.getTermId(), muserModel.getCourseNo(), muserModel.getTeacherId(), muserModel.getClassId(),false);
            }
        });
        // Usable height without the status bar; the touch-outside test compares against it.
        screenHeight = DisplayUtils.getScreenHeightPixels(context) - DisplayKeyboardUtils.getStatusBarHeight();
        editText.setHint("输入文字参与互动...");
    }

    public TalkViewV522(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);

    }

    public TalkViewV522(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);

    }

    public TalkViewV522(Context context) {
        super(context);
        init(context, null, 0);

    }



    /**
     * Builds the focusable delete confirmation popup. Delete picks a reply delete over a comment
     * delete. On dismissal the background dim is cleared and the reply target dropped.
     * mcommentBean is kept while the detail popup is open, so replies there still have their
     * comment.
     */
    private void initDeletePopu() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pupu_deletereply, null, false);
        mDeleteCommitpopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mDeleteCommitpopupWindow.setOutsideTouchable(true);
        mDeleteCommitpopupWindow.setTouchable(true);
        mDeleteCommitpopupWindow.setAnimationStyle(R.style.animTranslate);
        tv_popudelete = contentView.findViewById(R.id.tv_pupu_delete);
        tv_popucancel = contentView.findViewById(R.id.tv_popu_cancel);
        tv_popudelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mreplyInfoBean != null) {
                    DeleteReplyData();
                } else if (mcommentBean != null) {
                    DeleteCommentData();
                }
            }
        });
        tv_popucancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteCommitpopupWindow.dismiss();
            }
        });


        mDeleteCommitpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!popupWindowDetail.isShowing()) {
                    mcommentBean = null;
                }
                mreplyInfoBean = null;
                bgAlpha(1f);
            }
        });


    }


    /**
     * Sets HTTP_MODEL before the request so disposeUserOption treats the response as a reply
     * delete; the popup is closed on both success and failure.
     */
    private void DeleteReplyData() {
        HTTP_MODEL = DELETE_Reply_INFO;
        RxHttp.getInstance()
                .baseUrl(muserModel.getWebUrl())
                .getSyncServer()
                .DeleteReply(mreplyInfoBean.getReplyID())
                .compose(RxSchedulers.observableIO2Main(mActivity))
                .subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                        mRefreshLayout.finishRefresh();
                        mDeleteCommitpopupWindow.dismiss();
                        ToastUtils.showShort("遇到了点问题，请检查网络连接!");
                    }

                    @Override
                    public void onSuccess(String ret) {
                        Log.i(TAG, "onSuccess: " + ret);
                        disposeUserOption(ret);
                        mDeleteCommitpopupWindow.dismiss();

                    }
                });

    }

    /**
     * Dims the activity window behind popups. 1f restores full opacity and clears FLAG_DIM_BEHIND;
     * any other value sets the flag.
     */
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mActivity.getWindow().setAttributes(lp);

    }

    /**
     * Deletes the target comment through CommentDaoV522 with the HUD showing. The HUD is dismissed
     * in onSuccess, onFail and onComplete, so it closes whichever of these runs.
     */
    private void DeleteCommentData() {
        HTTP_MODEL = DELETE_COMMENT_INFO;
        String commentID = mcommentBean.getCommentID();
        Log.i(TAG, "DeleteCommentData: " + commentID);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), commentID);
        mKProgressHUD.setDetailsLabel("正在删除...").setCancellable(false).show();
        CommentDaoV522.deleteComment(
                commentID,
                new CommentDaoResultCallbackV522<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "onSuccess: " + response);
                        disposeUserOption(response);
                        mDeleteCommitpopupWindow.dismiss();
                        mKProgressHUD.dismiss();
                    }

                    @Override
                    public void onFail(String error) {
                        mRefreshLayout.finishRefresh();
                        mDeleteCommitpopupWindow.dismiss();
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

    /**
     * The sensitive-word check comes before HTTP_MODEL is set, so rejected text leaves the mode
     * unchanged.
     */
    private void InsertReplyData(String content) {
        if (ForbidWordsUtil.isContaintBadWord(content, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }

        HTTP_MODEL = INSERT_Reply_INFO;
        // Pipe-separated request: course|comment|blank|content|user|name|replied user
        // ID|blank|replied name|orderNo|photo|. The content is URI-encoded, so a "|" inside the
        // text cannot split fields.
        String requestStr = muserModel.getCourseID() + "|"
                + mreplyInfoBean.getCommentID() + "|"
                + "|"
                + URIEncoder.encodeURIComponent(content) + "|"
                + muserModel.getCurUserID()+ "|"
                + muserModel.getCurUserName() + "|"
                + mreplyInfoBean.getBeRepliedID() + "|"
                + "|"
                + mreplyInfoBean.getUserName() + "|"
                + mreplyInfoBean.getOrderNo() + "|"
                + muserModel.getCurUserPhotoUrl() + "|";
        Log.i(TAG, "InsertReplyData: " + requestStr);
        if (!mKProgressHUD.isShowing())
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        RxHttp.getInstance()
                .baseUrl(muserModel.getWebUrl())
                .createApi(ApiService.class)
                .InsertMultiReply(
                        RequestBody.create(MediaType.parse("multipart/form-data"), requestStr))
                .compose(RxSchedulers.observableIO2Main(mActivity))
                .subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        if (mKProgressHUD.isShowing())
                            mKProgressHUD.dismiss();
                        ToastUtils.showShort("遇到了点问题，请检查网络连接!");
                    }

                    @Override
                    public void onSuccess(String ret) {
                        Log.i(TAG, "onSuccess: " + ret);
                        disposeUserOption(ret);
                    }

                });
    }

    /**
     * Replies to a comment directly. It sets the same mode as a reply-to-reply, so
     * disposeUserOption handles both alike.
     */
    private void InsertCommentOtherData(String content) {
        if (ForbidWordsUtil.isContaintBadWord(content, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }

        HTTP_MODEL = INSERT_Reply_INFO;
        // Same field layout as InsertReplyData, but with the comment's ID, the comment author's ID
        // in the replied-user slot, and the replied-name slot left blank.
        String requestStr = muserModel.getCourseID() + "|"
                + mcommentBean.getCommentID() + "|"
                + "|"
                + URIEncoder.encodeURIComponent(content) + "|"
                + muserModel.getCurUserID()+ "|"
                + muserModel.getCurUserName() + "|"
                + mcommentBean.getUserID() + "|"
                + "|"
                + "|"
                + mcommentBean.getOrderNo() + "|"
                + muserModel.getCurUserPhotoUrl() + "|";
        Log.i(TAG, "InsertCommentOtherData: " + requestStr);
        if (!mKProgressHUD.isShowing())
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        RxHttp.getInstance()
                .baseUrl(muserModel.getWebUrl())
                .createApi(ApiService.class)
                .InsertMultiReply(
                        RequestBody.create(MediaType.parse("multipart/form-data"), requestStr))
                .compose(RxSchedulers.observableIO2Main(mActivity))
                .subscribe(new ProgressObserver<String>(mActivity) {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        if (mKProgressHUD.isShowing())
                            mKProgressHUD.dismiss();
                        ToastUtils.showShort("遇到了点问题，请检查网络连接!");
                    }

                    @Override
                    public void onSuccess(String ret) {
                        Log.i(TAG, "onSuccess: " + ret);
                        disposeUserOption(ret);

                    }

                });
    }

    /**
     * Posts a top-level comment, with an attachment when an upload has just finished. HTTP_MODEL
     * is set before the word check, and a rejection dismisses the HUD, because uploadFile may have
     * shown it.
     */
    private void InsertCommentData(String content) {

        HTTP_MODEL = INSERT_COMMENT_INFO;
        if (ForbidWordsUtil.isContaintBadWord(content, ForbidWordsUtil.MIN_MATCH_TYPE)) {
            if (mKProgressHUD.isShowing()) {
                mKProgressHUD.dismiss();
            }
            ToastUtils.showShort("内容包含敏感词，请修改!");
            return;
        }

        Log.i(TAG, "InsertCommentData: " + mremotePath);
        JsonArray jsonArray = null;

        // mremotePath is set only by uploadFile's success callback, so this block runs only right
        // after an upload.
        if (mremotePath != null) {
            // File type 2 for an .aac recording and 4 for anything else; "/x/rec.aac" gives 2 and
            // "/x/p.jpg" gives 4.
            int type = 4;
            String subfix = mlocalFile.substring(mlocalFile.lastIndexOf("."));
            if (subfix.equals(".aac")) {
                type = 2;
            }

            try {

                JsonObject first = new JsonObject();
                first.addProperty("uploaderId", muserModel.getCurUserID());
                first.addProperty("uploaderName", muserModel.getCurUserName());
                first.addProperty("fileId", "");
                first.addProperty("fileSize", getFileSize(mlocalFile));
                first.addProperty("name", FileUtils.getFileName(mlocalFile));
                first.addProperty("fileType", type);
                first.addProperty("duration", maudioSenconds);

                JsonObject urlObject = new JsonObject();
                // The URL object copies the paths and URLs from the upload result; the server
                // needs them to link the stored file to the comment.
                urlObject.addProperty("phyPath", mUploadResult.getPhyPath());
                urlObject.addProperty("storagePath", mUploadResult.getStoragePath());
                urlObject.addProperty("url_WAN", mUploadResult.getUrl_WAN());
                urlObject.addProperty("url", mUploadResult.getUrl());
                urlObject.addProperty("macAddr", "");


                first.add("url", urlObject);


                jsonArray = new JsonArray();
                jsonArray.add(first);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so the next comment carries no attachment unless a new upload sets it again.
            mremotePath = null;
        }

        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }

        CommentDaoV522.insertComment(muserModel, content, jsonArray, new CommentDaoResultCallbackV522<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: " + response);
                disposeUserOption(response);
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
                // The local recording is deleted after success and also after failure; a picked
                // image file is kept, and only its preview is hidden.
                deleteAudioFile();
                if (uploadPPhotoPath!=null){
                    mInputPopuwindow.hideImage();
                    uploadPPhotoPath = null;
                }
            }

            @Override
            public void onFail(String error) {
                Log.i(TAG, "onFailure: " + error);
                mRefreshLayout.finishRefresh();
                if (mKProgressHUD.isShowing()) {
                    mKProgressHUD.dismiss();
                }
                deleteAudioFile();
                ToastUtils.showShort("遇到了点问题，请检查网络连接!");
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Deletes mlocalFile only when its extension is .aac, so picked images on disk are never
     * removed here.
     */
    private void deleteAudioFile() {
        if (mlocalFile!=null){
            String subfix = mlocalFile.substring(mlocalFile.lastIndexOf("."));
            if (subfix.equals(".aac"))
            {
                File file = new File(mlocalFile);
                if (file.exists()) file.delete();
            }
        }

    }

    /**
     * 删除本地评论
     *
     * @param commentID
     */
    public void deleteLocalComment(String commentID) {
        // Builds a probe bean holding only the ID; the lookup therefore depends on
        // CommentBean.equals matching beans that have the same comment ID.
        CommentBean pCommentBean = new CommentBean();
        pCommentBean.setCommentID(commentID);
        int index = mcommentBeanList.indexOf(pCommentBean);
        if (index >= 0) {
            mcommentBeanList.remove(index);
            mcommentAdapter.submitList(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
            // The empty-state text appears once the last comment has been removed.
            if (mcommentBeanList.size() == 0) {
                tvempty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Current target of a send or delete: both null means a new comment, a comment alone means a
     * reply to it, and a set reply means a reply to that reply.
     */
    private CommentBean mcommentBean;
    private CommentBean.ReplyInfoBean mreplyInfoBean;


    /**
     * Unlike the keyboardCallback version, this one hides the panel and restores ADJUST_RESIZE but
     * leaves the reply targets and the hint as they are.
     */
    private void hideEmotionPanel() {
        Log.i(TAG, "hideEmotionPanel: " );

        if (mEmotionView.getVisibility() != View.GONE) {
            mEmotionView.setVisibility(View.GONE);
            mEmotionView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.deletepupu_out));
            InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }


    /**
     * Tracks the soft keyboard across the activity. On show in portrait, a new height is stored
     * and applied to the emotion panel; landscape heights are ignored.
     */
    private void addKeyboardGolbalListener() {

        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            public void keyBoardShow(int height) {

                Log.i(TAG, "onLayoutChange: 弹出 " + height);
                if (sKeyBoardHeight != height && !mislandscape) {

                    sKeyBoardHeight = height;
                    memotionHeight = sKeyBoardHeight;
                    EmoticonsKeyboardUtils.setDefKeyboardHeight(context, sKeyBoardHeight);
                    updateEmotionPanelHeight(sKeyBoardHeight);
                }
                bKeyboardShowing = true;
                iv_switcher.setImageResource(R.drawable.topic_e_normal);
            }

            @Override
            public void keyBoardHide(int height) {

                // The switcher icon reflects whether the emotion panel took the keyboard's place.
                if (mEmotionView.getVisibility() == View.VISIBLE) {
                    iv_switcher.setImageResource(R.drawable.topic_t_normal);
                } else {
                    iv_switcher.setImageResource(R.drawable.topic_e_normal);
                }
                bKeyboardShowing = false;
                int visibility = mEmotionView.getVisibility();
                // In the detail popup only a reply-to-reply target is dropped, so further text
                // still replies to the open comment.
                if (popupWindowDetail.isShowing()) {

                    mreplyInfoBean = null;
                    editTextReplay.setHint("输入文字参与互动...");
                } else {
                    // In the main view, targets are cleared only when the panel is hidden and the
                    // field is empty, so a draft reply keeps its target.
                    if ((mreplyInfoBean != null || mcommentBean != null) && mEmotionView.getVisibility() == GONE) {
                        Log.i(TAG, "keyBoardHide: " );
                        editText.setHint("输入文字参与互动...");
                        if (editText.getText().toString().equals("")){
                            mcommentBean = null;
                            mreplyInfoBean = null;
                        }

                    }
                }
                Log.i(TAG, "onLayoutChange: 隐藏 " + mEmotionView.getVisibility());
            }
        });


    }


    /**
     * Opens the input popup on ACTION_UP. Every event returns false, so the EditText still
     * receives the touch.
     */
    private void initKeyboard() {
        Log.i(TAG, "initKeyboard: " );
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    return false;
                } else if (action == MotionEvent.ACTION_UP) {
                    mInputPopuwindow.show(v, true);
                    return false;
                }
                return false;
            }
        });


    }

    /**
     * Builds the full-screen reply detail popup. A transparent background is set so outside
     * touches and back can dismiss it.
     */
    private void initDetailPopu() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popu_comment_detail, null, false);
        popupWindowDetail = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindowDetail.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindowDetail.setOutsideTouchable(true);
        popupWindowDetail.setTouchable(true);
        popupWindowDetail.setAnimationStyle(R.style.animTranslate);
        mdetailRecycleview = (RecyclerView) contentView.findViewById(R.id.talk_detail_recyclerview);
        tvreplayDetailTotal = (TextView) contentView.findViewById(R.id.tv_replay_detail_total);
        mdetailRecycleview.setLayoutManager(new LinearLayoutManager(context));
        editTextReplay = contentView.findViewById(R.id.et_replay_detail);

        ImageView imageView = contentView.findViewById(R.id.iv_comment_detail_return);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowDetail.dismiss();
                mcommentAdapter.notifyDataSetChanged();
            }
        });

        popupWindowDetail.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismissal, the size of the detail reply list becomes the comment's reply
                // count; then both targets are cleared.
                int index = mcommentBeanList.indexOf(mcommentBean);
                if (index!=-1){
                    mcommentBeanList.get(index).setReplyCount(mReplayDetailBeanList.size());
                    mcommentAdapter.notifyDataSetChanged();
                }

                mcommentBean = null;
                mreplyInfoBean = null;
                popupWindowDetail.dismiss();
                mcommentAdapter.notifyDataSetChanged();
            }
        });
        TextView send = contentView.findViewById(R.id.tv_replay_detail_send);
        // Sends from the detail box go through sendComment, so with mcommentBean set they post as
        // replies.
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment(editTextReplay.getText().toString().trim());
            }
        });


    }


    private RecyclerView mdetailRecycleview;

    /**
     * Rebinds the input bar to views found in the activity's own layout rather than this view's
     * inflated layout, attaches the shared click handler and re-adds the touch listener. The
     * question button is not rebound.
     */
    public void initLayout(Activity activity) {

        iv_switcher = (ImageView) activity.findViewById(R.id.iv_show_emotion);
        editText = (EditText) activity.findViewById(R.id.et_input);
        btnsend = (TextView) activity.findViewById(R.id.btn_keyboard_send);
        llinput = (ConstraintLayout) activity.findViewById(R.id.cl_input_root);
        mAudioRecorderButton = (RecordButton) activity.findViewById(R.id.record_button);
        ivvoiceSwitcher = (ImageView) activity.findViewById(R.id.iv_switch_voice);
        ivaddImage = (ImageView) activity.findViewById(R.id.iv_add_image);
        ivvoiceSwitcher.setOnClickListener(mOnClickListener);
        ivaddImage.setOnClickListener(mOnClickListener);
        btnsend.setOnClickListener(mOnClickListener);
        iv_switcher.setOnClickListener(mOnClickListener);

        initKeyboard();

        // Measured 500 ms later so the bar has been laid out and getHeight returns a real value;
        // the hint is also set again.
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
     * Must be called after construction and before user interaction. The activity must be an
     * AppCompatActivity for RxPermissions, or the cast throws ClassCastException. The HUD is built
     * only once, even if initView runs again.
     */
    public void initView(Activity activity, UserModelV522 pUserModel, KeybordStateable pKeybordStateable) {
        Log.i(TAG, "initView: " + pUserModel.isOutInternet());
        mActivity = activity;
        muserModel = pUserModel;
        mKeybordStateable = pKeybordStateable;

        //初始化网络请求的相关参数
        ApiUtilV522.setBaseUrl(pUserModel.getWebUrl());
        Map<String, Object> heardMaps = new HashMap<>();
        // The x-token header joins token, user ID, the fixed role "student" and school ID with
        // ";", for example "t;u;student;s".
        heardMaps.put("x-token", String.format("%s;%s;%s;%s", muserModel.getToken(), muserModel.getCurUserID(), "student", muserModel.getSchoolId()));
        RxHttp.getInstance().addHeadMaps(heardMaps);

        ForbidWordsUtil.init(context);
        rxPermissions = new RxPermissions((AppCompatActivity) activity);

        mInputPopuwindow = new InputPopuwindow(context, activity, mPopuKeyboardCallback);
        mcommentAdapter.setReplayCallback(replayCallback, muserModel.getCurUserID());
        // autoRefresh triggers onRefresh, which loads page 1 with the values set above.
        mRefreshLayout.autoRefresh();
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待")
                    .setDetailsLabel("正在发表评论...")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
            ;
        }

        llinput.postDelayed(new Runnable() {
            @Override
            public void run() {
                llinput.measure(0, 0);
                llinputHeight = llinput.getHeight();
                Log.i(TAG, "init: llinput.getHeight()" + llinput.getHeight());
            }
        }, 500);


    }


    /**
     * With mrefresh the page is reset to 1 and the list is cleared on success; otherwise the next
     * page is appended. After a refresh the page becomes 2, so load-more then asks for page 2. The
     * page is raised after any success, even one that returns no items.
     */
    public void getCommentData(String courseID, String classroomId, String curUserID, String termId,
                               String courseNo, String pteacherId, String mclassId, boolean mrefresh) {
        if (mrefresh)
            mCurrentPage = 1;

        CommentDaoV522.getCommentData(courseID, classroomId, curUserID, termId, courseNo,
                pteacherId, mclassId, muserModel.getCourseType(), mCurrentPage, new CommentDaoResultCallbackV522<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "onSuccess: " + response);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mCurrentPage++;
                        if (mrefresh) mcommentBeanList.clear();

                        List<CommentBean> newComments = addToData(response);
                        if (newComments != null && !newComments.isEmpty())
                            mcommentBeanList.addAll(newComments);
                        mcommentAdapter.setInternetFlag(muserModel.isOutInternet());
                        mcommentAdapter.submitList(mcommentBeanList);
                        mcommentAdapter.notifyDataSetChanged();


                        if (mcommentBeanList != null && mcommentBeanList.size() > 0) {
                            tvempty.setVisibility(View.GONE);
                        } else {
                            tvempty.setVisibility(View.VISIBLE);
                        }

                        // The scroll target is the last matching index; when nothing matches, pos
                        // stays 0 and the list scrolls to the top.
                        if (!TextUtils.isEmpty(GOTO_COMMENTID)){
                            int pos = 0;
                            for (int i = 0; i < mcommentBeanList.size(); i++) {
                                String commentid = mcommentBeanList.get(i).getCommentID();
                                if (GOTO_COMMENTID.equals(commentid)){
                                  pos = i;
                                }
                            }

                            mRecyclerView.smoothScrollToPosition(pos);
                            GOTO_COMMENTID = "";
                        }

                    }

                    @Override
                    public void onFail(String error) {
                        Log.i(TAG, "onFailure: " + error);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        ToastUtils.showShort("遇到了点问题，请检查网络连接!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * Receives list changes from other screens through EventBus, on the posting thread. Comments
     * are found with indexOf, which uses CommentBean.equals. DELETE_REPLY and ADD_REPLY change the
     * reply count by one, DELETE_COMMENT removes the comment, and THUMB_COMMENT copies the
     * recommend count and flag.
     */
    @Subscribe
    public void updateData(MessageEvent message) {
        Log.i(TAG, "updateData: ");
        if (message.getMsgType().equals("DELETE_REPLY")) {
            CommentBean bean = (CommentBean) message.getObject();

            int index = mcommentBeanList.indexOf(bean);
            mcommentBeanList.get(index).setReplyCount(mcommentBeanList.get(index).getReplyCount() - 1);
            mcommentAdapter.submitList(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
            // The host is told about a detail change: code 1 for a deletion and code 2 for an
            // added reply.
            mKeybordStateable.DisposeCommentDetail(bean.getCommentID(), 1);

        } else if (message.getMsgType().equals("DELETE_COMMENT")) {
            CommentBean comment = (CommentBean) message.getObject();
            mcommentBeanList.remove(comment);
            mcommentAdapter.submitList(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();
            mKeybordStateable.DisposeCommentDetail(comment.getCommentID(), 1);
        } else if (message.getMsgType().equals("THUMB_COMMENT")) {

            CommentBean bean = (CommentBean) message.getObject();
            for (int i = 0; i < mcommentBeanList.size(); i++) {
                CommentBean commentBean = mcommentBeanList.get(i);
                if (commentBean.getCommentID().equals(bean.getCommentID())) {
                    commentBean.setRecommendNum(bean.getRecommendNum());
                    commentBean.setIsRecommend(bean.getIsRecommend());
                    mcommentAdapter.submitList(mcommentBeanList);
                    mcommentAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // Checked separately from the chain above; message types differ, so at most one branch
        // runs for a message.
        if (message.getMsgType().equals("ADD_REPLY")) {
            CommentBean bean = (CommentBean) message.getObject();

            int index = mcommentBeanList.indexOf(bean);
            mcommentBeanList.get(index).setReplyCount(mcommentBeanList.get(index).getReplyCount() + 1);
            mcommentAdapter.submitList(mcommentBeanList);
            mcommentAdapter.notifyDataSetChanged();

            mKeybordStateable.DisposeCommentDetail(bean.getCommentID(), 2);

        }

    }


    /**
     * Configures the global ImageLoader singleton on each init. LIFO ordering loads the most
     * recently requested images first, with three threads, memory and disk caching and MD5-named
     * cache files.
     */
    private void initImageLoader(Context pContext) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(pContext)
                .tasksProcessingOrder(QueueProcessingType.LIFO)

                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).
                        cacheOnDisc(true).build()).threadPoolSize(3)
                .writeDebugLogs()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())  //缓存文件名字
                .build();


        //将配制好的类实例化并设置给ImageLoader
        ImageLoader.getInstance().init(configuration);
    }


    /**
     * Real display height, read through getRealMetrics by reflection, minus the usable height; for
     * example 2340 − 2208 = 132 px. Returns 0 if the reflection fails.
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
     * Takes available() on a new stream as the file size. For a missing file, it creates an empty
     * file and returns 0.
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (fis != null) size = fis.available();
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
        return size;
    }

    /**
     * Uploads the file with type 4 whatever its kind, stores the result, then calls
     * InsertCommentData with the same text, so the text and the attachment post as one comment.
     * mlocalFile is set before the upload so the callback's insert can read it. On failure the
     * server message is shown, or a generic one when it is empty.
     */
    private void uploadFile(String localFile,String content) {
        if (!mKProgressHUD.isShowing()) {
            mKProgressHUD.setDetailsLabel("正在发表评论...").show();
        }
        mlocalFile = localFile;
        CommentDaoV522.upload(4, localFile, new CommentDaoResultCallbackV522<UploadResultV522>() {
            @Override
            public void onSuccess(UploadResultV522 result) {
                mremotePath = result.getStoragePath();
                mUploadResult = result;
                InsertCommentData(content);
            }

            @Override
            public void onFail(String error) {
                mKProgressHUD.dismiss();
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showShort(error);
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
     * Teardown for the host. It releases audio and the input popup, drops the activity and
     * callback references, leaves EventBus and posts FINISH_ACTIVITY. The view is not usable
     * afterwards, because mActivity is null.
     */
    public void releaseAudio() {
        mcommentAdapter.releaseAudio();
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

    /**
     * Host entry point: with a path, the file is uploaded and then posted; with null, a text-only
     * comment is posted directly, without sendComment's reply routing or empty-text check.
     */
    public void setUploadPFilePath(String mUploadPPhotoPath, String content) {
        uploadPPhotoPath = mUploadPPhotoPath;
        if (mUploadPPhotoPath != null) {
            uploadFile(mUploadPPhotoPath, content);
        } else {
            InsertCommentData(content);
        }
    }

    /**
     * Only logs the requested visibility and the current focus.
     */
    public void setVisiableInput(boolean visible) {
        Log.i(TAG, "setVisiableInput: " + visible + "   mEmotionPanel.getVisibility()  " + mEmotionView.getVisibility());
        Log.i(TAG, "setVisiableInput: getCurrentFocus  " + mActivity.getCurrentFocus());
    }

    /**
     * Turns off pull-to-refresh and load-more by disabling the refresh layout.
     */
    public void disableRefresh() {
        mRefreshLayout.setEnabled(false);
    }

    /**
     * Cancels any pending hide, closes the keyboard and sets ADJUST_NOTHING, so the window does
     * not resize as the keyboard leaves. The panel then takes the keyboard's space with an
     * animation.
     */
    public void showEmotionPanel() {

        Log.i(TAG, "showEmotionPanel: ");
        mEmotionView.removeCallbacks(mHideEmotionPanelTask);
        InputMethodUtils.hideKeyboard(editText);
        InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mEmotionView.setVisibility(View.VISIBLE);
        mEmotionView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.deletepupu_in));
        bKeyboardShowing = false;
    }

    /**
     * True only while the emotion panel is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean isEmotionPanelShowing() {
        return mEmotionView.getVisibility() == View.VISIBLE;
    }

    public void showInputBottom() {
        popupWindowcomment.showAtLocation(llroot, Gravity.BOTTOM, 0, 0);
    }
}
