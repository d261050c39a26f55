/*
 * Turns the screen into a remote mouse. Commands from the touch pad view, and press, release and
 * right-click events from two buttons, are sent as text through the shared TcpUtil instance. The
 * left button sends press and release separately, so the remote button stays down as long as the
 * finger does. Its press time is stored for LeftClick to read. Finishing the screen needs a
 * confirmed dialog.
 */
package com.zenreren.cloudclassassitant.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.TouchPadMoveView;

public class TouchPadActivity extends BaseActivity {

    @BindView(R.id.view_touchPad)
    TouchPadMoveView viewTouchPad;
    @BindView(R.id.tvAboutReturn)
    TextView tvAboutReturn;
    @BindView(R.id.ivLeftClick)
    TextView ivLeftClick;

    /**
     * Set on each ACTION_DOWN of the left button. LeftClick subtracts it from the current time, so
     * a press at 1000 ms and a call at 1250 ms logs 250.
     */
    private long leftPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touchpad_activity);
        // Must run after setContentView and before the listeners below, because the bound fields
        // are null until then.
        ButterKnife.bind(this);
        viewTouchPad.setTouchCallback(new TouchPadMoveView.TouchCallback() {
            @Override
            public void onCommand(String command) {
                TcpUtil.getInstance().sendMessage(command);
            }
        });

        ivLeftClick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    leftPressTime=System.currentTimeMillis();
                    TcpUtil.getInstance().sendMessage("MOUSE_LEFT_PRESS");
                }else if (event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
                    TcpUtil.getInstance().sendMessage("MOUSE_LEFT_UP");
                }


                return false;
            }
        });

    }

    public void LeftClick(View view) {

        // logs how long the left button was held
        AppLog.e(System.currentTimeMillis()-leftPressTime);

    }
    public void RightClick(View view) {
        TcpUtil.getInstance().sendMessage("MOUSE_RIGHT_CLICK");
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @OnClick(R.id.tvAboutReturn)
    public void onViewClicked() {
        DialogUtil.showDisconnectScreen(this, "确定要退出吗？", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                TouchPadActivity.this.finish();
            }

            @Override
            public void callCancel() {

            }
        });
    }
}
