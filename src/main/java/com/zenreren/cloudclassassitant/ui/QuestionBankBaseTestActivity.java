/*
 * Runs a teacher-side class question session: it shows the questions passed in the intent, lets
 * the teacher choose how students answer (whole class, pick one person, or grab), and sends each
 * action as an "MP_QUESTION|..." message through TcpUtil. Replies arrive as EventBus MessageEvents
 * in receiveMessage on the main thread, and they update the answer-mode buttons, the completion
 * counts, the statistics popups and the quick-answer results. All of these paths share answerType,
 * currentQuestionIndex, the finished/unfinished user lists, pickedUser, startTime and the popup
 * fields. Subclasses render questions through showQuestion, fill their data in initData and open
 * the question picker in showQuestionList.
 */
package com.zenreren.cloudclassassitant.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.QuestionTypeEnum;
import com.zenreren.cloudclassassitant.model.CensusBean;
import com.zenreren.cloudclassassitant.model.ChapterQuestionBean;
import com.zenreren.cloudclassassitant.model.QuestionBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.PopuAnswerWay;
import com.zenreren.cloudclassassitant.view.PopupCensShortAnswer;
import com.zenreren.cloudclassassitant.view.PopupCensusChart;
import com.zenreren.cloudclassassitant.view.PopupCountTimeDown;
import com.zenreren.cloudclassassitant.view.PopupPreviewImage;
import com.zenreren.cloudclassassitant.view.PopupQuestionCompleteProgress;
import com.zenreren.useraccount.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

public abstract class QuestionBankBaseTestActivity extends BaseActivity {
    /**
     * Answer-mode values; they index answerTypeNames and are sent as the mode number in
     * MP_CLASS_QUESTION_CHANGE_ANSWER_TYPE, so 0, 1 and 2 must stay in the same order as that
     * array.
     */
    protected final int ANSWER_WHOLE_CLASS = 0;
    protected final int ANSWER_PICK_PEOPLE = 1;
    protected final int STATE_IDLE = 0;
    protected final int STATE_ACTIVE = 1;
    protected final int ANSWER_GRAB = 2;
    protected final int STATE_STARTED = 1;
    protected final int STATE_FINISHED = 2;
    @BindView(R.id.tv_about_return)
    TextView tvAboutReturn;
    @BindView(R.id.tv_about_title)
    TextView tvAboutTitle;
    @BindView(R.id.cl_about_title)
    ConstraintLayout clAboutTitle;
    @BindView(R.id.tv_lastQuestion)
    TextView tvLastQuestion;
    @BindView(R.id.sb_question_number)
    TextView sbQuestionNumber;
    @BindView(R.id.tv_nextQuestion)
    TextView tvNextQuestion;
    @BindView(R.id.tv_finishQuestion)
    TextView tvFinishQuestion;
    @BindView(R.id.tv_showAnswer)
    TextView tvShowAnswer;
    @BindView(R.id.tv_showFullScreen)
    TextView tvShowFullScreen;
    /**
     * Only one of these two lists is filled from the intent's "data" extra: chapterQuestions when
     * testType is 1, questions otherwise.
     */
    protected List<ChapterQuestionBean> chapterQuestions = new ArrayList<>();
    protected List<QuestionBean> questions = new ArrayList<>();
    @BindView(R.id.scrollView_question)
    ScrollView scrollView_question;
    @BindView(R.id.cl_question_option)
    ConstraintLayout clquestionoption;
    @BindView(R.id.tv_answerType)
    TextView tvAnswerType;
    @BindView(R.id.tv_complete_progress)
    TextView tvCompleteProgress;
    @BindView(R.id.tv_census)
    TextView tvCensus;
    @BindView(R.id.iv_image_question)
    ImageView ivImageQuestion;
    @BindView(R.id.flexContent)
    FlexboxLayout flexContent;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.cl_question_answer)
    ConstraintLayout cl_question_answer;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.webview)
    WebView webview;

    protected int savedQuestionType;
    /**
     * Index into whichever list testType selects; it moves by exactly one per step and is sent to
     * the screen after each button step.
     */
    protected int currentQuestionIndex = 0;
    protected int answerType = ANSWER_WHOLE_CLASS;
    /**
     * 题目类型
     */
    protected int testType;
    private Dialog loadingDialog;
    /**
     * Indexed directly by answerType, so any answerType outside 0..2 makes setText throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] answerTypeNames = {"全班作答", "挑人", "抢答"};
    /**
     * finishedUsers comes from MT_QUESTION_PROCESS JSON, and unfinishedUsers is the roster in
     * ConstDefine.TimeSheetBeanList minus those users; both are handed to the progress popup when
     * it is built.
     */
    private List<TimeSheetBean> finishedUsers = new ArrayList<>();
    private List<TimeSheetBean> unfinishedUsers = new ArrayList<>();
    /**
     * Last chosen student, set either by the local random pick or by a remote
     * MT_CLASS_QUESTION_PICK_RESULT.
     */
    private TimeSheetBean pickedUser = new TimeSheetBean();
    private PopupCensusChart censusChartPopup;
    private PopupCensShortAnswer shortAnswerPopup;
    private PopupQuestionCompleteProgress completeProgressPopup;
    /**
     * Holds a start timestamp in milliseconds until MT_QUICK_QUESTION_FINISH turns it into the
     * elapsed time; grab start, a pick event and MT_QUICK_USER_INFO all reset it.
     */
    private long startTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before any code below touches them, and the EventBus registration
        // lets receiveMessage start getting TCP events from this point.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Tells the other side that a question session is open before any mode or question message
        // is sent.
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_OPEN_CLASS_QUESTION");
        // Missing extras default to whole-class mode (0) and the chapter-question list (TestType
        // 1).
        answerType = getIntent().getIntExtra("answerType", 0);
        testType = getIntent().getIntExtra("TestType", 1);
        getIntent().getIntExtra("questionIndex", 0);
        if (testType == 1) {
            // Unchecked cast: the "data" extra must be a serializable List of the bean type that
            // matches testType.
            chapterQuestions = (List<ChapterQuestionBean>) getIntent().getSerializableExtra("data");
        } else {
            questions = (List<QuestionBean>) getIntent().getSerializableExtra("data");
        }
        showQuestion(0);
        // 设置答题类型相关的初始UI状态
        setupAnswerTypeState();

        // initQuestionViews runs after setupAnswerTypeState and overrides part of it: in
        // whole-class mode it disables tvCensus, and without device access it hides the action
        // buttons whatever the mode.
        initData();
        initQuestionViews();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscriber added in onCreate and dismisses a loading dialog that is
        // still showing, so its window is not left on a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @OnClick({R.id.tv_about_return, R.id.tv_census, R.id.tv_answerType,
            R.id.tv_lastQuestion, R.id.tv_nextQuestion, R.id.tv_finishQuestion,
            R.id.tv_showAnswer, R.id.tv_complete_progress,
            R.id.sb_question_number, R.id.tv_showFullScreen,
    })
    public void onViewClicked(View view) {
        // Most branches first close every popup with dismissPopups(3); the census branch closes
        // only the progress popup because it toggles the statistics popups itself.
        switch (view.getId()) {
            //退出
            case R.id.tv_about_return:
                confirmExit();
                break;
            //查看统计
            case R.id.tv_census:
                // 关闭完成进度弹窗
                dismissPopups(1);
                // Resets the answer button label without sending any message to the screen.
                tvShowAnswer.setText("公布答案");
                // 切换统计显示
                if (shortAnswerPopup != null && shortAnswerPopup.isShowing()) {
                    // 如果统计图已显示，则隐藏
                    shortAnswerPopup.dismiss();
                    return;
                }
                if (censusChartPopup != null && censusChartPopup.isShowing()) {
                    censusChartPopup.dismiss();
                    return;
                }
                // 如果统计图未显示，则显示
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CENSUS");
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_SHOW_CENSUS|1");
                break;
            //答案方式
            case R.id.tv_answerType:
                // 关闭其他可能打开的弹窗 (统计图、完成进度)
                dismissPopups(3);
                showAnswerTypePopup();
                break;
            //上一题
            case R.id.tv_lastQuestion:
                // 关闭其他可能打开的弹窗
                dismissPopups(3);
                goToPreviousQuestion();
                // Sends the index after the step, e.g. pressing previous at index 3 sends 2.
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_SWITCH|" + currentQuestionIndex);
                break;
            //下一题
            case R.id.tv_nextQuestion:
                // 关闭其他可能打开的弹窗
                dismissPopups(3);
                goToNextQuestion();
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_SWITCH|" + currentQuestionIndex);
                break;
            case R.id.tv_complete_progress:
                onCompleteProgressClick();
                break;
            //结束作答
            case R.id.tv_finishQuestion:
                // 关闭其他可能打开的弹窗
                dismissPopups(3);
                // 结束/恢复作答逻辑
                if (tvFinishQuestion.getText().equals("结束作答")) {
                    // 结束作答逻辑
                    tvCensus.setEnabled(true);
                    tvFinishQuestion.setText("再次作答");
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_FINISH");
                } else if (tvFinishQuestion.getText().equals("再次作答") || tvFinishQuestion.getText().equals("开始作答")) {
                    // 恢复作答逻辑
                    tvCensus.setEnabled(false);
                    tvFinishQuestion.setText("结束作答");
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_RESTART");
                }
                break;
            //公布答案
            case R.id.tv_showAnswer:
                // 关闭其他可能打开的弹窗
                dismissPopups(3);
                // The label holds the shown/hidden state, and the trailing 1 or 0 tells the screen
                // which one to apply.
                if (tvShowAnswer.getText().equals("公布答案")) {
                    tvShowAnswer.setText("隐藏答案");
                    ToastUtils.showShort("答案已在大屏公布");
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_SHOW_ANSWER|1");
                } else {
                    tvShowAnswer.setText("公布答案");
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_SHOW_ANSWER|0");
                }
                break;
            case R.id.sb_question_number:
                showQuestionList();
                break;
            case R.id.tv_showFullScreen:
                toggleFullScreen();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 显示退出确认弹窗
        confirmExit();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Decrements the index before showing it and re-enables Next, since a step back always leaves
     * a later question.
     */
    private void goToPreviousQuestion() {
        tvNextQuestion.setEnabled(true);
        showQuestion(--currentQuestionIndex);
    }

    /**
     * Increments the index before showing it and re-enables Previous, since a step forward always
     * leaves an earlier question.
     */
    private void goToNextQuestion() {
        tvLastQuestion.setEnabled(true);
        showQuestion(++currentQuestionIndex);
    }

    /**
     * Sets the starting UI for the mode read from the intent, and unlike updateAnswerTypeView it
     * also starts the pick or grab round.
     */
    private void setupAnswerTypeState() {
        tvAnswerType.setText(answerTypeNames[answerType]);
        tvCompleteProgress.setEnabled(true);
        if (answerType == ANSWER_WHOLE_CLASS) {
            tvCensus.setVisibility(View.VISIBLE);
            tvFinishQuestion.setVisibility(View.VISIBLE);
            tvFinishQuestion.setEnabled(true);
            tvFinishQuestion.setText("结束作答");
            // finishedUsers is still empty at this point, so the label reads "完成进度  0/N" with N
            // the roster size.
            tvCompleteProgress.setText(String.format("完成进度  %d/%d", finishedUsers.size(),
                    ConstDefine.TimeSheetBeanList.size()));
        } else if (answerType == ANSWER_PICK_PEOPLE) {
            tvFinishQuestion.setEnabled(false);
            tvCensus.setVisibility(View.GONE);
            tvFinishQuestion.setVisibility(View.GONE);
            tvCompleteProgress.setText("开始挑人");
            // The first pick is posted 500 ms later on the view's queue, so it runs after onCreate
            // has returned.
            tvFinishQuestion.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pickRandomUser();
                }
            }, 500);
        } else {
            startGrabAnswer();
        }
    }

    /**
     * Begins a grab round: it records the start time, locks the progress button as "重新抢答",
     * notifies the screen and shows a countdown. When the countdown popup closes, the "正在抢答..."
     * loading dialog appears, and it stays until MT_QUICK_USER_INFO arrives or its close icon is
     * tapped.
     */
    private void startGrabAnswer() {
        startTime = System.currentTimeMillis();
        tvCompleteProgress.setEnabled(false);
        tvCompleteProgress.setText("重新抢答");
        tvFinishQuestion.setVisibility(View.GONE);

        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_QUICK_ANSWER");
        BasePopupWindow popup = new PopupCountTimeDown(getApplicationContext());
        popup.showPopupWindow();
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showLoadingDialog(QuestionBankBaseTestActivity.this, "正在抢答...");
            }
        });
    }

    /**
     * The arrow drawable points up while the mode list is open and is set back down inside the
     * selection callback.
     */
    private void showAnswerTypePopup() {
        // 其他弹窗的关闭在调用处处理
        tvAnswerType.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.cd_up_sanjiao), null);
        PopuAnswerWay pop = new PopuAnswerWay(getApplicationContext(), answerType, new PopuAnswerWay.OnAnswerWaySelectedListener() {
            @Override
            public void onAnswerWaySelected(int position, String text) {
                AppLog.e(position);
                // Stores the new mode and relabels the buttons through updateAnswerTypeView; the
                // branches below then set the census and finish buttons, and the new mode number
                // is sent last.
                answerType = position;
                updateAnswerTypeView();
                if (answerType == ANSWER_GRAB) {  // 抢答
                    tvCensus.setVisibility(View.GONE);
                    tvFinishQuestion.setVisibility(View.GONE);
                    tvFinishQuestion.setEnabled(false);
                } else if (answerType == ANSWER_WHOLE_CLASS) {
                    tvCensus.setVisibility(View.VISIBLE);
                    // In whole-class mode the census stays disabled until answering ends through
                    // the finish button or PT_QuestionFinish.
                    tvCensus.setEnabled(false);
                    tvFinishQuestion.setVisibility(View.VISIBLE);
                    tvFinishQuestion.setEnabled(true);
                } else if (answerType == ANSWER_PICK_PEOPLE) {
                    tvCensus.setVisibility(View.GONE);
                    tvFinishQuestion.setVisibility(View.GONE);
                }
                tvAnswerType.setCompoundDrawablesWithIntrinsicBounds(null, null, QuestionBankBaseTestActivity.this.getResources().getDrawable(R.drawable.cd_down_sanjiao), null);
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_CHANGE_ANSWER_TYPE|" + answerType);
            }
        });
        pop.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .setOffsetX(-SizeUtils.dp2px(15.0F))
                .setOffsetY(-20)
                .showPopupWindow(tvAnswerType);
    }

    /**
     * The progress button has a different meaning in each mode: in whole class it toggles the
     * progress popup and refreshes the count, in pick it picks again, and in grab it starts a new
     * round.
     */
    private void onCompleteProgressClick() {
        if (answerType == ANSWER_WHOLE_CLASS) {
            dismissPopups(2);
            // 完成进度 (处理 PopupQuestionCompleteProgress 的显示和隐藏)
            if (completeProgressPopup != null && completeProgressPopup.isShowing()) {
                completeProgressPopup.dismiss();
            } else {
                showCompleteProgressPopup(); // 显示完成进度弹窗
            }
            tvCompleteProgress.setText(String.format("完成进度  %d/%d", finishedUsers.size(), ConstDefine.TimeSheetBeanList.size()));
        } else if (answerType == ANSWER_PICK_PEOPLE) {
            tvCompleteProgress.setText("开始挑人");
            tvFinishQuestion.setEnabled(false);
            // 多次点击开始挑人
            pickRandomUser();
        } else if (answerType == ANSWER_GRAB) {
            // 处理抢答按钮点击
            tvCompleteProgress.setText("开始抢答");
            tvCompleteProgress.setEnabled(false);
            tvFinishQuestion.setEnabled(true);
            tvFinishQuestion.setText("结束作答");
            startTime = System.currentTimeMillis();
            startGrabAnswer();
        }
    }

    /**
     * Shared by the local mode popup and the remote MT_CLASS_QUESTION_CHANGE_ANSWER_TYPE path. It
     * only updates labels and button states and starts no pick or grab, so the teacher begins the
     * round with the progress button.
     */
    private void updateAnswerTypeView() {
        tvAnswerType.setText(answerTypeNames[answerType]);
        tvCompleteProgress.setEnabled(true); // 默认设为true
        if (answerType == ANSWER_WHOLE_CLASS) {
            tvCensus.setVisibility(View.VISIBLE);
            tvFinishQuestion.setVisibility(View.VISIBLE);
            tvFinishQuestion.setEnabled(true);
            tvFinishQuestion.setText("结束作答"); // 更新结束按钮文字
            tvCompleteProgress.setText(String.format("完成进度  %d/%d", finishedUsers.size(), ConstDefine.TimeSheetBeanList.size()));
        } else if (answerType == ANSWER_PICK_PEOPLE) {
            tvFinishQuestion.setEnabled(false); // 初始禁用结束按钮
            tvCompleteProgress.setText("开始挑人"); // 更新按钮文字
        } else {
            tvCompleteProgress.setText("开始抢答"); // 更新按钮文字
            tvCensus.setVisibility(View.GONE);
            tvFinishQuestion.setVisibility(View.GONE);
        }
    }

    /**
     * type 1 closes the progress popup only, 2 closes both statistics popups, and any other value
     * closes all three; each dismissal runs that popup's listener, which sends its hide message.
     */
    private void dismissPopups(int type) {
        if (type == 1) {
            if (completeProgressPopup != null && completeProgressPopup.isShowing()) {
                completeProgressPopup.dismiss();
            }
        } else if (type == 2) {
            if (shortAnswerPopup != null && shortAnswerPopup.isShowing()) {
                shortAnswerPopup.dismiss();
            }
            if (censusChartPopup != null && censusChartPopup.isShowing()) {
                censusChartPopup.dismiss();
            }
        } else {
            if (completeProgressPopup != null && completeProgressPopup.isShowing()) {
                completeProgressPopup.dismiss();
            }
            if (shortAnswerPopup != null && shortAnswerPopup.isShowing()) {
                shortAnswerPopup.dismiss();
            }
            if (censusChartPopup != null && censusChartPopup.isShowing()) {
                censusChartPopup.dismiss();
            }
        }
    }

    /**
     * Renders the question at the given index from the list that testType selects; called from
     * onCreate with 0 and after each step.
     */
    protected abstract void showQuestion(int currentQuestionIndex);

    /**
     * Grab mode is left as setupAnswerTypeState set it; only pick and whole-class modes are
     * adjusted here.
     */
    private void initQuestionViews() {
        // 按答题方式初始化操作按钮
        if (answerType != ANSWER_GRAB) {
            if (answerType == ANSWER_PICK_PEOPLE) {
                tvFinishQuestion.setEnabled(false);
                tvCensus.setVisibility(View.GONE);
                tvFinishQuestion.setVisibility(View.GONE);
            } else if (answerType == ANSWER_WHOLE_CLASS) {
                tvFinishQuestion.setText("结束作答");
                tvCensus.setEnabled(false);
            }
        }
        // 设备未接入时隐藏操作按钮
        if (!ConstDefine.classBasicInfoBean.isDeviceAccess()) {
            tvCompleteProgress.setVisibility(View.GONE);
            tvFinishQuestion.setVisibility(View.GONE);
            tvAnswerType.setVisibility(View.GONE);
            tvCensus.setVisibility(View.GONE);
            tvShowAnswer.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        // Previews the image path of questions.get(currentQuestionIndex); the delete button is
        // hidden after the popup is shown.
        ivImageQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupPreviewImage popuImage = new PopupPreviewImage(getApplicationContext(), questions.get(currentQuestionIndex).getImagePath(),
                        new PopupPreviewImage.DeleteCallback() {
                            @Override
                            public void onDelete() {
                                // 因为不需要删除功能   传一个空的回调
                            }
                        });
                popuImage.showPopupWindow();
                popuImage.hideDeleteButton();
            }
        });
    }

    /**
     * Clears both the background colour and the background drawable's alpha so the page shows
     * through, enables JavaScript, and loads the bundled asset page.
     */
    private void initWebView() {
        // 确保 WebView 背景透明 (可以在布局文件或代码中设置)
        webview.setBackgroundColor(Color.TRANSPARENT);
        Drawable background = webview.getBackground();
        if (background != null) {
            background.setAlpha(0); // 设置背景完全透明
        }
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(true);
        webview.loadUrl("file:///android_asset/www/test.html");
        // Non-clickable and non-focusable, so the WebView shows content without taking focus.
        webview.setClickable(false);
        webview.setFocusable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        // Payloads are '|'-separated with the action in field 1. A message without a second field
        // gets an empty action, and later fields are read by position.
        if (event.getMsgType().equals("TCP_MESSAGE")) {
            // Runs on the main thread because of ThreadMode.MAIN, so every branch may touch views
            // directly; only TCP_MESSAGE events are handled.
            String msg = (String) event.getObject();
            AppLog.e(msg);
            String[] data = msg.split("\\|");
            String action = data.length > 1 ? data[1] : "";
            // A three-field PT_QuestionFinish is ignored; a shorter one mirrors a finish or
            // restart from the other side by flipping the label, e.g. "x|PT_QuestionFinish" turns
            // "结束作答" into "再次作答" and enables the census.
            if (action.equals("PT_QuestionFinish")) {
                if (data.length == 3)
                    return;
                if (tvFinishQuestion.getText().equals("结束作答")) {
                    // 结束作答逻辑
                    tvFinishQuestion.setText("再次作答");
                    tvCensus.setEnabled(true);
                } else {
                    tvFinishQuestion.setText("结束作答");
                }
            } else if (action.equals("MT_CLASS_QUESTION_SWITCH")) {
                // Field 2 set to 0 means previous and any other number means next; unlike button
                // clicks, these steps are not echoed back with MP_QUESTION_SWITCH.
                if (Integer.valueOf(data[2]) == 0) {
                    goToPreviousQuestion();
                } else {
                    goToNextQuestion();
                }
            } else if (action.equals("PT_QuestionAgain")) {
                // 处理再次作答逻辑
                if (data.length == 3)
                    return;
                if (tvFinishQuestion.getText().equals("结束作答")) {
                    tvFinishQuestion.setText("再次作答");
                    tvCensus.setEnabled(true);
                } else {
                    tvFinishQuestion.setText("结束作答");
                }
            } else if (action.equals("MT_QUESTION_PROCESS")) {
                // 处理完成进度信息
                String progressInfo = data[2]; // 完成进度信息
                // Field 2 is either the literal "null" or a JSON list of finished users; in grab
                // and pick modes the message is dropped.
                Gson gson = new Gson();
                if (answerType == ANSWER_GRAB || answerType == ANSWER_PICK_PEOPLE) {
                    // 抢答或挑人时不处理完成进度
                    return;
                }
                // "null" means nobody has finished, so the count is 0 and every roster entry
                // counts as unfinished.
                if (progressInfo.equals("null")) {
                    finishedUsers.clear();
                    tvCompleteProgress.setText(String.format("完成进度  %d/%d", 0, ConstDefine.TimeSheetBeanList.size()));
                    unfinishedUsers.clear();
                    unfinishedUsers.addAll(ConstDefine.TimeSheetBeanList);
                } else {
                    // 解析完成进度 JSON 数据
                    Type listType = new TypeToken<List<TimeSheetBean>>() {
                    }.getType();
                    // Unfinished users are the roster minus each finished userId, and finished
                    // entries borrow the roster's userHead. Example: roster A, B, C and JSON [B]
                    // give finished [B], unfinished [A, C] and the label "完成进度  1/3".
                    finishedUsers = gson.fromJson(progressInfo, listType);
                    unfinishedUsers.clear();
                    unfinishedUsers.addAll(ConstDefine.TimeSheetBeanList);
                    for (int i = 0; i < finishedUsers.size(); i++) {
                        for (int j = 0; j < ConstDefine.TimeSheetBeanList.size(); j++) {
                            if (finishedUsers.get(i).getUserId().equals(ConstDefine.TimeSheetBeanList.get(j).getUserId())) {
                                // Removes the very roster object that addAll put in, so the match
                                // does not depend on the JSON beans.
                                unfinishedUsers.remove(ConstDefine.TimeSheetBeanList.get(j));
                                finishedUsers.get(i).setUserHead(ConstDefine.TimeSheetBeanList.get(j).getUserHead());
                            }
                        }
                    }
                    tvCompleteProgress.setText(String.format("完成进度  %d/%d", finishedUsers.size(), ConstDefine.TimeSheetBeanList.size()));
                }
            } else if (action.equals("MT_CLASS_QUESTION_PICK_PEOPLE")) {
                // Restarts the timer, so the time later passed to the quick-answer result counts
                // from this pick.
                startTime = System.currentTimeMillis();
            } else if (action.equals("MT_CLASS_QUESTION_CHANGE_ANSWER_TYPE")) {
                // Follows a mode change made on the other side; only the labels are updated and
                // nothing is sent back.
                answerType = Integer.valueOf(data[2]);
                updateAnswerTypeView();
            } else if (action.equals("MT_CLOSE_CLASS_QUESTION")) {
                finish();
            } else if (action.equals("MT_CLASS_QUESTION_PICK_RESULT")) {
                // A fresh bean holding only the id (field 2) and the name (field 3) replaces the
                // previous pick.
                pickedUser = new TimeSheetBean();
                pickedUser.setUserId(data[2]);
                pickedUser.setUserName(data[3]);
                tvCompleteProgress.setText(String.format("重新挑人(%s)", pickedUser.getUserName()));
            } else if (action.equals("MT_QUESTION_STATIC")) {
                // Field 2 is a QuestionTypeEnum ordinal; blank and multi-choice results go to the
                // short-answer popup and all others go to the chart. Field 3 is JSON with "Я" in
                // place of "|", restored because a raw "|" would have been split off.
                int result_type = Integer.valueOf(data[2]);
                // 用户答题结果
                if (result_type == QuestionTypeEnum.BLANK.ordinal() ||
                        result_type == QuestionTypeEnum.MULTI_CHOICE.ordinal()) {  // 填空、多选简答题展示方式
                    showCensusShortAnswer(data[3]);
                } else {
                    showCensusChart(data[3].replaceAll("Я", "|"), result_type);
                }
            } else if (action.equals("MT_QUICK_QUESTION_FINISH")) {
                // Fields: 2 is the result type, 3 the user id, 4 the name and 5 the answer. The
                // roster lookup uses a bean holding only the id, so finding the user depends on
                // how TimeSheetBean.equals compares; if no user matches, the avatar is empty.
                TimeSheetBean item = new TimeSheetBean();
                item.setUserId(data[3]);
                int index = ConstDefine.TimeSheetBeanList.indexOf(item);
                String userHead = "";
                if (index >= 0) {
                    userHead = ConstDefine.TimeSheetBeanList.get(index).getUserHead();
                }
                // Turns the stored start into elapsed milliseconds, e.g. a start at 1000 and
                // arrival at 4500 pass 3500 as costTime.
                startTime = System.currentTimeMillis() - startTime;
                showQuickAnswerResult(Integer.valueOf(data[2]), userHead, data[4], data[5], (int) startTime);
            } else if (action.equals("MT_QUICK_USER_INFO")) {
                // A student has grabbed the question: the waiting dialog closes, the progress
                // button can start a new round, and the timer restarts so the answer time is
                // measured from here.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                tvCompleteProgress.setEnabled(true);
                startTime = System.currentTimeMillis();
                if (answerType == ANSWER_GRAB) {
                    ToastUtils.showShort("恭喜" + data[3] + "同学，抢答成功~");
                }
            }
        }
    }

    private void showCensusChart(String data, int result_type) {
        // total is the option count for the chart: a chapter question has 3 options when option_d
        // is empty and 4 otherwise, while a bank question uses the size of its choice list.
        // isAnswer tells whether the question has a non-empty answer.
        int total = 0;
        boolean isAnswer = false;
        if (testType == 1) {
            isAnswer = chapterQuestions.get(currentQuestionIndex).getAnswer1().length() > 0;
            // 判断四个备选
            if (chapterQuestions.get(currentQuestionIndex).getOption_d().equals("")) {
                total = 3;
            } else {
                total = 4;
            }
        } else {
            total = questions.get(currentQuestionIndex).getQuestionChoiceBeans().size();
            isAnswer = questions.get(currentQuestionIndex).getQueAnswer().length() > 0;
        }
        CensusBean censusBean = new Gson().fromJson(data, new TypeToken<CensusBean>() {
        }.getType());
        // 创建统计图弹窗
        if (censusChartPopup != null && censusChartPopup.isShowing()) {
            // The old listener is removed before dismissing, so replacing an open chart does not
            // send MP_SHOW_CENSUS|0; only the user closing the new chart sends it.
            censusChartPopup.setOnDismissListener(null);
            censusChartPopup.dismiss();
        }
        censusChartPopup = new PopupCensusChart(getApplicationContext(), censusBean, result_type, isAnswer, total);
        censusChartPopup.setPopupGravity(Gravity.TOP).showPopupWindow(clquestionoption);
        censusChartPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_SHOW_CENSUS|0");
            }
        });
    }

    /**
     * Restores "|" from "Я" and then either updates the open popup in place or creates a new one;
     * the dismiss listener is attached only when the popup is created.
     */
    private void showCensusShortAnswer(String data) {
        String censusJson = data.replaceAll("Я", "|");
        CensusBean censusBean = new Gson().fromJson(censusJson, new TypeToken<CensusBean>() {
        }.getType());
        // 创建或更新简答题统计弹窗
        if (shortAnswerPopup != null && shortAnswerPopup.isShowing()) {
            shortAnswerPopup.updateCensus(censusBean); // 更新数据
        } else {
            shortAnswerPopup = new PopupCensShortAnswer(getApplicationContext(), censusBean);
            shortAnswerPopup.setPopupGravity(Gravity.TOP).showPopupWindow(clquestionoption);
            shortAnswerPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_SHOW_CENSUS|0");
                }
            });
        }
    }

    /**
     * Does nothing when the roster is empty; otherwise nextInt(size) picks one index, e.g. a
     * roster of 30 gives 0..29.
     */
    private void pickRandomUser() {
        if (ConstDefine.TimeSheetBeanList.size() > 0) {
            Random random = new Random();
            int randomIndex = random.nextInt(ConstDefine.TimeSheetBeanList.size());
            pickedUser = ConstDefine.TimeSheetBeanList.get(randomIndex);
            // The result is sent before the animation plays, and the finish button becomes "开始作答",
            // so tapping it sends MP_QUESTION_RESTART for the picked student.
            tvFinishQuestion.setEnabled(true);
            tvFinishQuestion.setText("开始作答");
            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_PICK_RESULT|" + pickedUser.getUserId() + "|" +
                    pickedUser.getUserName());
            DialogUtil.showPickAnimation(this, "正在全班挑人...", new DialogUtil.DialogCallback() {
                @Override
                public void callSure() {
                    List<TimeSheetBean> list = new ArrayList<>();
                    list.add(pickedUser);
                    // The result dialog's confirm runs another pick; its cancel shows "重新挑人(name)"
                    // and tells the screen to close the pick result.
                    DialogUtil.showGroupByClassResultDialog(QuestionBankBaseTestActivity.this, list, new DialogUtil.DialogCallback() {
                        @Override
                        public void callCancel() {
                            // 关闭挑人结果
                            tvCompleteProgress.setText(String.format("重新挑人(%s)", pickedUser.getUserName()));
                            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_CLOSE_PICK");
                        }

                        @Override
                        public void callSure() {
                            pickRandomUser();
                        }
                    });
                }

                @Override
                public void callCancel() {
                }
            });
        }
    }

    /**
     * Sends SHOW_PROCESS|1 before showing and 0 on dismiss; each open builds a new popup from the
     * current finished and unfinished lists.
     */
    private void showCompleteProgressPopup() {
        // 显示完成进度弹窗
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_SHOW_PROCESS|1");
        completeProgressPopup = new PopupQuestionCompleteProgress(getApplicationContext(), finishedUsers, unfinishedUsers);
        completeProgressPopup.setPopupGravity(Gravity.TOP).setOffsetY(-300).setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_SHOW_PROCESS|0");
            }
        }).showPopupWindow(clquestionoption);
    }


    private void toggleFullScreen() {
        // The label holds the enlarged state, and the trailing 1 or 0 sends it to the screen.
        if (tvShowFullScreen.getText().equals("放大查看")) {
            tvShowFullScreen.setText("退出放大");
            TcpUtil.getInstance().sendMessage("MP_QUESTION|SetFullScreen|1");
        } else {
            tvShowFullScreen.setText("放大查看");
            TcpUtil.getInstance().sendMessage("MP_QUESTION|SetFullScreen|0");
        }
    }

    private void showQuickAnswerResult(int result_type, String userHead, String userName, String answer, int costTime) {
        // Restores "|" in the answer, which was sent with "Я" in its place. Confirming in pick
        // mode starts another pick; in any other mode, whole class included, it starts another
        // grab.
        answer = answer.replaceAll("Я", "|");
        DialogUtil.showQuickAnswerResult(this, result_type, userHead, userName, costTime, answer, answerType, new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                if (answerType == ANSWER_PICK_PEOPLE) {
                    pickRandomUser();
                } else {
                    startGrabAnswer();
                }
            }

            @Override
            public void callCancel() {

            }
        });
    }

    private void confirmExit() {
        DialogUtil.showDisconnectScreen(this, "确认退出提问？", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                // MP_CLOSE_CLASS_QUESTION is sent only when the teacher confirms, and the activity
                // finishes right after it.
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
                finish();
            }

            @Override
            public void callCancel() {

            }
        });
    }

    /**
     * The dialog cannot be cancelled by Back or an outside touch, so it closes only through
     * MT_QUICK_USER_INFO, the close icon or onDestroy. The layout's iv_loading background must be
     * an AnimationDrawable, or the cast throws.
     */
    public void showLoadingDialog(Activity activity, String tips) {
        View loadingView = LayoutInflater.from(activity).inflate(R.layout.dialog_loading_tips, null, false);
        loadingDialog = new Dialog(activity, R.style.loadingDialog);
        loadingDialog.setContentView(loadingView);
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ImageView ivLoading = loadingView.findViewById(R.id.iv_loading);
        TextView textLoading = loadingView.findViewById(R.id.tv_loading);
        ImageView ivClose = loadingView.findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        textLoading.setText(tips);
        AnimationDrawable animation = (AnimationDrawable) ivLoading.getBackground();
        animation.start();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by hand gives up the wait and re-enables "开始抢答", so the teacher can
                // start a new grab round.
                tvCompleteProgress.setText("开始抢答");
                tvCompleteProgress.setEnabled(true);
                animation.stop();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Subclass data setup; it runs after the first showQuestion(0) and after setupAnswerTypeState.
     */
    protected abstract void initData();

    /**
     * Called when the question number is tapped, to let the teacher pick a question.
     */
    protected abstract void showQuestionList();
}
