/*
 * Sets up an in-class question: the teacher picks a question type and an answer method from two
 * radio groups, then presses start. Starting sends MP_OPEN_CLASS_QUESTION and, 500 ms later, asks
 * the PC for the question state. The MT_CLASS_QUESTION_STATE reply either shows a busy toast or
 * opens MouthQuestionTestActivity with both choices and closes this screen. The return button
 * sends MP_CLOSE_CLASS_QUESTION before finishing.
 */
package com.zenreren.cloudclassassitant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.util.TcpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MouthQuestionEditActivity extends BaseActivity {

    @BindView(R.id.tvAboutReturn)
    TextView tvAboutReturn;

    /**
     * Holds the parsed tag of the checked button in rgQuestionType. It stays 0 until the selection
     * changes, because the listener runs only on a change.
     */
    private int questionType;
    private final int typeSingle = 0;
    private final int typeMultiple = 1;
    private final int typeJudge = 2;

    /**
     * Holds the parsed tag of the checked button in rgAnswerWay, and likewise stays 0 until that
     * group changes.
     */
    private int answerType;//答题方式
    private final int answerWayTimer = 0;
    private final int answerWayVoice = 1;
    private final int answerWayCard = 2;
    private final int answerWayNone = 3;

    @BindView(R.id.rgQuestionType)
    RadioGroup rgQuestionType;
    @BindView(R.id.rgAnswerWay)
    RadioGroup rgAnswerWay;

    @BindView(R.id.tvStart)
    TextView tvStart;

    private TimeSheetBean timeSheet = new TimeSheetBean();
    private KProgressHUD progressHud;
    /**
     * True when the activity was started with the boolean extra "data"; onCreate then sends the
     * open message at once.
     */
    private boolean openedFromData = false;

    private void init() {
        progressHud = new KProgressHUD(this);
        // Each radio button's tag must be a numeric string, because it is parsed with
        // Integer.valueOf.
        rgAnswerWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                AppLog.e(radioButton.getTag());
                answerType = Integer.valueOf((String) radioButton.getTag());
            }
        });
        rgQuestionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                AppLog.e(radioButton.getTag());
                questionType = Integer.valueOf((String) radioButton.getTag());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mouth_question_edit);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        openedFromData = getIntent().getBooleanExtra("data", false);
        if (openedFromData)
            TcpUtil.getInstance().sendMessage("MP_QUESTION|" + "MP_OPEN_CLASS_QUESTION");
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, including right after onCreate, so
        // the PC is told each time that the question screen is open.
        TcpUtil.getInstance().sendMessage("MP_QUESTION|" + "MP_OPEN_CLASS_QUESTION");
    }

    @OnClick({R.id.tvAboutReturn, R.id.tvStart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAboutReturn:
                TcpUtil.getInstance().sendMessage("MP_QUESTION|" + "MP_CLOSE_CLASS_QUESTION");
                finish();
                break;
            case R.id.tvStart:
                startQuestion();
                break;
        }
    }

    private void startQuestion() {
        progressHud.setLabel("正在打开随堂提问...").setCancellable(false).show();
        TcpUtil.getInstance().sendMessage("MP_QUESTION|" + "MP_OPEN_CLASS_QUESTION");
        // The Handler is created on the main thread, so the delayed state request and the HUD
        // dismiss also run there. The non-cancellable HUD may already be gone if the state reply
        // arrives first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TcpUtil.getInstance().sendMessage("MP_QUESTION|" + "MP_GET_CLASS_QUESTION_STATE");
                progressHud.dismiss();
            }
        }, 500);
    }

    /**
     * Passes both choices as int extras, then finishes so that leaving the test does not return to
     * this screen.
     */
    private void openTestActivity() {
        Intent intent = new Intent(this, MouthQuestionTestActivity.class);
        intent.putExtra("answerType", answerType);
        intent.putExtra("questionType", questionType);
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.d();
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String msg = (String) messageEvent.getObject();
            AppLog.e(msg);
            String[] strings = msg.split("\\|");
            String order = strings[1];
            if (order.equals("MT_CLASS_QUESTION_STATE")) {
                progressHud.dismiss();
                // A field 2 value of "0" means the PC is already running a question test; any
                // other value opens the test page.
                if (strings[2].equals("0")) {
                    ToastUtils.showShort("PC端正在提问测试，请先结束");
                } else {
                    //开启做题页面
                    openTestActivity();
                }
            }
        }
    }

}
