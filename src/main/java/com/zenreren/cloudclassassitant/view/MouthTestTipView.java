/*
 * Tip panel for two classroom activities, picking a student and quick answering. Each countdown
 * method cancels any pending tick, resets the elapsed counter, shows the clock with its hand
 * spinning and schedules a tick one second later. The Handler then increments the counter,
 * rewrites the label as the prefix text plus the elapsed time, and reposts itself. The tick never
 * stops on its own: the result methods and stop() remove it and clear the clock animation. The
 * result methods then show a message with the student's name in a colored span, plus the avatar
 * when a URL is given.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.util.TransUtil;
import com.squareup.picasso.Picasso;

public class MouthTestTipView extends FrameLayout {

    private TextView tvPickPeopleTip, tvCountDown;
    private ImageView ivHead, ivBgClock, ivClockLine;
    /**
     * Whole seconds elapsed since the last countdown began; the label converts them to ms for
     * TransUtil.generateTime.
     */
    private int mAnswerTime = 0;
    /**
     * Text shown above the elapsed time, kept so that each tick can rebuild the label.
     */
    private String mCountdownText;
    private static final int UPDATE_ANSWER_TIME = 0;

    public MouthTestTipView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MouthTestTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MouthTestTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //初始化控件
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mouth_test_tip, null, false);
        addView(view);
        tvPickPeopleTip = (TextView) view.findViewById(R.id.tv_pick_tip);
        tvCountDown = (TextView) view.findViewById(R.id.tv_count_down);
        ivHead = (ImageView) view.findViewById(R.id.iv_head);
        ivBgClock = (ImageView) view.findViewById(R.id.iv_bg_clock);
        ivClockLine = (ImageView) view.findViewById(R.id.iv_clock_line);
    }

    private void startClockAnim() {
        // One full turn every 2000 ms about the image's center, repeating at constant speed until
        // clearAnimation.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        ivClockLine.startAnimation(rotateAnimation);
    }

    //开始倒计时
    public void showPickPeopleCountDown(String nickName) {
        // Removing the pending tick before rescheduling keeps a repeated call from running two
        // tick chains at once.
        mHandler.removeMessages(UPDATE_ANSWER_TIME);
        ivClockLine.clearAnimation();
        mAnswerTime = 0;
        mCountdownText = nickName + "同学正在作答...\n\n";
        ivBgClock.setVisibility(VISIBLE);
        ivClockLine.setVisibility(VISIBLE);
        tvPickPeopleTip.setVisibility(GONE);
        tvCountDown.setVisibility(VISIBLE);
        tvCountDown.setText(mCountdownText + TransUtil.generateTime(0));
        startClockAnim();
        mHandler.sendEmptyMessageDelayed(UPDATE_ANSWER_TIME, 1000);
    }

    //显示挑选结果
    public void showPickPeopleResult(String nickName, String imgUrl) {
        mHandler.removeMessages(UPDATE_ANSWER_TIME);
        ivBgClock.setVisibility(GONE);
        ivClockLine.setVisibility(GONE);
        tvPickPeopleTip.setVisibility(VISIBLE);
        ivClockLine.clearAnimation();
        String muchName = "全班挑人结束，恭喜" + nickName + "同学~";
        SpannableString spanText = new SpannableString(muchName);
        // The fixed text before the name is 9 characters long, so the span starts at 9 and covers
        // exactly the name.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 9, 9 + nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPickPeopleTip.setText(spanText);
        tvCountDown.setText(nickName);
        // With no URL the avatar keeps whatever image it already showed.
        if (imgUrl != null && !imgUrl.equals("")) {
            Picasso.get().load(imgUrl).into(ivHead);
        }
    }

    public void showQuickCountDown() {
        mHandler.removeMessages(UPDATE_ANSWER_TIME);
        ivClockLine.clearAnimation();
        mAnswerTime = 0;
        mCountdownText = "正在抢答中...\n\n";
        ivBgClock.setVisibility(VISIBLE);
        ivClockLine.setVisibility(VISIBLE);
        tvPickPeopleTip.setVisibility(GONE);
        tvCountDown.setVisibility(VISIBLE);
        tvCountDown.setText(mCountdownText + TransUtil.generateTime(0));
        startClockAnim();
        mHandler.sendEmptyMessageDelayed(UPDATE_ANSWER_TIME, 1000);
    }

    public void showQuickSuccess(String nickName, String imgUrl) {
        mHandler.removeMessages(UPDATE_ANSWER_TIME);
        if (imgUrl != null && !imgUrl.equals("")) {
            Picasso.get().load(imgUrl).into(ivHead);
        }
        ivBgClock.setVisibility(GONE);
        ivClockLine.setVisibility(GONE);
        tvPickPeopleTip.setVisibility(VISIBLE);
        tvCountDown.setVisibility(VISIBLE);
        String muchName = "恭喜" + nickName + "同学，手速真快呢~";
        SpannableString spanText = new SpannableString(muchName);
        // Here the text before the name is 2 characters, so the span runs from 2 over the name.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 2, 2 + nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPickPeopleTip.setText(spanText);
        tvCountDown.setText(nickName);
        ivClockLine.clearAnimation();
    }

    //停止所有动画和消息
    public void stop() {
        ivClockLine.clearAnimation();
        // Passing null removes every pending message and callback, which ends the tick chain.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view; that
     * must be the UI thread, since ticks update a TextView.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_ANSWER_TIME:
                    mAnswerTime++;
                    // e.g. on the third tick mAnswerTime is 3, so 3000 ms is formatted after the
                    // prefix.
                    tvCountDown.setText(mCountdownText + TransUtil.generateTime(mAnswerTime * 1000));
                    sendEmptyMessageDelayed(UPDATE_ANSWER_TIME, 1000);
                    break;
            }
        }
    };
}
