package com.zenreren.cloudclassassitant.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import logging.AppLog;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.ui.VersionAnalysisActivityV4;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * Chooses the first real screen after a one-second splash. If the ALERT_PROTECT_SELF preference is
 * unset, it opens SecretShowActivity at once. If the stored base address equals one fixed address,
 * it sets ProgramType to 2 and opens ConnectActivity. Any other address, including an empty one,
 * goes through reLogin, which opens VersionAnalysisActivityV4 on result 1 and LoginActivityV4
 * otherwise.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Holds the activity only weakly so pending delayed messages do not keep it alive; onDestroy
     * clears everything still queued.
     */
    private final SplashHandler handler = new SplashHandler(this);
    private LoginOperate loginOperate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loginOperate = new LoginOperate(getApplicationContext());
        if (SPUtils.getInstance().getBoolean(ConstDefine.ALERT_PROTECT_SELF, false)) {
            String mBaseAddress = new AddressOperater(getApplicationContext()).getBaseAddress();
            AppLog.e("mBaseAddress " + mBaseAddress);
            if (TextUtils.isEmpty(mBaseAddress)) {
                // An empty address and the final else branch both queue message 1, which runs the
                // re-login path after 1000 ms.
                handler.sendEmptyMessageDelayed(1, 1000);
            } else if (mBaseAddress.equals("http://203.0.113.20:10352/")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConstDefine.ProgramType = 2;
                        startActivity(new Intent(SplashActivity.this, ConnectActivity.class));
                        finish();
                    }
                }, 1000);
            } else {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else {
            // With no stored flag there is no delay: SecretShowActivity opens and the splash
            // closes immediately.
            startActivity(new Intent(this, SecretShowActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both the posted Runnable and any queued message 1, so no activity is started
        // after the splash has been destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Left empty so the back button cannot interrupt the splash.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Delivers messages on the thread whose looper it was created with, so reLogin runs on the
     * thread that built the activity.
     */
    private static class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            // The activity may already be gone when the delayed message arrives; in that case
            // nothing happens.
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    // Only a result of exactly 1 counts as a successful re-login; every other
                    // value sends the user to the login screen.
                    int result = activity.loginOperate.reLogin();
                    AppLog.e("result " + result);
                    if (result == 1) {
                        activity.startActivity(new Intent(activity, VersionAnalysisActivityV4.class));
                        activity.finish();
                    } else {
                        activity.startActivity(new Intent(activity, LoginActivityV4.class));
                        activity.finish();
                    }
                    break;
            }
        }
    }

}
