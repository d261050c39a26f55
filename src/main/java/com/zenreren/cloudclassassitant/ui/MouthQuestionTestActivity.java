/*
 * Runs the teacher side of an oral classroom question in one of three modes, chosen by the
 * "answerType" extra: 0 is the whole class, 1 is a random pick and 2 is a quick-answer race.
 * Commands go out through TcpUtil as pipe-separated "MP_QUESTION|..." strings. Replies arrive as
 * EventBus TCP_MESSAGE events on the main thread, and receiveMessage turns them into progress
 * text, statistics popups or answer-result popups. The text of tvFinishQuestion works as a small
 * state machine that onViewClicked reads to decide what a click means. Student lookups use the
 * shared roster ConstDefine.TimeSheetBeanList.
 */
package com.zenreren.cloudclassassitant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.QuestionTypeEnum;
import com.zenreren.cloudclassassitant.model.CensusBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.MouthTestTipView;
import com.zenreren.cloudclassassitant.view.PopupCensShortAnswer;
import com.zenreren.cloudclassassitant.view.PopupCensusChart;
import com.zenreren.cloudclassassitant.view.PopupMouthAnswerResult;
import com.zenreren.cloudclassassitant.view.PopupQuestionCompleteProgress;
import com.zenreren.cloudclassassitant.view.WaveView;

import logging.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

public class MouthQuestionTestActivity extends BaseActivity {
    //本题完成进度
    @BindView(R.id.tv_complete_progress)
    TextView tvCompleteProgress;
    //问卷统计
    @BindView(R.id.tv_census)
    TextView tvCensus;
    //结束作答
    @BindView(R.id.tv_finish_question)
    TextView tvFinishQuestion;

    @BindView(R.id.cl_mouth_test_option)
    ConstraintLayout cl_mouth_test_option;
    @BindView(R.id.iv_loudspeaker)
    ImageView ivLoudspeaker;
    //重新提问
    @BindView(R.id.tv_restart_question)
    TextView tvRestartQuestion;
    @BindView(R.id.mouth_test_tip_view)
    MouthTestTipView mouth_test_tip_view;

    /**
     * Holds the answer-result popup from the latest quick-answer finish. Each path that shows a
     * new result or starts a new round dismisses it first, so no more than one stays visible.
     */
    private PopupMouthAnswerResult answerResultPopup;

    /**
     * Set only by pickRandomStudent and read by the pick dialog callback and the "开始提问" click; it
     * stays null if the roster was empty.
     */
    private TimeSheetBean pickedUser;

    private WaveView waveView;//波浪

    /**
     * Replaced by a freshly parsed list on every non-null MT_QUESTION_PROCESS and passed to the
     * progress popup.
     */
    private List<TimeSheetBean> answeredUsers = new ArrayList<>();//已作答的用户
    /**
     * Cleared and refilled in place from the roster, then reduced by the answered ids.
     */
    private List<TimeSheetBean> unansweredUsers = new ArrayList<>();//未作答的用户

    //0-空闲 1-作答中 2-作答完毕
    protected int questionState = 0;
    protected final int stateIdle = 0;
    protected final int stateAnswering = 1;
    protected final int stateFinished = 2;

    /**
     * Counted up once per second by timerHandler and reset to 0 at the start of each quick-answer
     * round.
     */
    private int elapsedSeconds = 0;

    /**
     * Decides which command pickRandomStudent sends: the first pick sends the start command, and
     * later picks send a pick result.
     */
    private boolean firstPick = true;

    private long startTime;//开始时间

    /**
     * Ticks while a what==0 message is pending, because each tick re-posts itself one second
     * later. removeMessages(0) stops it.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                elapsedSeconds++;
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mouth_test);
        // Binding must come before init(), because init() reads and changes the bound views.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; receiveMessage gets TCP traffic only while
        // registered.
        EventBus.getDefault().register(this);

        init();
        initView();
    }

    private int questionType;

    private void init() {
        // A missing extra gives 0, which selects whole-class mode.
        int answerType = getIntent().getIntExtra("answerType", 0);
        questionType = getIntent().getIntExtra("questionType", 0);
        String userId = getIntent().getStringExtra("userId");
        String userName = getIntent().getStringExtra("userName");

        if (answerType == 1) {
            //挑人作答
            tvFinishQuestion.setText("重新挑人");
            tvCensus.setVisibility(View.GONE);
            tvCompleteProgress.setVisibility(View.GONE);

            pickRandomStudent();
        } else if (answerType == 2) {
            //抢答
            tvRestartQuestion.setEnabled(false);
            tvFinishQuestion.setEnabled(false);

            // Fields after the command are the question type and the answer mode, for example
            // "MP_QUESTION|MP_START_MOUTH_QUESTION|3|2".
            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_START_MOUTH_QUESTION|" + questionType + "|" + answerType);

            startQuickAnswerUi();
        } else if (answerType == 0) {
            //全班作答
            tvRestartQuestion.setVisibility(View.GONE);

            mouth_test_tip_view.setVisibility(View.GONE);

            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_START_MOUTH_QUESTION|" + questionType + "|" + answerType);
        }

        // Without device access, progress and statistics are hidden in every mode.
        if (!ConstDefine.classBasicInfoBean.isDeviceAccess()) {
            tvCensus.setVisibility(View.GONE);
            tvCompleteProgress.setVisibility(View.GONE);
        }

        // Statistics stay disabled until "结束作答" is clicked.
        tvCensus.setEnabled(false);

        // Baseline for the answer time that MT_QUICK_QUESTION_FINISH reports.
        startTime = System.currentTimeMillis();
    }

    /**
     * An empty ConstDefine.TimeSheetBeanList is skipped, because nextInt(0) throws
     * IllegalArgumentException. Each draw is independent, so the same student can be picked again.
     */
    private void pickRandomStudent() {
        if (ConstDefine.TimeSheetBeanList.isEmpty()) {
            return;
        }
        // A result left over from an earlier pick is closed before the new draw.
        if (answerResultPopup != null && answerResultPopup.isShowing()) {
            answerResultPopup.dismiss();
        }

        mouth_test_tip_view.setVisibility(View.GONE);
        ivLoudspeaker.setVisibility(View.GONE);

        //随机挑选一个学生作答
        Random random = new Random();
        //生成随机数
        int index = random.nextInt(ConstDefine.TimeSheetBeanList.size());
        //挑中的学生
        pickedUser = ConstDefine.TimeSheetBeanList.get(index);

        // The first pick starts the question and carries the chosen student with it. Later picks
        // only announce the new result.
        if (firstPick) {
            firstPick = false;

            //MP_START_MOUTH_QUESTION|试题类型|作答类型（挑人是1）|挑中学生的id|挑中学生的名字
            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_START_MOUTH_QUESTION|" + questionType + "|" + "1" + "|" + pickedUser.getUserId() + "|" + pickedUser.getUserName());
        } else {
            //MP_CLASS_QUESTION_PICK_RESULT|挑中学生的id|挑中学生的名字
            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_PICK_RESULT" + "|" + pickedUser.getUserId() + "|" + pickedUser.getUserName());
        }

        // The chosen student is shown only when the animation dialog confirms. Setting "开始提问" then
        // enables the start path in the tv_restart_question click.
        DialogUtil.showMouthPickAnimation(this, "正在全班挑人...", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                ivLoudspeaker.setVisibility(View.GONE);
                mouth_test_tip_view.setVisibility(View.VISIBLE);

                mouth_test_tip_view.showPickPeopleResult(pickedUser.getUserName(), pickedUser.getUserHead());

                tvRestartQuestion.setText("开始提问");
            }

            @Override
            public void callCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering messages to a finished activity.
        EventBus.getDefault().unregister(this);
        mouth_test_tip_view.stop();
        waveView.stopAnim();
    }

    @OnClick({R.id.iv_backIcon, R.id.tv_complete_progress, R.id.tv_census, R.id.tv_finish_question, R.id.tv_restart_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_backIcon:
                //退出答题
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
                finish();
                break;

            case R.id.tv_complete_progress:
                //完成进度
                showCompleteProgress();
                break;
            case R.id.tv_census:
                //问卷统计
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CENSUS");
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_SHOW_CENSUS" + "|" + "1");
                break;
            case R.id.tv_finish_question:
                //结束作答 再次作答
                if (tvFinishQuestion.getText().equals("结束作答")) {
                    tvFinishQuestion.setText("再次作答");

                    // Statistics are enabled only while answering is finished.
                    tvCensus.setEnabled(true);
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_FINISH");
                } else if (tvFinishQuestion.getText().equals("再次作答")) {
                    tvFinishQuestion.setText("结束作答");

                    tvCensus.setEnabled(false);
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_RESTART");
                } else if (tvFinishQuestion.getText().equals("重新挑人")) {
                    //重新挑人
                    timerHandler.removeMessages(0);

                    pickRandomStudent();
                } else if (tvFinishQuestion.getText().equals("再次抢答")) {
                    if (answerResultPopup != null && answerResultPopup.isShowing()) {
                        answerResultPopup.dismiss();
                    }

                    // Resets the baseline so the next reported answer time counts from this
                    // restart.
                    startTime = System.currentTimeMillis();

                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_RESTART");

                    startQuickAnswerUi();
                }
                break;
            case R.id.tv_restart_question:
                //开始提问 重新提问
                if (answerResultPopup != null && answerResultPopup.isShowing()) {
                    answerResultPopup.dismiss();
                }

                // "开始提问" is set only in the pick dialog's confirm callback, so pickedUser is
                // non-null here. Any other text, normally "重新提问", closes the question and returns
                // to the edit screen.
                if (tvRestartQuestion.getText().equals("开始提问")) {
                    tvRestartQuestion.setText("重新提问");
                    // Restarts the clock at the moment the question is actually asked.
                    startTime = System.currentTimeMillis();

                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_CLOSE_PICK");

                    mouth_test_tip_view.showPickPeopleCountDown(pickedUser.getUserName());
                } else {
                    //关闭课堂提问，回到编辑页
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");

                    Intent intent = new Intent(this, MouthQuestionEditActivity.class);
                    intent.putExtra("data", true);
                    startActivity(intent);

                    finish();
                }
                break;
        }
    }

    //TCP消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        // Other event types on the shared bus are ignored.
        if (!messageEvent.getMsgType().equals("TCP_MESSAGE")) return;

        String message = (String) messageEvent.getObject();
        AppLog.e(message);

        // split takes a regex, so the pipe must be escaped. The message type is always the second
        // field.
        String[] msgStrings = message.split("\\|");
        String msgType = msgStrings[1];

        if (msgType.equals("MT_QUESTION_PROCESS")) {
            //老师端收到本题完成进度
            String jsonData = msgStrings[2];
            Gson gson = new Gson();

            // Progress pushes are dropped unless the state is idle.
            if (questionState == stateFinished || questionState == stateAnswering) {
                //作答中或作答完毕时不处理
                return;
            }

            //null 表示没有学生作答，重置作答进度
            if (jsonData.equals("null")) {
                answeredUsers.clear();

                tvCompleteProgress.setText(String.format("完成进度  %d/%d", 0, ConstDefine.TimeSheetBeanList.size()));

                unansweredUsers.clear();
                unansweredUsers.addAll(ConstDefine.TimeSheetBeanList);
            } else {
                // Gson builds a new list, so answeredUsers then points at a new object.
                answeredUsers = gson.fromJson(jsonData, new TypeToken<List<TimeSheetBean>>() {
                }.getType());

                unansweredUsers.clear();
                unansweredUsers.addAll(ConstDefine.TimeSheetBeanList);

                //求未作答的集合
                for (int i = 0; i < answeredUsers.size(); i++) {
                    for (int j = 0; j < ConstDefine.TimeSheetBeanList.size(); j++) {
                        if (answeredUsers.get(i).getUserId().equals(ConstDefine.TimeSheetBeanList.get(j).getUserId())) {
                            //移除已作答的用户
                            unansweredUsers.remove(ConstDefine.TimeSheetBeanList.get(j));

                            //补上已作答用户的头像
                            answeredUsers.get(i).setUserHead(ConstDefine.TimeSheetBeanList.get(j).getUserHead());
                        }
                    }
                }

                tvCompleteProgress.setText(String.format("完成进度  %d/%d", answeredUsers.size(), ConstDefine.TimeSheetBeanList.size()));
            }
        } else if (msgType.equals("MT_QUESTION_STATIC")) {
            //课堂问卷统计
            //MT_QUESTION_STATIC|试题类型|jsonData
            int addtype = Integer.valueOf(msgStrings[2]);//试题类型

            // Only the BLANK type goes to the text-answer list; every other type is drawn as a
            // chart.
            int type = QuestionTypeEnum.BLANK.ordinal();
            //填空 简答
            if (addtype == type) {
                showShortAnswer(msgStrings[3]);
            } else {
                showCensusChart(msgStrings[3], addtype);
            }
        } else if (msgType.equals("MT_QUICK_QUESTION_FINISH")) {
            //抢答学生作答完成
            int time = (int) (System.currentTimeMillis() - startTime);

            // A probe bean carrying only the userId is looked up with indexOf, which uses
            // TimeSheetBean.equals. If no match is found (-1), the head image stays "".
            TimeSheetBean timeSheetBean = new TimeSheetBean();
            timeSheetBean.setUserId(msgStrings[3]);
            int index = ConstDefine.TimeSheetBeanList.indexOf(timeSheetBean);
            String userHead = "";
            if (index >=0){
                timeSheetBean = ConstDefine.TimeSheetBeanList.get(index);
                userHead = timeSheetBean.getUserHead();
            }
            mouth_test_tip_view.setVisibility(View.GONE);

            if (answerResultPopup != null && answerResultPopup.isShowing()) {
                answerResultPopup.dismiss();
            }

            // Restores the '|' characters that travel as 'Я' inside the answer text.
            String content = msgStrings[5].replaceAll("Я","|");

            // Dismissing the result popup leads to confirmExit, which asks whether to leave the
            // question.
            answerResultPopup = new PopupMouthAnswerResult(getApplicationContext(),
                    Integer.valueOf(msgStrings[2]),
                    userHead,
                    msgStrings[4],
                    time,
                    content,
                    new PopupMouthAnswerResult.DismissCallback() {

                        @Override
                        public void onDismiss() {
                            confirmExit();
                        }
                    }
                    );

            int[] location = new int[2];
            tvRestartQuestion.getLocationOnScreen(location);

            ScreenUtils.getScreenHeight();


            answerResultPopup.setPopupGravity(Gravity.CENTER).showPopupWindow();

            // Re-enables the buttons that startQuickAnswerUi disabled for the race.
            tvRestartQuestion.setEnabled(true);
            tvFinishQuestion.setEnabled(true);
        } else if (msgType.equals("MT_QUICK_USER_INFO")) {
            // A student has won the race, so the tick stops.
            timerHandler.removeMessages(0);

            TimeSheetBean timeSheetBean = new TimeSheetBean();
            // Here the third field is the student id and the fourth is the name shown in the tip
            // view.
            timeSheetBean.setUserId(msgStrings[2]);
            int index = ConstDefine.TimeSheetBeanList.indexOf(timeSheetBean);
            String userHead = "";
            if (index >=0){
                timeSheetBean = ConstDefine.TimeSheetBeanList.get(index);
                userHead = timeSheetBean.getUserHead();
            }

            ivLoudspeaker.setVisibility(View.GONE);
            tvRestartQuestion.setEnabled(true);
            tvFinishQuestion.setEnabled(true);

            mouth_test_tip_view.setVisibility(View.VISIBLE);
            mouth_test_tip_view.showQuickSuccess(msgStrings[3], userHead);
        }else if (msgType.equals("MT_CLOSE_CLASS_QUESTION")){
            // The other end closed the question, so this screen closes without sending anything
            // back.
            finish();
        }
    }

    /**
     * Parses the statistics JSON into a CensusBean and shows it as a centred chart popup. On
     * dismiss it sends SHOW_CENSUS|0, which pairs with the |1 sent when tv_census is clicked.
     */
    private void showCensusChart(String jsonData, int addtype) {
        CensusBean censusBean = new Gson().fromJson(jsonData, new TypeToken<CensusBean>() {
        }.getType());

        PopupCensusChart popupCensusChart = new PopupCensusChart(getApplicationContext(),
                censusBean, addtype, 4);
        popupCensusChart
                .setPopupGravity(Gravity.CENTER)
                .showPopupWindow();
        popupCensusChart.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //MP_SHOW_CENSUS|0
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_SHOW_CENSUS" + "|" + "0");
            }
        });
    }

    private void showShortAnswer(String jsonData) {
        //消息中的 | 以 Я 代替传输，这里还原回来
        jsonData = jsonData.replaceAll("Я","|");
        CensusBean censusBean = new Gson().fromJson(jsonData, new TypeToken<CensusBean>() {
        }.getType());

        // With no answers a toast appears and no popup opens, so SHOW_CENSUS|0 is not sent on this
        // path.
        if (censusBean.getTotalAnswer().size() == 0) {
            ToastUtils.showShort("暂无学生作答!");
            return;
        }

        PopupCensShortAnswer popupShortAnswer = new PopupCensShortAnswer(getApplicationContext(),
                censusBean);
        popupShortAnswer.setPopupGravity(Gravity.CENTER).showPopupWindow();
        popupShortAnswer.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_SHOW_CENSUS" + "|" + "0");
            }
        });
    }

    /**
     * Looks up the wave view that onDestroy stops.
     */
    private void initView() {
        waveView = findViewById(R.id.waveView);
    }

    /**
     * Sends SHOW_PROCESS|1 and opens the progress popup with the current answeredUsers and
     * unansweredUsers. Dismissing the popup sends SHOW_PROCESS|0.
     */
    private void showCompleteProgress() {
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_SHOW_PROCESS" + "|" + "1");

        PopupQuestionCompleteProgress popupProgress = new PopupQuestionCompleteProgress(getApplicationContext(),
                answeredUsers,
                unansweredUsers);
        popupProgress
                .setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLASS_QUESTION_SHOW_PROCESS" + "|" + "0");
                    }
                })
                .showPopupWindow();
    }

    /**
     * Used both at quick-answer start and for "再次抢答". It sets the label that routes the next
     * tvFinishQuestion click back here and disables both buttons until a student responds.
     */
    private void startQuickAnswerUi() {
        tvCensus.setVisibility(View.GONE);
        tvCompleteProgress.setVisibility(View.GONE);

        tvFinishQuestion.setText("再次抢答");
        tvFinishQuestion.setEnabled(false);
        tvRestartQuestion.setEnabled(false);

        elapsedSeconds = 0;

        ivLoudspeaker.setVisibility(View.GONE);
        mouth_test_tip_view.setVisibility(View.VISIBLE);
        mouth_test_tip_view.showQuickCountDown();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the close command then tells the other
        // end, as the back icon does.
        super.onBackPressed();
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
    }

    /**
     * A confirmation dialog; only "sure" sends the close command and finishes. Cancel keeps the
     * screen open.
     */
    private void confirmExit() {
        DialogUtil.showDisconnectScreen(this, "确认退出提问？", new DialogUtil.DialogCallback() {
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

}
