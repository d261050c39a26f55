/*
 * Runs a QR-code roll call: it shows a six-digit sign code with its QR image, tells the server to
 * start and finish the session over TcpUtil, and displays the live attendance count pushed back
 * through EventBus. A type-0 SignStateBean makes the page generate a new code and start the
 * session at once; any other type redisplays the stored code of the running session. As on the
 * gesture page, the sign button's label doubles as the started/not-started flag.
 */
package com.zenreren.cloudclassassitant.v3.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.allen.library.shape.ShapeTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.QRCodeUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.bean.SignStateBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.security.SecureRandom;

/**
 * @Description: 二维码签到页面
 */
public class ScanCallingActivity extends BaseActivity {

    private TextView exitText;
    private ShapeTextView countText;
    private ImageView qrImage;
    private TextView signCodeText;
    private SuperButton  signButton,fullScreenButton;

    /**
     * Six-digit code of a session started on this page; it stays 0 when an existing session is
     * resumed.
     */
    private int signCode;
    private SignStateBean signState;

    private void  init(){
        // This listener must be set before the performClick further down, or that automatic start
        // would do nothing.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signButton.getText().equals("开始点名")){
                    // The second field 1 marks QR-code mode (the gesture page sends 2), followed
                    // by the sign code.
                    TcpUtil.getInstance().sendMessage("MP_StartSign|1|"+signCode);
                    updateSignButton(1);
                }else {
                    TcpUtil.getInstance().sendMessage("MP_FinishSign");

                    finish();
                }
            }
        });

        signState= (SignStateBean) getIntent().getSerializableExtra("data");

        if (signState!=null){
            if (signState.getSignType()==0) {

                // 更新点名状态
                updateSignButton(0);

                // nextInt(900000) gives 0 to 899999, so the code always lies in 100000 to 999999
                // and has six digits.
                signCode = 100000 + new SecureRandom().nextInt(900000);
                signCodeText.setText("签到码：" + signCode);

                // The QR payload is "LGCODE|Sign|" plus the code, rendered at 480 by 480 pixels.
                Bitmap qrBitmap = QRCodeUtil.createQRCodeBitmap("LGCODE|Sign|" + signCode, 480, 480);
                qrImage.setImageBitmap(qrBitmap);

                // Starts the session at once by running the click handler, which sends the start
                // command and flips the label to "结束点名".
                signButton.performClick();
            }else {
                // 显示二维码
                Bitmap qrBitmap = QRCodeUtil.createQRCodeBitmap("LGCODE|Sign|" + signState.getPassWord(), 480, 480);
                qrImage.setImageBitmap(qrBitmap);
                signCodeText.setText("签到码："+ signState.getPassWord());
            }

            // The attendance count is the bold prefix of "count/total".
            showAttendCount(signState.getAttendCount()+"",signState.getAttendCount()+"/"+signState.getTotalCount());
        }

        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles by label: "全屏二维码" switches on with "MP_SetSignQRCode|1", and the other
                // label switches off with "|0".
                if (fullScreenButton.getText().equals("全屏二维码")){
                    fullScreenButton.setText("取消全屏");

                    TcpUtil.getInstance().sendMessage("MP_SetSignQRCode|1");
                }else {
                    fullScreenButton.setText("全屏二维码");

                    TcpUtil.getInstance().sendMessage("MP_SetSignQRCode|0");
                }
            }
        });
    }

    private void initView(){
       exitText= (TextView) findViewById(R.id.exitText);
        countText= (ShapeTextView) findViewById(R.id.countText);
        qrImage= (ImageView) findViewById(R.id.qrImage);
        signCodeText= (TextView)findViewById(R.id.signCodeText);
        signButton= (SuperButton) findViewById(R.id.signButton);

        fullScreenButton= (SuperButton) findViewById(R.id.fullScreenButton);
    }

    /**
     * 更新开始/结束点名按钮
     * @param type
     */
    private void updateSignButton(int type){
      // Type 0 shows the blue start label; anything else shows the red end label that the click
      // handler and confirmExit test for.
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
        setContentView(R.layout.activity_scan_calling);

        // Registered before init so count updates are received; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 接受事件消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent message){
        if (message.getMsgType().equals(MessageEvent.TCP_MESSAGE)){

            String msg= (String) message.getObject();
            AppLog.e(msg);

            // Field 1 is the request type; PT_UpdateSignPeople needs at least six fields, reading
            // count and total from fields 4 and 5.
            String[] split=msg.split("\\|");
            String requestType=split[1];
            if ("PT_UpdateSignPeople".equals(requestType)) {

                // 更新签到总人数
                showAttendCount(split[4],split[4]+"/"+split[5]);

            } else if ("PT_FinishSign".equals(requestType)) {

                // 教师端结束签到
                ToastUtils.showShort("教师已结束点名");
                // The teacher side ended the session, so the page closes without sending its own
                // finish command.
                finish();
            }
        }
    }

    /**
     * 显示签到统计
     * @param number
     */
    private void showAttendCount(String number,String total) {

        // The styled range is the first number.length() characters of total, so number must be its
        // leading part.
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
        // An unstarted page just closes; a running session asks first and sends "MP_FinishSign"
        // only on confirm.
        if (signButton.getText().equals("开始点名")){
            finish();
        }else {
            DialogUtil.showDisconnectScreen(ScanCallingActivity.this, "是否退出并结束点名?", new DialogUtil.DialogCallback() {
                @Override
                public void callSure() {
                    TcpUtil.getInstance().sendMessage("MP_FinishSign");
                    finish();
                }

                @Override
                public void callCancel() {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }
}
