/*
 * Shows a consent dialog at launch and lets the user go on to login only after accepting it. The
 * acceptance is stored in a persistent SharedPreferences flag, which onViewClicked checks: with
 * the flag set it opens LoginActivityV4 and finishes, otherwise it shows the dialog again.
 * showProtocolDialog builds the dialog once, turning the first and last bracketed titles in its
 * message into links to the two protocol screens, and reuses the same dialog on later calls.
 */
package com.zenreren.cloudclassassitant.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import logging.AppLog;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;

/**
 * 保密协议展示
 */

public class SecretShowActivity extends BaseActivity {


    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Built on first use and kept, so repeated showProtocolDialog calls reuse one dialog with its
     * spans and listeners.
     */
    private AlertDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_show);
        ButterKnife.bind(this);

        // Shown on every creation, even if consent was already stored.
        showProtocolDialog();


    }


    @OnClick({R.id.tv_login})
    public void onViewClicked() {
        // The flag persists across launches and is written only by the dialog's OK button.
        boolean b = SPUtils.getInstance().getBoolean(ConstDefine.ALERT_PROTECT_SELF, false);
        if (b) {
            startActivity(new Intent(this, LoginActivityV4.class));
            finish();
        } else {
            showProtocolDialog();
        }
    }


    private void showProtocolDialog() {
        if (dialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.exit_dialog_explain, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
            // Not cancelable, so back or an outside touch cannot dismiss it; only the two buttons
            // close it.
            builder.setCancelable(false);
            builder.setView(contentView);
            dialog = builder.create();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            // Window attributes are set before show so the dialog opens centered at content size.
            window.setAttributes(attributes);
            dialog.show();

            ScrollView sv = (ScrollView) contentView.findViewById(com.zhongjh.common.R.id.scrollView);
            TextView tvMessage = (TextView) contentView.findViewById(com.zenreren.useraccount.R.id.tv_message);
            String message = getString(R.string.exit_disclaimer_message);
            if(!DeviceUtils.isTablet()){
                // On devices not detected as tablets the scroll area is capped at 150dp, so long
                // text scrolls.
                sv.getLayoutParams().height = SizeUtils.dp2px(150.0F);
            }
            SpannableStringBuilder contentText = new SpannableStringBuilder();
            contentText.append(message);
            // The message must contain 《 and 》; a missing bracket gives -1 and setSpan would
            // reject the range.
            int startIndex = message.indexOf("《");
            // The +1 makes the span include the closing bracket; in "a《X》b《Y》" the first span
            // covers 1 to 4 and the second 5 to 8.
            int endIndex = message.indexOf("》") + 1;
            // With only one bracketed title, first and last indices match and both links cover the
            // same text.
            int startIndex2 = message.lastIndexOf("《");
            int endIndex2 = message.lastIndexOf("》") + 1;
            contentText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppLog.d();
                    // The first title opens UserSecretProtocolActivity with data 0.
                    Intent intent = new Intent(SecretShowActivity.this, UserSecretProtocolActivity.class);
                    intent.putExtra("data", 0);
                    startActivity(intent);
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colors the same range as the first link so it looks clickable.
            contentText.setSpan(new ForegroundColorSpan(Color.parseColor("#0aa9fb")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppLog.d();
                    // The second title opens SecretProtocolActivity with data 1.
                    Intent intent = new Intent(SecretShowActivity.this, SecretProtocolActivity.class);
                    intent.putExtra("data", 1);
                    startActivity(intent);

                }
            }, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setSpan(new ForegroundColorSpan(Color.parseColor("#0aa9fb")), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMessage.setText(contentText);
            tvMessage.setHighlightColor(getResources().getColor(android.R.color.transparent));//设置点击背景色
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

            contentView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Consent is stored and push setup runs only after the user accepts.
                    SecretShowActivity.this.dialog.dismiss();
                    SPUtils.getInstance().put(ConstDefine.ALERT_PROTECT_SELF, true);
                    // Push setup runs right after consent; it is not started anywhere before this
                    // point.
                    JPushInterface.init(SecretShowActivity.this);
                }
            });
            contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only dismisses; the flag stays false, so tapping login shows the
                    // dialog again.
                    SecretShowActivity.this.dialog.dismiss();
                }
            });

        } else {
            // Later calls skip setup and reshow the existing dialog.
            dialog.show();
        }
    }
}
