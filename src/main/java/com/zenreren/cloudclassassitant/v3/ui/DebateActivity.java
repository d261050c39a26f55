/*
 * Runs a classroom debate screen whose state lives on a server reached over TCP. onCreate asks for
 * that state, and the reply arrives through EventBus on the main thread: the first reply builds
 * the screen with init, and later replies redraw it with refreshUi. The state string in
 * debateState ("select", "speak" or "conclusion") decides which controls and countdowns appear,
 * and the action button moves the debate forward by sending MP_Debate commands. Incoming
 * "ClassActivity" messages go to onDebateCommand, which highlights the speaking side and starts or
 * pauses that side's countdown. One Handler ticks once per second to advance the elapsed clock and
 * each side's remaining seconds.
 */
package com.zenreren.cloudclassassitant.v3.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.adapter.DebateGroupAdapter;
import com.zenreren.cloudclassassitant.v3.bean.DebateGroupInfoBean;
import com.zenreren.cloudclassassitant.v3.bean.DebateStateBean;
import com.zenreren.cloudclassassitant.v3.view.CircleCountDownView;
import com.zenreren.useraccount.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebateActivity extends BaseActivity {

    private ImageView negativeEmptyImage;
    private TextView backButton;
    private TextView timerText;
    private TextView negativeTitleText;
    private TextView positiveTitleText;
    private SuperButton actionButton;

    private RecyclerView negativeGroupList;
    private ImageView speakerIcon;
    private TextView negativeLabel;

    private TextView squareLabel;
    private TextView conclusionLabel;
    private SuperButton endButton;

    private RecyclerView squareGroupList;
    private ImageView squareEmptyImage;
    private CircleCountDownView negativeCountDown,squareCountDown;
    private ImageView squareBadge,negativeBadge;
    private DebateGroupAdapter negativeAdapter,squareAdapter;
    /**
     * Null until the first PT_DebateState reply with status "1". init and refreshUi both
     * dereference it, so neither may run before that reply.
     */
    private DebateStateBean debateState;
    /**
     * Created only in init. receiveMessage treats a null value as "screen not built yet", which is
     * how init is kept to a single run.
     */
    private KProgressHUD loadingDialog;

    /**
     * Side codes passed to highlightSide and DebateGroupAdapter. The values 1 and 2 also match the
     * tickHandler message codes that count down each side's remaining time.
     */
    private final int noSide=0;
    private final int squareSide=1;
    private final int negativeSide=2;
    private int activeSide=0;

    /**
     * Remaining seconds for each side. tickHandler messages 1 and 2 decrement them, SpeakEnd
     * overwrites them with the server's value, and entering conclusion resets them to 180.
     */
    private int squareLeaveTime;
    private int negativeLeaveTime;
    /**
     * Latest group lists pushed by PT_DebateUpdateGroupInfo. They replace the adapters' contents
     * but not the lists inside debateState.
     */
    private DebateGroupInfoBean groupInfo=new DebateGroupInfoBean();
    /**
     * Seconds since the debate started. It is seeded from the server's doTime, so reopening the
     * screen resumes the clock instead of restarting it at zero.
     */
    private int elapsedSeconds=0;

    /**
     * One-time setup. It requires initView to have run and debateState to be set. It builds both
     * adapters, starts the elapsed clock, restores which side was speaking when the screen is
     * reopened mid-debate, and wires the three buttons.
     */
    private void init() {
        loadingDialog=new KProgressHUD(this);
        // A side with no groups shows its empty image. PT_DebateUpdateGroupInfo hides the image
        // once groups arrive.
        if(debateState.getSquareGroup().size()==0){
            squareEmptyImage.setVisibility(View.VISIBLE);
        }
        if(debateState.getNegativeGroup().size()==0){
            negativeEmptyImage.setVisibility(View.VISIBLE);
        }
        squareAdapter=new DebateGroupAdapter(debateState.getSquareGroup(),squareSide);
        negativeAdapter=new DebateGroupAdapter(debateState.getNegativeGroup(),noSide);
        squareGroupList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        negativeGroupList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        squareGroupList.setAdapter(squareAdapter);
        negativeGroupList.setAdapter(negativeAdapter);

        elapsedSeconds = debateState.getDoTime();
        negativeTitleText.setText(debateState.getNegativeTitle().replaceAll("Я", "|"));
        positiveTitleText.setText(debateState.getPositiveTitle().replaceAll("Я", "|"));

        // Starts the elapsed clock. Message 0 re-posts itself every second until onDestroy clears
        // the handler.
        tickHandler.sendEmptyMessageDelayed(0, 1000);

        squareLeaveTime = debateState.getSquareLeaveTime();
        negativeLeaveTime = debateState.getNegativeLeaveTime();

        // Restores the running turn. In "speak", a side whose speak state is anything but "N" is
        // treated as speaking; in "conclusion", "C" marks the side summarizing. The square side is
        // checked first in both cases, so only one side's tick chain is resumed.
        if(debateState.getState().equals("select")){
            actionButton.setText("开始辩论");
        }else if(debateState.getState().equals("speak")){
            if(!debateState.getSquareSpeakState().equals("N")) {
                highlightSide(squareSide);
                tickHandler.sendEmptyMessageDelayed(1, 1000);
            }else if(!debateState.getNegativeSpeakState().equals("N")) {
                highlightSide(negativeSide);
                tickHandler.sendEmptyMessageDelayed(2, 1000);
            }
        }else if(debateState.getState().equals("conclusion")){
            if(debateState.getSquareConclusionState().equals("C")){
                highlightSide(squareSide);
                tickHandler.sendEmptyMessageDelayed(1, 1000);
            }else if(debateState.getNegativeConclusionState().equals("C")){
                highlightSide(negativeSide);
                tickHandler.sendEmptyMessageDelayed(2, 1000);
            }
        }

        refreshUi();

        // Each click advances one phase. In "select" it asks the server whether the debate can
        // start, and the reply PT_StartDebateState is handled in receiveMessage. In "speak" it
        // moves to conclusion. In any other state it finishes the debate and closes the screen.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(debateState.getState().equals("select")){
                    loadingDialog.setLabel("请稍后...")
                            .setCancellable(false).show();
                    TcpUtil.getInstance().sendMessage("MP_Debate|GetStartDebateState");
                }else if(debateState.getState().equals("speak")){
                    TcpUtil.getInstance().sendMessage("MP_Debate|ConclusionDebate");
                    // The state changes locally right away, with both sides reset to 180 seconds,
                    // without waiting for the server. refreshUi then draws the conclusion layout.
                    debateState.setState("conclusion");
                    debateState.setNegativeLeaveTime(180);
                    debateState.setSquareLeaveTime(180);
                    refreshUi();
                }else{
                    //结束小结
                    TcpUtil.getInstance().sendMessage("MP_Debate|FinishDebate");
                    finish();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmFinish();
            }
        });
    }

    /**
     * Counts SpeakBegin events from either side. From the second one on, the action button is
     * enabled so the teacher can enter conclusion.
     */
    private int speakBeginCount=0;

    /**
     * body is the TCP message split on "|". body[2] must be "Debate", body[3] names the event, and
     * body[4] is usually "Positive" or "Negative". SpeakEnd is the exception: body[4] holds the
     * remaining seconds and body[5] holds the side. Too few fields throws
     * ArrayIndexOutOfBoundsException.
     */
    private void onDebateCommand(String[] body) {
        if (body[2].equals("Debate") && body[3].equals("SpeakBegin")) {
            if ("Positive".equals(body[4])) {
                speakBeginCount++;
                squareCountDown.start();
                highlightSide(squareSide);
                tickHandler.sendEmptyMessageDelayed(1, 1000);

                // Example: Positive begins (count 1, button stays disabled), then Negative begins
                // (count 2, button enabled).
                if(speakBeginCount>=2){
                    actionButton.setEnabled(true);
                    actionButton.setAlpha(1f);
                }
            } else if ("Negative".equals(body[4])) {
                speakBeginCount++;
                highlightSide(negativeSide);
                negativeCountDown.start();
                tickHandler.sendEmptyMessageDelayed(2, 1000);

                if(speakBeginCount>=2){
                    actionButton.setEnabled(true);
                    actionButton.setAlpha(1f);
                }
            }
        } else if (body[2].equals("Debate") && body[3].equals("SpeakEnd")) {
            highlightSide(noSide);
            // In SpeakEnd, any side value other than "Positive" falls into the negative branch.
            if ("Positive".equals(body[5])) {
                squareCountDown.pauseCountdown();
                tickHandler.removeMessages(1);
                // The server's remaining time replaces the locally counted value. A non-numeric
                // field throws NumberFormatException.
                squareLeaveTime= Integer.valueOf(body[4]);
                squareCountDown.setText(squareLeaveTime);
            } else {
                negativeCountDown.pauseCountdown();
                tickHandler.removeMessages(2);
                negativeLeaveTime= Integer.valueOf(body[4]);
            }
        } else if (body[2].equals("Debate") && body[3].equals("ConclusionSpeakBegin")) {
            if ("Positive".equals(body[4])) {
                // Each conclusion turn restarts the side at a full 180 seconds. initCountDown
                // takes the total first and the remaining seconds second.
                squareLeaveTime = 180;
                //开始小结
                highlightSide(squareSide);
                squareCountDown.initCountDown(180,squareLeaveTime);
                squareCountDown.start();
                tickHandler.sendEmptyMessageDelayed(1, 1000);
            } else if ("Negative".equals(body[4])) {
                negativeLeaveTime = 180;
                //开始小结
                highlightSide(negativeSide);
                negativeCountDown.initCountDown(180,negativeLeaveTime);
                negativeCountDown.start();
                tickHandler.sendEmptyMessageDelayed(2, 1000);
            }
        } else if (body[2].equals("Debate") && body[3].equals("ConclusionEnd")) {
            highlightSide(noSide);
            if ("Positive".equals(body[4])) {
                squareCountDown.pauseCountdown();
                tickHandler.removeMessages(1);
            } else if ("Negative".equals(body[4])) {
                negativeCountDown.pauseCountdown();
                tickHandler.removeMessages(2);
            }
        }else if (body[2].equals("Debate") && body[3].equals("BeginConclusion")) {
            negativeLeaveTime=180;squareLeaveTime=180;
            debateState.setState("conclusion");
            refreshUi();
        }else if (body[2].equals("Debate") && body[3].equals("Stop")) {
            finish();
        }
    }

    private final int phaseSelect = 0;
    private final int phaseSpeak = 1;
    private final int phaseConclusion = 2;
    private final int sideNone = 0;
    private final int sideSquare = 1;
    private final int sideNegative = 2;
    /**
     * Converts milliseconds to whole seconds, dropping any remainder, then splits them into hours,
     * minutes and seconds. Minutes wrap at 60 because hours are shown separately. Example: 3725000
     * ms gives 3725 s, which is 01:02:05; 125000 ms gives 00:02:05.
     */
    public static String formatDuration(long milliseconds) {
        int totalSeconds = (int) (milliseconds / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }else{
            return String.format("00:%02d:%02d", minutes, seconds);
        }

    }

    /**
     * Redraws the controls for the current state string. It is called from init, after local state
     * changes, and on every later PT_DebateState reply.
     */
    private void refreshUi() {
        if(debateState.getState().equals("select")) {//选组
            squareCountDown.setVisibility(View.INVISIBLE);
            negativeCountDown.setVisibility(View.INVISIBLE);
            // Starting requires a group on each side. A group update that fills both sides
            // re-enables the button.
            if(debateState.getNegativeGroup().size()==0||debateState.getSquareGroup().size()==0){
                actionButton.setEnabled(false);
                actionButton.setAlpha(0.5f);
            }

        }else if(debateState.getState().equals("speak")){//辩论
            // 300 is the full speaking allowance given to initCountDown. While either side still
            // has all 300 seconds, conclusion cannot be entered. Example: negative 300 and square
            // 240 leaves the button disabled.
            if(debateState.getNegativeLeaveTime()==300||debateState.getSquareLeaveTime()==300){
                actionButton.setEnabled(false);
                actionButton.setAlpha(0.5f);
            }
            negativeCountDown.initCountDown(300,debateState.getNegativeLeaveTime());
            squareCountDown.initCountDown(300,debateState.getSquareLeaveTime());
            squareCountDown.setVisibility(View.VISIBLE);
            negativeCountDown.setVisibility(View.VISIBLE);
            debateState.setState("speak");
            squareBadge.setImageResource(R.drawable.badge_square_active);
            actionButton.setText("进入小结");
            negativeBadge.setImageResource(R.drawable.badge_negative);
            squareLabel.setBackgroundResource(R.drawable.red_selector);
            squareLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.r4), null, null, null);
            negativeLabel.setTextColor(getResources().getColor(R.color.white));
            negativeLabel.setBackgroundResource(R.drawable.green_selector);
            negativeLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.r14), null, null, null);            //开始状态显示
            // "D" marks the side that was mid-speech. Its countdown resumes with focus, and here
            // the negative side is checked first.
            if(debateState.getNegativeSpeakState().equals("D")){
                negativeCountDown.initCountDown(300,debateState.getNegativeLeaveTime());
                negativeCountDown.setfocus();
                negativeCountDown.start();
            }else if(debateState.getSquareSpeakState().equals("D")){
                squareCountDown.initCountDown(300,debateState.getSquareLeaveTime());
                squareCountDown.setfocus();
                squareCountDown.start();
            }
        }else if(debateState.getState().equals("conclusion")){//小结
            // The local counters restart at 180 every time this branch runs, including on each
            // refresh while in conclusion.
            squareLeaveTime=180;negativeLeaveTime=180;
            squareCountDown.setVisibility(View.VISIBLE);
            negativeCountDown.setVisibility(View.VISIBLE);
            squareCountDown.setText(squareLeaveTime);
            squareBadge.setImageResource(R.drawable.badge_square_active);
            negativeBadge.setImageResource(R.drawable.badge_negative_disable);
            squareLabel.setBackgroundResource(R.drawable.red_selector);
            squareLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.r4), null, null, null);
            negativeLabel.setBackgroundResource(R.drawable.bg_red_button);
            negativeLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.r4), null, null, null);
            negativeLabel.setTextColor(getResources().getColor(R.color.white));
            conclusionLabel.setTextColor(getResources().getColor(R.color.white));
            conclusionLabel.setBackgroundResource(R.drawable.bg_blue_button);
            conclusionLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.r10), null, null, null);
            actionButton.setText("结束");
            actionButton.setShapeGradientStartColor(Color.parseColor("#fb8383"));
            actionButton.setShapeGradientEndColor(Color.parseColor("#fb6c6c"));
            actionButton.setUseShape();
            // The end button is hidden because the action button, now labelled "结束", both sends
            // FinishDebate and closes the screen.
            endButton.setVisibility(View.GONE);
            squareCountDown.setBackgroundResource(R.drawable.black_circle_bg);
            negativeCountDown.setBackgroundResource(R.drawable.black_circle_bg);
            negativeCountDown.initCountDown(180,debateState.getNegativeLeaveTime());
            squareCountDown.initCountDown(180,debateState.getSquareLeaveTime());
            //开始状态显示
            if(debateState.getNegativeConclusionState().equals("C")){
                negativeCountDown.setfocus();
                negativeCountDown.start();
            }else if(debateState.getSquareConclusionState().equals("C")){
                squareCountDown.setfocus();
                squareCountDown.start();
            }
        }
    }

    /**
     * The parameter shadows the activeSide field. Side 1 gives the square adapter selected index 1
     * and the negative adapter 0, and focuses the square countdown; side 2 does the reverse. Any
     * other value clears both adapters and both countdowns. Each branch sets its own speaker icon.
     */
    private void highlightSide(int activeSide) {
        if(activeSide==squareSide){
            squareAdapter.setSelectedIndex(1);
            negativeAdapter.setSelectedIndex(0);
            squareCountDown.setfocus();
            negativeCountDown.setUnfocus();
            speakerIcon.setImageResource(R.drawable.r13);
        }else if(activeSide==negativeSide){
            squareAdapter.setSelectedIndex(0);
            negativeAdapter.setSelectedIndex(1);
            negativeCountDown.setfocus();
            squareCountDown.setUnfocus();
            speakerIcon.setImageResource(R.drawable.r11);
        }else{
            squareAdapter.setSelectedIndex(0);
            negativeAdapter.setSelectedIndex(0);
            speakerIcon.setImageResource(R.drawable.r12);
            squareCountDown.setUnfocus();
            negativeCountDown.setUnfocus();
        }
    }

    /**
     * Must run before init and refreshUi, because both use these views without null checks.
     */
    private void initView() {
        backButton = findViewById(R.id.back_button);
        timerText = findViewById(R.id.timer_text);
        positiveTitleText = findViewById(R.id.positive_title_text);
        negativeTitleText = findViewById(R.id.negative_title_text);
        squareGroupList = findViewById(R.id.square_group_list);
        speakerIcon = findViewById(R.id.speaker_icon);
        negativeGroupList = findViewById(R.id.negative_group_list);
        squareCountDown = findViewById(R.id.square_count_down);
        negativeCountDown = findViewById(R.id.negative_count_down);
        actionButton = findViewById(R.id.action_button);
        squareLabel = findViewById(R.id.square_label);
        negativeLabel = findViewById(R.id.negative_label);
        conclusionLabel = findViewById(R.id.conclusion_label);
        negativeBadge = findViewById(R.id.negative_badge);
        squareBadge = findViewById(R.id.square_badge);
        endButton = findViewById(R.id.end_button);
        squareEmptyImage=findViewById(R.id.square_empty_img);
        negativeEmptyImage=findViewById(R.id.negative_empty_img);
    }

    //0：辩论计时，1：正方剩余时间，2：反方剩余时间
    private Handler tickHandler = new Handler() {
        // The handler is built with the no-argument constructor on the main thread, so messages
        // run there. Each case re-posts its own code one second later, so a tick chain runs until
        // removeMessages or onDestroy stops it. Cases 1 and 2 change only the counter fields; the
        // circle views run their own countdowns.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    elapsedSeconds = elapsedSeconds + 1;
                    timerText.setText(formatDuration(elapsedSeconds *1000));
                    tickHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
                case 1: {
                    squareLeaveTime = squareLeaveTime - 1;
                    tickHandler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
                case 2: {
                    negativeLeaveTime = negativeLeaveTime - 1;
                    tickHandler.sendEmptyMessageDelayed(2, 1000);
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus is registered before GetDebateState is sent, so the reply cannot arrive
        // unheard. init waits for that reply.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debate);
        EventBus.getDefault().register(this);
        initView();
        TcpUtil.getInstance().sendMessage("MP_Debate|GetDebateState");

    }

    @Override
    protected void onDestroy() {
        // Clears every pending tick so the handler stops calling into the closed activity, and
        // stops both circle countdowns.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        tickHandler.removeCallbacksAndMessages(null);
        squareCountDown.stopCountDown();
        negativeCountDown.stopCountDown();
    }

    private boolean debateStarted=false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String message = (String) event.getObject();
            AppLog.e(message);
            String[] split = message.split("\\|");
            String messageType = split[1];

            // Group updates are ignored until init has created the adapters, which squareAdapter
            // being null shows.
            if("PT_DebateUpdateGroupInfo".equals(messageType) && squareAdapter!=null){
                groupInfo = new Gson().fromJson(split[2], new TypeToken<DebateGroupInfoBean>() {}.getType());
                if(groupInfo.getSquareGroup().size()>0){
                    squareEmptyImage.setVisibility(View.GONE);
                }
                if(groupInfo.getNegativeGroup().size()>0){
                    negativeEmptyImage.setVisibility(View.GONE);
                }
                // Enables the start button once both sides have a group. It never disables it
                // here.
                if(groupInfo.getNegativeGroup().size()>0&&groupInfo.getSquareGroup().size()>0){
                    actionButton.setEnabled(true);
                    actionButton.setAlpha(1f);
                }
                squareAdapter.updateData(groupInfo.getSquareGroup());
                negativeAdapter.updateData(groupInfo.getNegativeGroup());
                // The square list's layout params are applied to whichever list has more than
                // three groups, with the square list checked first.
                ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams)squareGroupList.getLayoutParams();
                if(groupInfo.getSquareGroup().size()>3) {
                    squareGroupList.setLayoutParams(layoutParams);
                }else if(groupInfo.getNegativeGroup().size()>3){
                    negativeGroupList.setLayoutParams(layoutParams);
                }
            }else if("PT_StartDebateState".equals(messageType)){
                loadingDialog.dismiss();
                // split[2] is a status code. "0" shows the server's text in split[3] as a toast,
                // "1" asks the teacher to confirm using split[3], and any other value begins the
                // debate at once.
                if(split[2].equals("0")) {
                    ToastUtils.showShort(split[3]);
                }else if(split[2].equals("1")){
                    confirmBeginDebate(split[3]);
                }else {
                    TcpUtil.getInstance().sendMessage("MP_Debate|BeginDebate");
                }
            }else if("ClassActivity".equals(messageType)) {
                onDebateCommand(split);
            }

            // A separate if rather than else-if, but its type differs from the earlier ones, so at
            // most one branch runs. The JSON in split[3] replaces debateState entirely. The first
            // reply builds the screen and later ones only refresh it.
            if("PT_DebateState".equals(messageType) && split[2].equals("1")){
                debateState = new Gson().fromJson(split[3], new TypeToken<DebateStateBean>() {}.getType());
                if(loadingDialog==null){
                    init();
                }else {
                    refreshUi();
                }
            }
        }
    }

    /**
     * Confirming sends FinishDebate and closes the screen; cancelling leaves everything as it is.
     */
    private void confirmFinish() {
        DialogUtil.showDisconnectScreen(this,"确定要结束活动吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                TcpUtil.getInstance().sendMessage("MP_Debate|FinishDebate");

                finish();
            }

            @Override
            public void callCancel() {

            }
        });
    }

    /**
     * content is server-supplied text. Confirming tells the server to begin and switches to
     * "speak" locally without waiting for another state reply.
     */
    private void confirmBeginDebate(String content) {

        DialogUtil.showExitDialog(this,"提示",content, "确定开始", "我再想想", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                TcpUtil.getInstance().sendMessage("MP_Debate|BeginDebate");
                debateState.setState("speak");
                refreshUi();
            }

            @Override
            public void callCancel() {

            }
        });
    }
}
