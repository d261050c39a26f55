/*
 * Runs a gesture-pattern roll call. The teacher draws a pattern on a nine-point grid, and the page
 * starts, watches and ends the session by sending text commands over the shared TcpUtil
 * connection. The SignStateBean passed in the intent sets the starting state: type 0 shows a
 * not-started page, and any other type resumes a running session and redraws its stored pattern.
 * The sign button's label doubles as the session flag, so updateSignButton, the click handler and
 * confirmExit must agree on its exact text. Server messages arrive through EventBus on the main
 * thread and either update the attendance count or close the page.
 */
package com.zenreren.cloudclassassitant.v3.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.SuperButton;
import com.allen.library.shape.ShapeTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.bean.SignStateBean;
import com.liumengqiang.gesturelock.GestureView;

import java.util.List;

import logging.AppLog;

import com.liumengqiang.gesturelock.GestureListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 九宫格点名页面
 */
public class NineCallingActivity extends BaseActivity {

    private TextView exitText;
    private ShapeTextView countText;
    private GestureView gestureView;
    private SuperButton signButton,fullScreenButton;
    /**
     * Session state read from the intent extra "data"; it supplies the sign type, stored pattern
     * and attendance counts.
     */
    private SignStateBean signState;
    /**
     * Digits of the last completed drawing, or null until a long enough pattern is drawn or after
     * one is rejected.
     */
    private String gesturePassword;

    private void init(){

        signState= (SignStateBean) getIntent().getSerializableExtra("data");

        if (signState!=null){
            // Type 0 means no session is running yet; full-screen stays disabled and dimmed until
            // a session starts.
            if (signState.getSignType()==0){
                // 待点名状态
               updateSignButton(0);

               // 全屏手势
               fullScreenButton.setEnabled(false);
               fullScreenButton.setAlpha(0.5f);

            }else {
                // 点名中状态
                updateSignButton(1);

                // Only a resumed session with a non-empty stored pattern gets its points redrawn.
                if (!signState.getPassWord().equals("")){

                    // The grid is filled 500 ms later rather than directly inside onCreate.
                    gestureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The stored password is comma-separated, e.g. "1,5,9,3" gives
                            // [1,5,9,3]. It may hold four or more integers; fewer than four leave
                            // trailing zeros in the array.
                            String passWord =signState.getPassWord();
                            String[] passwords=passWord.split(",");
                            int[] points=new int[Math.max(4,passwords.length)];
                            for (int i=0;i<passwords.length;i++){
                                // Each entry must parse as an integer; Integer.valueOf throws
                                // NumberFormatException on anything else.
                                points[i]=Integer.valueOf(passwords[i]);
                            }
                            gestureView.initSelectedPoints(points);
                        }
                    },500);
                }
            }

            // The count alone is the highlighted prefix, e.g. 12 of 40 shows "12/40" with "12"
            // emphasised.
            showAttendCount(signState.getAttendCount()+"",signState.getAttendCount()+"/"+signState.getTotalCount());
        }

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pattern is only required on a fresh page; a resumed session already shows
                // its label as "结束点名" and skips to ending.
                if (gesturePassword==null&&signState.getSignType()==0){
                    ToastUtils.showShort("请先绘制图案");
                    return;
                }

                // The label is the state flag: "开始点名" means not started, any other label means a
                // session is running.
                if (signButton.getText().equals("开始点名")){

                    // 已有签到数据时需确认重新点名
                    if (signState.getAttendCount()>0){
                        confirmRestartSign();
                    }else {
                        gestureView.isUserTouch = true;

                        updateSignButton(1);

                        // 全屏手势
                        fullScreenButton.setEnabled(true);
                        fullScreenButton.setAlpha(1.0f);

                        // The second field is 2 for gesture mode (the QR-code page sends 1) and
                        // the third is the drawn pattern's digits.
                        TcpUtil.getInstance().sendMessage("MP_StartSign|2|"+gesturePassword);
                    }
                }else {
                    // Ending clears the grid, tells the server to finish, then closes the page
                    // without any prompt.
                    gestureView.clearSelectedPoints();

                    TcpUtil.getInstance().sendMessage("MP_FinishSign");

                    finish();
                }
            }
        });

        gestureView.setGestureListener(new GestureListener() {
            @Override
            public void onComplete(List<Integer> list) {
                // Point indices are joined with no separator, e.g. [1,5,9,3] becomes "1593",
                // unlike the comma-separated stored form.
                StringBuffer result = new StringBuffer();

                for (int i = 0; i < list.size(); i++) {
                    result.append(list.get(i));
                }
                gesturePassword = result.toString();

                // The pattern is pushed to the server on every completed drawing, before the
                // session itself is started.
                TcpUtil.getInstance().sendMessage("MP_StartGesture|"+gesturePassword);
            }

            @Override
            public void onTooFewPoints() {
                // Clearing the pattern makes the start guard refuse to begin until a valid one is
                // drawn.
                gesturePassword=null;
                gestureView.clearSelectedPoints();
                gestureView.invalidate();
                Toast.makeText(NineCallingActivity.this, "输入个数小于4", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPointSelected(int i) {
                Log.e("NineCallingActivity", "点被选中");
            }

            @Override
            public void onStart() {
                Log.e("NineCallingActivity", "初始化完成");
            }
        });

        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               confirmExit();
            }
        });

        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label tracks the mode: switching on sends "MP_SetSignQRCode|1", switching
                // off sends "|0"; the QR-code page uses the same command.
                if (fullScreenButton.getText().equals("全屏手势")){
                    fullScreenButton.setText("取消全屏");

                    TcpUtil.getInstance().sendMessage("MP_SetSignQRCode|1");
                }else {
                    fullScreenButton.setText("全屏手势");

                    TcpUtil.getInstance().sendMessage("MP_SetSignQRCode|0");
                }
            }
        });
    }

    private void initView(){
        exitText= (TextView) findViewById(R.id.exitText);
        countText= (ShapeTextView) findViewById(R.id.countText);
        gestureView= (GestureView) findViewById(R.id.gestureView);
        signButton= (SuperButton) findViewById(R.id.signButton);

        fullScreenButton= (SuperButton) findViewById(R.id.fullScreenButton);
    }

    /**
     * 更新开始/结束点名按钮
     * @param type
     */
    private void updateSignButton(int type){
        // Type 0 sets the blue "开始点名" start label; any other value sets the red "结束点名" end label
        // that the click and exit logic test for.
        if (type==0){
            signButton.setText("开始点名");
            signButton.setShapeGradientStartColor(Color.parseColor("#009cff"));
            signButton.setShapeGradientEndColor(Color.parseColor("#00ccff"));
            signButton.setUseShape();
        }else {
            signButton.setText("结束点名");
            signButton.setShapeGradientStartColor(Color.parseColor("#fb8383"));
            signButton.setShapeGradientEndColor(Color.parseColor("#fb6c6c"));
            signButton.setUseShape();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_calling);

        // Registration happens before init so server messages are handled as soon as the page is
        // set up; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        AppLog.d();
    }

    // 接受事件消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent message){
        // Messages are "|"-separated; field 1 names the request type, so a message with fewer than
        // two fields throws on the index.
        if (message.getMsgType().equals(MessageEvent.TCP_MESSAGE)){

            String msg= (String) message.getObject();
            AppLog.e(msg);

            String[] split=msg.split("\\|");
            String requestType=split[1];
            if ("PT_UpdateSignPeople".equals(requestType)) {

                // 更新签到总人数
                showAttendCount(split[4],split[4]+"/"+split[5]);

            } else if ("PT_FinishSign".equals(requestType)) {

                // 教师端结束签到
                gestureView.clearSelectedPoints();
                // The teacher side ended the session, so the page closes without sending its own
                // finish command.
                ToastUtils.showShort("教师已结束点名");
                finish();
            }

        }
    }

    /**
     * 显示签到统计
     * @param number
     */
    private void showAttendCount(String number,String total) {

        // Spans cover characters 0 to number.length() of total, so number must be the leading part
        // of total or setSpan throws.
        SpannableString spannableString = new SpannableString(total);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD); // 加粗
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.0f);    // 尺寸(2倍)
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        spannableString.setSpan(styleSpan, 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan, 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        countText.setText(spannableString);
    }

    /**
     * 退出
     */
    private void confirmExit(){
        // Before a session starts, leaving cancels the gesture on the server with no prompt; once
        // started, leaving needs confirmation.
        if (signButton.getText().equals("开始点名")){

            gestureView.clearSelectedPoints();
            TcpUtil.getInstance().sendMessage("MP_CancelGesture");

            finish();
        }else {
            DialogUtil.showDisconnectScreen(NineCallingActivity.this, "是否退出并结束点名?", new DialogUtil.DialogCallback() {
                @Override
                public void callSure() {
                    gestureView.clearSelectedPoints();
                    // Confirmed exit finishes the session and then requests the timesheet before
                    // closing.
                    TcpUtil.getInstance().sendMessage("MP_FinishSign");
                    TcpUtil.getInstance().sendMessage("MP_GET_TIMESHEET");
                    finish();
                }

                @Override
                public void callCancel() {

                }
            });
        }
    }

    /**
     * 重新点名确认
     */
    private void confirmRestartSign(){
        // On confirm, runs the same start steps as a fresh start and also resets the shown count
        // to zero of the total; cancel changes nothing.
        DialogUtil.showDisconnectScreen(this, "重新点名将清空点名数据，是否继续?", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {

                gestureView.isUserTouch = true;

                updateSignButton(1);

                // 全屏手势
                fullScreenButton.setEnabled(true);
                fullScreenButton.setAlpha(1.0f);

                TcpUtil.getInstance().sendMessage("MP_StartSign|2|"+gesturePassword);

                showAttendCount("0","0/"+signState.getTotalCount());
            }

            @Override
            public void callCancel() {

            }
        });
    }

    /**
     * Back goes through confirmExit so it cannot bypass the end-of-session prompt.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }
}
