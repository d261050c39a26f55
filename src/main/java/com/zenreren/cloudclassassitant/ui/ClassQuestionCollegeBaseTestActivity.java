/*
 * Runs the teacher's side of an in-class question session, with every action mirrored to a shared
 * screen over TCP. Taps and callbacks send "MP_QUESTION|..." commands through TcpUtil. Replies
 * arrive as "TCP_MESSAGE" events on EventBus and are handled in receiveMessage, which updates
 * labels, lists and popups. The shared state is questionIndex, answerType and the answered and
 * unanswered lists built against the roster in ConstDefine.TimeSheetBeanList. Button texts such as
 * "结束作答" also act as state, because the handlers compare against them. Subclasses supply the
 * question rendering through loadData, showQuestion and showQuestionList.
 */
package com.zenreren.cloudclassassitant.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * Abstract screen for class, pick and quick answering; a subclass must render questions for the
 * index this class moves and must use the layout with the bound view ids below.
 */
public abstract class ClassQuestionCollegeBaseTestActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.cl_question_answer)
    ConstraintLayout cl_question_answer;
    @BindView(R.id.flex_content)
    FlexboxLayout flexContent;
    @BindView(R.id.scrollView_question)
    ScrollView scrollView_question;
    @BindView(R.id.cl_about_title)
    ConstraintLayout clAboutTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.cl_question_option)
    ConstraintLayout clquestionoption;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_last_question)
    TextView tvLastQuestion;
    @BindView(R.id.tv_next_question)
    TextView tvNextQuestion;
    @BindView(R.id.sb_questionNumber)
    TextView sbQuestionNumber;
    @BindView(R.id.tv_show_answer)
    TextView tvShowAnswer;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.tv_complete_progress)
    TextView tvCompleteProgress;
    @BindView(R.id.tv_census)
    TextView tvCensus;
    @BindView(R.id.tv_finish_question)
    TextView tvFinishQuestion;
    @BindView(R.id.tv_show_full_screen)
    TextView tvShowFullScreen;
    @BindView(R.id.tv_about_return)
    TextView tvAboutReturn;
    @BindView(R.id.tv_about_title)
    TextView tvAboutTitle;
    @BindView(R.id.tv_answer_type)
    TextView tvAnswerType;
    @BindView(R.id.iv_image_question)
    ImageView ivImageQuestion;
    //作答方式
    protected final int ANSWER_TYPE_CLASS = 0;
    /**
     * Answer-mode codes 0, 1 and 2 index answerTypeNames, are read from the "answerType" extra and
     * from remote CHANGE_ANSWER_TYPE messages, and are sent back as the number in
     * MP_CLASS_QUESTION_CHANGE_ANSWER_TYPE.
     */
    protected final int ANSWER_TYPE_PICK = 1;
    /**
     * Test type picks which list onCreate fills from the "data" extra: TEST_TYPE_QUESTION (also
     * the default, 1) fills chapterQuestions, any other value fills questions.
     */
    protected final int TEST_TYPE_CHAPTER = 0;
    protected final int TEST_TYPE_QUESTION = 1;
    protected final int ANSWER_TYPE_QUICK = 2;
    protected final int PICK_MODE_CLASS = 1;
    protected final int PICK_MODE_QUICK = 2;
    /**
     * Current question position; it moves by one per step in gotoPreviousQuestion and
     * gotoNextQuestion, and each move is sent to the screen as MP_QUESTION_SWITCH with the new
     * value.
     */
    protected int questionIndex = 0;
    /**
     * Must stay within 0..2, because refreshAnswerTypeUi uses it directly as an index into
     * answerTypeNames.
     */
    protected int answerType = ANSWER_TYPE_CLASS;
    protected int testType;
    //题目数据
    protected List<ChapterQuestionBean> chapterQuestions = new ArrayList<>();
    /**
     * Read at questionIndex by the image preview and by showCensusChart for the answer and option
     * count.
     */
    protected List<QuestionBean> questions = new ArrayList<>();
    /**
     * Students who answered the current question, replaced wholesale by each MT_QUESTION_PROCESS
     * payload; unansweredUsers is the roster minus these, matched by userId.
     */
    private List<TimeSheetBean> answeredUsers = new ArrayList<>();
    private List<TimeSheetBean> unansweredUsers = new ArrayList<>();
    protected int questionMode;
    private String[] answerTypeNames = new String[]{"全班作答", "挑人", "抢答"};
    private PopupQuestionCompleteProgress completeProgressPopup;
    private Dialog waitDialog;
    /**
     * Holds a start time in milliseconds, but after MT_QUICK_QUESTION_FINISH it is overwritten
     * with the elapsed time; every start path resets it to the current time.
     */
    private long quickAnswerStartTime;
    /**
     * The student chosen by a local random pick or named by a remote
     * MT_CLASS_QUESTION_PICK_RESULT; its name appears in the "重新挑人(...)" label.
     */
    private TimeSheetBean pickedUser = new TimeSheetBean();
    private PopupCensusChart censusChartPopup;
    private PopupCensShortAnswer shortAnswerCensusPopup;
    /**
     * True from a census tap until a census popup is dismissed; MT_QUESTION_STATIC replies update
     * the count text always but open or refresh a popup only while this is true.
     */
    private boolean censusShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_question_test);
        ButterKnife.bind(this);
        // Registering before the open command goes out means replies delivered afterwards reach
        // receiveMessage.
        EventBus.getDefault().register(this);
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_OPEN_CLASS_QUESTION");
        // Defaults are class mode (0) and question test type (1) when the extras are absent.
        answerType = getIntent().getIntExtra("answerType", 0);
        testType = getIntent().getIntExtra("TestType", 1);
        getIntent().getIntExtra("questionIndex", 0);
        if (testType == TEST_TYPE_QUESTION) {
            chapterQuestions = (List<ChapterQuestionBean>) getIntent().getSerializableExtra("data");
        } else {
            questions = (List<QuestionBean>) getIntent().getSerializableExtra("data");
        }
        // showQuestion(0) runs before loadData and initViews, so a subclass must be able to render
        // index 0 from the intent data alone.
        showQuestion(0);
        // refreshAnswerTypeUi runs before initViews, so initViews' hiding for pick mode and for a
        // classroom without device access wins over the visibility the refresh just set.
        refreshAnswerTypeUi();
        loadData();
        initViews();
        initWebView();
    }

    private void initViews() {
        if (answerType != ANSWER_TYPE_QUICK) {
            if (answerType == ANSWER_TYPE_PICK) {
                tvFinishQuestion.setEnabled(false);
                tvCensus.setVisibility(View.GONE);
                tvFinishQuestion.setVisibility(View.GONE);
            } else if (answerType == ANSWER_TYPE_CLASS) {
                tvFinishQuestion.setText("结束作答");
                tvCompleteProgress.setVisibility(View.GONE);
            }
        }
        // Without device access only navigation, the question-number control and full-screen
        // toggle stay visible; every answering and census control is hidden.
        if (!ConstDefine.classBasicInfoBean.isDeviceAccess()) {
            tvCompleteProgress.setVisibility(View.GONE);
            tvFinishQuestion.setVisibility(View.GONE);
            tvAnswerType.setVisibility(View.GONE);
            tvCensus.setVisibility(View.GONE);
            tvShowAnswer.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        // The preview shows the current question's image with its delete button hidden and an
        // empty delete callback, so it only displays the image.
        ivImageQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupPreviewImage popupPreviewImage = new PopupPreviewImage(getApplicationContext(), questions.get(questionIndex).getImagePath(), new PopupPreviewImage.DeleteCallback() {
                    @Override
                    public void onDelete() {
                    }
                });
                popupPreviewImage.showPopupWindow();
                popupPreviewImage.hideDeleteButton();
            }
        });
    }

    /**
     * The transparent background (colour 0 plus alpha 0 on any drawable) lets the layout behind
     * show through; JavaScript is enabled for the bundled test.html page, and the view is made
     * non-clickable and non-focusable.
     */
    private void initWebView() {
        webview.setBackgroundColor(0);
        Drawable drawable = webview.getBackground();
        if (drawable != null) {
            drawable.setAlpha(0);
        }
        WebSettings webSettings = webview.getSettings();
        //设置与js交互
        webSettings.setJavaScriptEnabled(true);
        //设置允许js弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(true);
        webview.loadUrl("file:///android_asset/www/test.html");
        webview.setClickable(false);
        webview.setFocusable(false);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing wait dialog here keeps its window from outliving the
        // activity; unregistering stops further bus deliveries.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @OnClick({R.id.tv_about_return, R.id.tv_census, R.id.tv_answer_type, R.id.tv_last_question, R.id.tv_next_question, R.id.tv_finish_question, R.id.tv_show_answer, R.id.tv_complete_progress, R.id.sb_questionNumber, R.id.tv_show_full_screen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_about_return:
                confirmExit();
                break;
            case R.id.tv_complete_progress:
                onCompleteProgressClick();
                break;
            case R.id.tv_census:
                // censusShowing is set before the toggle; when an open census popup is dismissed
                // instead, its dismiss listener sets it back to false and tells the screen to hide
                // the census.
                censusShowing = true;
                dismissPopups(1);
                if (shortAnswerCensusPopup != null && shortAnswerCensusPopup.isShowing()) {
                    shortAnswerCensusPopup.dismiss();
                } else if (censusChartPopup != null && censusChartPopup.isShowing()) {
                    censusChartPopup.dismiss();
                } else {
                    // No popup opens here; the screen's MT_QUESTION_STATIC reply opens it, and
                    // showing the census also resets the answer toggle to "公布答案".
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CENSUS");
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_SHOW_CENSUS|1");
                    tvShowAnswer.setText("公布答案");
                }
                break;
            case R.id.tv_answer_type:
                dismissPopups(3);
                showAnswerTypePopup();
                break;
            case R.id.tv_last_question:
                dismissPopups(3);
                gotoPreviousQuestion();
                break;
            case R.id.tv_next_question:
                dismissPopups(3);
                gotoNextQuestion();
                break;
            case R.id.tv_finish_question:
                dismissPopups(3);
                // The label is the state: "结束作答" ends answering and enables the census, while
                // "再次作答" or "开始作答" restarts answering and resets the count, e.g. a 30-student
                // roster shows "统计  0/30".
                if (tvFinishQuestion.getText().equals("结束作答")) {
                    tvCensus.setEnabled(true);
                    tvFinishQuestion.setText("再次作答");
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_FINISH");
                } else if (tvFinishQuestion.getText().equals("再次作答") || tvFinishQuestion.getText().equals("开始作答")) {
                    tvCensus.setText(String.format("统计  %d/%d", 0, ConstDefine.TimeSheetBeanList.size()));
                    tvFinishQuestion.setText("结束作答");
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_RESTART");
                }
                break;
            case R.id.tv_show_answer:
                dismissPopups(3);
                // Toggles answer display on the screen with flag 1 or 0, and the label always
                // names the next action.
                if (tvShowAnswer.getText().equals("公布答案")) {
                    tvShowAnswer.setText("隐藏答案");
                    ToastUtils.showShort("答案已在大屏公布");
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_SHOW_ANSWER|1");
                } else {
                    tvShowAnswer.setText("公布答案");
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_SHOW_ANSWER|0");
                }
                break;
            case R.id.sb_questionNumber:
                showQuestionList();
                break;
            case R.id.tv_show_full_screen:
                toggleFullScreen();
                break;
        }
    }

    /**
     * The label records the current state: "放大查看" means the screen is normal and a tap sends flag
     * 1; any other text sends flag 0.
     */
    private void toggleFullScreen() {
        if (tvShowFullScreen.getText().equals("放大查看")) {
            tvShowFullScreen.setText("退出放大");
            TcpUtil.getInstance().sendMessage("MP_QUESTION|SetFullScreen|1");
        } else {
            tvShowFullScreen.setText("放大查看");
            TcpUtil.getInstance().sendMessage("MP_QUESTION|SetFullScreen|0");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
//在ui线程执行
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals("TCP_MESSAGE")) {
            String messageStr = (String) event.getObject();
            AppLog.e(messageStr);
            String[] content = messageStr.split("\\|");
            String type = content[1];
            // A three-field variant is ignored; other lengths flip the finish label as a local tap
            // would, but without sending a command back.
            if (type.equals("PT_QuestionFinish") || type.equals("PT_QuestionAgain")) {
                if (content.length == 3) {
                    return;
                }
                if (tvFinishQuestion.getText().equals("结束作答")) {
                    tvFinishQuestion.setText("再次作答");
                    tvCensus.setEnabled(true);
                } else {
                    tvFinishQuestion.setText("结束作答");
                }
            } else if (type.equals("MT_CLASS_QUESTION_SWITCH")) {
                // 0 means previous and any other value next; both call the same methods as local
                // taps, so the new index is also sent back as MP_QUESTION_SWITCH.
                int direction = Integer.valueOf(content[2]);
                if (direction == 0) {
                    gotoPreviousQuestion();
                } else {
                    gotoNextQuestion();
                }
            } else if (type.equals("MT_QUESTION_PROCESS")) {
                String progressInfo = content[2];
                Gson gson = new Gson();
                // Progress lists apply only to class mode, so quick and pick modes drop the
                // message.
                if (answerType == ANSWER_TYPE_QUICK || answerType == ANSWER_TYPE_PICK) {
                    return;
                }
                // The literal "null" payload means no one has answered yet, so the answered list
                // is cleared and the whole roster counts as unanswered.
                if (progressInfo.equals("null")) {
                    answeredUsers.clear();
                    tvCensus.setText(String.format("统计  %d/%d", 0, ConstDefine.TimeSheetBeanList.size()));
                    //未作答
                    unansweredUsers.clear();
                    unansweredUsers.addAll(ConstDefine.TimeSheetBeanList);
                } else {
                    // The roster copy is pruned with a nested scan over answered and roster
                    // entries; each match removes that roster entry and copies its head picture
                    // onto the answered entry.
                    answeredUsers = gson.fromJson(progressInfo, new TypeToken<List<TimeSheetBean>>() {
                    }.getType());
                    unansweredUsers.clear();
                    unansweredUsers.addAll(ConstDefine.TimeSheetBeanList);
                    for (int i = 0; i < answeredUsers.size(); i++) {
                        for (int j = 0; j < ConstDefine.TimeSheetBeanList.size(); j++) {
                            if (answeredUsers.get(i).getUserId().equals(ConstDefine.TimeSheetBeanList.get(j).getUserId())) {
                                unansweredUsers.remove(ConstDefine.TimeSheetBeanList.get(j));
                                answeredUsers.get(i).setUserHead(ConstDefine.TimeSheetBeanList.get(j).getUserHead());
                            }
                        }
                    }
                    // For example, 12 answered out of a roster of 40 shows "统计  12/40". This
                    // runs only in class mode, because quick and pick modes return above.
                    tvCensus.setText(String.format("统计  %d/%d", answeredUsers.size(),
                            ConstDefine.TimeSheetBeanList.size()));
                }
            } else if (type.equals("MT_CLASS_QUESTION_PICK_PEOPLE")) {
                quickAnswerStartTime = System.currentTimeMillis();
            } else if (type.equals("MT_CLASS_QUESTION_CHANGE_ANSWER_TYPE")) {
                // The remote side switches mode; the number must be 0..2 for refreshAnswerTypeUi
                // to index the name array.
                answerType = Integer.parseInt(content[2]);
                refreshAnswerTypeUi();
            } else if (type.equals("MT_CLOSE_CLASS_QUESTION")) {
                finish();
            } else if (type.equals("MT_CLASS_QUESTION_PICK_RESULT")) {
                // A fresh bean is built from fields 2 (user id) and 3 (user name), replacing any
                // earlier pick.
                pickedUser = new TimeSheetBean();
                pickedUser.setUserId(content[2]);
                pickedUser.setUserName(content[3]);
                tvCompleteProgress.setText(String.format("重新挑人(%s)", pickedUser.getUserName()));
            } else if (type.equals("MT_QUESTION_STATIC")) {
                // Field 2 is the question type ordinal and field 3 the census JSON with "Я" for
                // "|"; the count text updates before the censusShowing check.
                int questionType = Integer.parseInt(content[2]);
                String censusStr = content[3].replaceAll("Я", "|");
                Gson gson = new Gson();
                CensusBean censusBean = gson.fromJson(censusStr, new TypeToken<CensusBean>() {
                }.getType());
                updateCensusText(questionType, censusBean);
                if (!censusShowing) {
                    return;
                }
                // Blank and multiple-choice results use the short-answer popup, which receives the
                // raw field and decodes it itself; other types use the chart with the decoded
                // string.
                if (questionType == QuestionTypeEnum.BLANK.ordinal() || questionType == QuestionTypeEnum.MULTI_CHOICE.ordinal()) {
                    showShortAnswerCensus(content[3]);
                } else {
                    showCensusChart(censusStr, questionType);
                }
            } else if (type.equals("MT_QUICK_QUESTION_FINISH")) {
                // Fields: 2 question type, 3 user id, 4 user name, 5 answer; the roster is
                // searched with indexOf on a bean that carries only the id, and when no entry is
                // found (index -1) the head stays "".
                TimeSheetBean bean = new TimeSheetBean();
                bean.setUserId(content[3]);
                int index = ConstDefine.TimeSheetBeanList.indexOf(bean);
                String userHead = "";
                if (index >= 0) {
                    userHead = ConstDefine.TimeSheetBeanList.get(index).getUserHead();
                }
                // Converts the start time into elapsed milliseconds, e.g. started at 1000 and
                // finishing at 4500 gives 3500, then casts it to int for the dialog.
                quickAnswerStartTime = System.currentTimeMillis() - quickAnswerStartTime;
                showQuickAnswerResult(Integer.valueOf(content[2]), userHead, content[4], content[5], (int) quickAnswerStartTime);
            } else if (type.equals("MT_QUICK_USER_INFO")) {
                // A student has taken the quick answer: the wait ends, the button is usable again
                // and the timer restarts; the congratulation toast with the name in field 3
                // appears only in quick mode.
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                tvCompleteProgress.setEnabled(true);
                quickAnswerStartTime = System.currentTimeMillis();
                if (answerType == ANSWER_TYPE_QUICK) {
                    ToastUtils.showShort("恭喜" + content[3] + "同学，抢答成功~");
                }
            } else if (type.equals("PT_CloseQuickWait")) {
                // The screen closed the quick-answer wait, so the button returns to its start
                // label and becomes tappable again.
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                tvCompleteProgress.setText("开始抢答");
                tvCompleteProgress.setEnabled(true);
            }
        }
    }

    /**
     * Confirming sends the close command before finishing; cancelling leaves the session running.
     */
    private void confirmExit() {
        DialogUtil.showDisconnectScreen(ClassQuestionCollegeBaseTestActivity.this, "确认退出提问？", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
                finish();
            }

            @Override
            public void callCancel() {

            }
        });
    }

    /**
     * Called once from onCreate after the first showQuestion and the mode UI refresh.
     */
    protected abstract void loadData();

    /**
     * Called with 0 at creation and with the new questionIndex after every local or remote switch.
     */
    protected abstract void showQuestion(int index);

    /**
     * Called when the question-number control is tapped.
     */
    protected abstract void showQuestionList();

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation, so leaving always asks first and then
        // closes the session on the screen.
        confirmExit();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void showQuickAnswerResult(int questionType, String userHead, String userName, String answer,
                                       int costTime) {
        // Restores "|" in the answer; confirming in quick mode starts another quick round, while
        // otherwise it simulates a tap on tvCompleteProgress, which goes through
        // onCompleteProgressClick for the current mode.
        DialogUtil.showQuickAnswerResult(ClassQuestionCollegeBaseTestActivity.this, questionType, userHead, userName,
                costTime, answer.replace("Я", "|"), answerType, new DialogUtil.DialogCallback() {
                    @Override
                    public void callSure() {
                        if (answerType == ANSWER_TYPE_QUICK) {
                            startQuickAnswer();
                        } else {
                            tvCompleteProgress.performClick();
                        }
                    }

                    @Override
                    public void callCancel() {
                        // Declining only asks the screen to close its result display.
                        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_CLOSE_ANSWER_SHOW");
                    }
                });
    }

    /**
     * The button stays disabled until MT_QUICK_USER_INFO, PT_CloseQuickWait or the wait dialog's
     * close icon re-enables it; the wait dialog opens only after the countdown popup is dismissed.
     */
    private void startQuickAnswer() {
        quickAnswerStartTime = System.currentTimeMillis();
        tvCompleteProgress.setEnabled(false);
        tvCompleteProgress.setText("再次抢答");
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_QUICK_ANSWER");
        PopupCountTimeDown popupCountTimeDown = new PopupCountTimeDown(getApplicationContext());
        popupCountTimeDown.showPopupWindow();
        popupCountTimeDown.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showWaitDialog(ClassQuestionCollegeBaseTestActivity.this, "正在抢答...");
            }
        });
    }

    private void gotoPreviousQuestion() {
        // Example: from index 3 this sends "MP_QUESTION|MP_QUESTION_SWITCH|2" and shows question
        // 2; moving back always re-enables the next button.
        questionIndex--;
        tvNextQuestion.setEnabled(true);
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_SWITCH|" + questionIndex);
        showQuestion(questionIndex);
    }

    private void gotoNextQuestion() {
        // Moving forward always re-enables the previous button, then increments and sends the
        // index as in gotoPreviousQuestion.
        tvLastQuestion.setEnabled(true);
        questionIndex++;
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_SWITCH|" + questionIndex);
        showQuestion(questionIndex);
    }

    private void showAnswerTypePopup() {
        // The arrow icon switches to the close variant while the chooser is open and back to the
        // open variant once a mode is chosen.
        tvAnswerType.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.icon_selector_close_24), null);
        new PopuAnswerWay(getApplicationContext(), answerType,
                new PopuAnswerWay.OnAnswerWaySelectedListener() {
                    @Override
                    public void onAnswerWaySelected(int id, String title) {
                        AppLog.e(id);
                        // After the shared refresh, each mode adjusts visibility again; class mode
                        // also resets the count to zero answered, e.g. "统计  0/40", replacing the
                        // refreshed answered count.
                        answerType = id;
                        refreshAnswerTypeUi();
                        if (answerType == ANSWER_TYPE_QUICK) {
                            tvCensus.setVisibility(View.GONE);
                            tvFinishQuestion.setVisibility(View.GONE);
                            tvFinishQuestion.setEnabled(false);
                        } else if (answerType == ANSWER_TYPE_CLASS) {
                            tvCensus.setVisibility(View.VISIBLE);
                            tvCensus.setText(String.format("统计  %d/%d", 0, ConstDefine.TimeSheetBeanList.size()));
                            tvFinishQuestion.setVisibility(View.VISIBLE);
                            tvFinishQuestion.setEnabled(true);
                        } else if (answerType == ANSWER_TYPE_PICK) {
                            tvCensus.setVisibility(View.GONE);
                            tvFinishQuestion.setVisibility(View.GONE);
                        }
                        tvAnswerType.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.icon_selector_open_24), null);
                        // The choice is sent to the screen last, after the local UI has changed.
                        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_CHANGE_ANSWER_TYPE" + "|" + answerType);
                    }
                }).setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).setOffsetX(0).setOffsetY(-30).showPopupWindow(tvAnswerType);
    }

    private void onCompleteProgressClick() {
        // Class mode toggles the progress popup after closing any census popup and refreshes the
        // count; pick and quick modes start a new round.
        if (answerType == ANSWER_TYPE_CLASS) {//完成进度
            dismissPopups(2);
            if (completeProgressPopup != null && completeProgressPopup.isShowing()) {
                completeProgressPopup.dismiss();
            } else {
                showCompleteProgressPopup();
            }
            tvCensus.setText(String.format("统计  %d/%d", answeredUsers.size(),
                    ConstDefine.TimeSheetBeanList.size()));
        } else if (answerType == ANSWER_TYPE_PICK) {//挑人
            tvCompleteProgress.setVisibility(View.VISIBLE);
            tvCompleteProgress.setText("开始挑人");
            tvFinishQuestion.setEnabled(false);
            pickRandomStudent();
        } else if (answerType == ANSWER_TYPE_QUICK) {//抢答
            tvCompleteProgress.setVisibility(View.VISIBLE);
            tvCompleteProgress.setText("开始抢答");
            tvCompleteProgress.setEnabled(false);
            tvFinishQuestion.setEnabled(true);
            tvFinishQuestion.setText("结束作答");
            quickAnswerStartTime = System.currentTimeMillis();
            startQuickAnswer();
        }
    }

    private void refreshAnswerTypeUi() {
        // Resets the shared buttons for the current mode; class mode shows the current answered
        // count, e.g. 12 of 40 gives "统计  12/40".
        tvAnswerType.setText(answerTypeNames[answerType]);
        tvCompleteProgress.setEnabled(true);
        if (answerType == ANSWER_TYPE_CLASS) {
            tvCompleteProgress.setVisibility(View.GONE);
            tvCensus.setVisibility(View.VISIBLE);
            tvFinishQuestion.setVisibility(View.VISIBLE);
            tvFinishQuestion.setEnabled(true);
            tvFinishQuestion.setText("结束作答");
            tvCensus.setText(String.format("统计  %d/%d", answeredUsers.size(),
                    ConstDefine.TimeSheetBeanList.size()));
        } else if (answerType == ANSWER_TYPE_PICK) {
            tvCompleteProgress.setVisibility(View.VISIBLE);
            tvFinishQuestion.setEnabled(false);
            tvCompleteProgress.setText("开始挑人");
        } else {
            tvCompleteProgress.setVisibility(View.VISIBLE);
            tvCompleteProgress.setText("开始抢答");
            tvCensus.setVisibility(View.GONE);
            tvFinishQuestion.setVisibility(View.GONE);
        }
    }

    // 1: progress popup only, 2: census popups only, otherwise all of them
    private void dismissPopups(int mode) {
        if (mode == 1) {
            if (completeProgressPopup != null && completeProgressPopup.isShowing()) {
                completeProgressPopup.dismiss();
            }
        } else if (mode == 2) {
            if (shortAnswerCensusPopup != null && shortAnswerCensusPopup.isShowing()) {
                shortAnswerCensusPopup.dismiss();
            }
            if (censusChartPopup != null && censusChartPopup.isShowing()) {
                censusChartPopup.dismiss();
            }
        } else {
            if (completeProgressPopup != null && completeProgressPopup.isShowing()) {
                completeProgressPopup.dismiss();
            }
            if (shortAnswerCensusPopup != null && shortAnswerCensusPopup.isShowing()) {
                shortAnswerCensusPopup.dismiss();
            }
            if (censusChartPopup != null && censusChartPopup.isShowing()) {
                censusChartPopup.dismiss();
            }
        }
    }

    private void pickRandomStudent() {
        Random rand = new Random();
        // An empty roster is skipped, because Random.nextInt(0) throws IllegalArgumentException.
        if (ConstDefine.TimeSheetBeanList.isEmpty()) {
            return;
        }
        // Picks uniformly from 0 to size-1, e.g. a 40-student roster yields an index in 0..39.
        int targetIndex = rand.nextInt(ConstDefine.TimeSheetBeanList.size());
        pickedUser = ConstDefine.TimeSheetBeanList.get(targetIndex);
        tvFinishQuestion.setEnabled(true);
        tvFinishQuestion.setText("开始作答");
        // The result is sent to the screen before the local pick animation runs, and the finish
        // button becomes "开始作答" so a later tap restarts answering.
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_PICK_RESULT|" + pickedUser.getUserId() + "|" + pickedUser.getUserName());
        DialogUtil.showPickAnimation(ClassQuestionCollegeBaseTestActivity.this, "正在全班挑人...", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                // After the animation a result dialog shows the single pick; confirming picks
                // again, and closing labels the button with the name and ends the pick on the
                // screen.
                List<TimeSheetBean> sheetBeans = new ArrayList<>();
                sheetBeans.add(pickedUser);
                DialogUtil.showGroupByClassResultDialog(ClassQuestionCollegeBaseTestActivity.this,
                        sheetBeans, new DialogUtil.DialogCallback() {
                            @Override
                            public void callSure() {
                                pickRandomStudent();
                            }

                            @Override
                            public void callCancel() {
                                tvCompleteProgress.setText(String.format("重新挑人(%s)",
                                        pickedUser.getUserName()));
                                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_CLOSE_PICK");
                            }
                        });
            }

            @Override
            public void callCancel() {
            }
        });
    }

    private void updateCensusText(int questionType, CensusBean censusBean) {
        // Answered counts differ by type: blank and multiple choice count totalAnswer entries,
        // judge adds false and true entries, and other types subtract non-answers from the roster,
        // e.g. 40 minus 5 gives "统计  35/40".
        if (questionType == QuestionTypeEnum.BLANK.ordinal() || questionType == QuestionTypeEnum.MULTI_CHOICE.ordinal()) {
            tvCensus.setText(String.format("统计  %d/%d", censusBean.getTotalAnswer().size(),
                    ConstDefine.TimeSheetBeanList.size()));
        } else if (questionType == QuestionTypeEnum.JUDGE.ordinal()) {
            tvCensus.setText(String.format("统计  %d/%d",
                    censusBean.getTotalFalse().size() + censusBean.getTotalTrue().size()
                    , ConstDefine.TimeSheetBeanList.size()));
        } else {
            tvCensus.setText(String.format("统计  %d/%d",
                    ConstDefine.TimeSheetBeanList.size() - censusBean.getTotalNon().size()
                    , ConstDefine.TimeSheetBeanList.size()));
        }
    }

    private void showCensusChart(String message, int questionType) {
        Gson gson = new Gson();
        // An already-showing chart is refreshed in place; otherwise a new one is built with
        // whether the current question has a non-empty answer and its option count.
        CensusBean censusBean = gson.fromJson(message, new TypeToken<CensusBean>() {
        }.getType());
        if (censusChartPopup != null && censusChartPopup.isShowing()) {
            censusChartPopup.refreshCensus(censusBean);
        } else {
            boolean needAnswer = questions.get(questionIndex).getQueAnswer().length() > 0;
            censusChartPopup = new PopupCensusChart(getApplicationContext(), censusBean
                    , questionType, needAnswer, questions.get(questionIndex).getOptionsNum());
            censusChartPopup.setPopupGravity(Gravity.TOP).showPopupWindow(clquestionoption);
            // Dismissal clears censusShowing so later census replies stop reopening the chart, and
            // tells the screen to hide its census.
            censusChartPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    censusShowing = false;
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_SHOW_CENSUS|0");
                }
            });
        }
    }

    private void showShortAnswerCensus(String message) {
        // Receives the still-encoded field, so "Я" is turned back into "|" before parsing; the
        // popup is updated in place when already showing.
        String censusJson = message.replaceAll("Я", "|");
        Gson gson = new Gson();
        CensusBean censusBean = gson.fromJson(censusJson, new TypeToken<CensusBean>() {
        }.getType());
        if (shortAnswerCensusPopup != null && shortAnswerCensusPopup.isShowing()) {
            shortAnswerCensusPopup.updateCensus(censusBean);
        } else {
            shortAnswerCensusPopup = new PopupCensShortAnswer(getApplicationContext(), censusBean);
            shortAnswerCensusPopup.setPopupGravity(Gravity.TOP).showPopupWindow(clquestionoption);
            shortAnswerCensusPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    censusShowing = false;
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_SHOW_CENSUS|0");
                }
            });
        }
    }

    private void showCompleteProgressPopup() {
        // The screen is told to show progress before the popup opens and to hide it when the popup
        // is dismissed; the popup gets the answered and unanswered lists held at this moment.
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_SHOW_PROCESS|1");
        completeProgressPopup = new PopupQuestionCompleteProgress(getApplicationContext(),
                answeredUsers, unansweredUsers);
        completeProgressPopup.setPopupGravity(Gravity.TOP)
                .setOffsetY(-300)
                .setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_SHOW_PROCESS|0");
                    }
                })
                .showPopupWindow(clquestionoption);
    }

    /**
     * 抢答时等待其它同学作答
     */
    public void showWaitDialog(Activity activity, String strLoading) {
        // The dialog cannot be cancelled by the back key or an outside touch, so it ends only
        // through its close icon, an incoming quick-answer message or onDestroy; it is kept in
        // waitDialog for those paths.
        View lodingView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_wait_quick, null,
                false);

        waitDialog = new Dialog(activity, R.style.DialogTransparent);

        waitDialog.setContentView(lodingView);
        Window window = waitDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        waitDialog.setCanceledOnTouchOutside(false);// 点击加载框以外的区域
        waitDialog.setCancelable(false);// 不可以用“返回键”取消
        waitDialog.show();

        ImageView loadIv = lodingView.findViewById(R.id.iv_wait);
        TextView loadText = lodingView.findViewById(R.id.tv_wait);
        ImageView ivClose = lodingView.findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        loadText.setText(strLoading);
        // The wait image's background must be an AnimationDrawable, since it is cast and started
        // here and stopped when closed.
        final AnimationDrawable animationDrawable = (AnimationDrawable) loadIv.getBackground();
        animationDrawable.start();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by hand resets the quick button as PT_CloseQuickWait does and tells the
                // screen to stop waiting.
                tvCompleteProgress.setText("开始抢答");
                tvCompleteProgress.setEnabled(true);
                animationDrawable.stop();
                waitDialog.dismiss();
                TcpUtil.getInstance().sendMessage("MP_QUESTION|CLOSE_WAIT_QUICK");
            }
        });
    }
}
