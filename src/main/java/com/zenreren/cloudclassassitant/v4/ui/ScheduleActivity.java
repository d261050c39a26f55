/*
 * Shows the schedule web app inside a WebView. onCreate binds the views and then calls init. init
 * configures the WebView and either loads the page at once or first fetches its base address
 * through CommonRequest.getServerInfo. The fetched address is cached in the static
 * ConstDefine.ScheduleUrl, so later openings skip the request until something resets it. The page
 * reaches native code through JsBridge, registered as "AndroidDevice". The title-bar back view,
 * the hardware back key and the page's back() call all step back through WebView history, and
 * finish the activity only when no history is left.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.CommonRequestCallback;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.CommonRequest;

import logging.AppLog;
import record.RecordManager;

/**
 * 课表
 */
public class ScheduleActivity extends BaseActivity {
    /**
     * Built in loadScheduleWeb and read again by the delayed first load and by JsBridge.goHome;
     * null until loadScheduleWeb has run.
     */
    private String pageUrl;
    private WebView webView;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private boolean loaded = false;
    private TextView backView;
    private KProgressHUD progressHud;




    /**
     * progressHud is created first because loadScheduleUrl may show it; backView and webView must
     * already be bound by initView.
     */
    private void init() {
        progressHud = new KProgressHUD(this);
        configureWebSettings();
        loadScheduleUrl();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void initView() {
        backView = findViewById(R.id.title_bar_tv_back);
        webView = findViewById(R.id.schedule_wv);
    }

    /**
     * Takes the cached address when present; otherwise shows a non-cancellable HUD and waits on
     * the network before any page loads.
     */
    private void loadScheduleUrl() {
        // ConstDefine.ScheduleUrl is static and shared; SettingActivityV4's logout blanks it, so
        // the next user's first visit fetches it again.
        if (!TextUtils.isEmpty(ConstDefine.ScheduleUrl)) {
            loadScheduleWeb();
            return;
        }

        progressHud.setLabel("正在初始化数据").setCancellable(false).show();
        //获取课表地址
        CommonRequest.getServerInfo(ConstDefine.BasicPlatformWebUrl, "210", new CommonRequestCallback() {
            @Override
            public void fail() {
                // On failure the HUD is dismissed and the activity closes, so the user is never
                // left on a blank WebView.
                progressHud.dismiss();
                ToastUtils.showShort("");
                finish();
            }

            @Override
            public void success(Object result) {
                progressHud.dismiss();
                // The result is cast to String and kept in the static field, so the next
                // ScheduleActivity takes the direct path in loadScheduleUrl.
                ConstDefine.ScheduleUrl = (String) result;
                loadScheduleWeb();
            }
        });
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    };

    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void loadScheduleWeb() {
        configureWebSettings();

        com.blankj.utilcode.util.DeviceUtils.isTablet();
        // The path is appended with no separator, so the stored base must end with '/'; the token
        // goes in the query string and the route after '#'.
        pageUrl = ConstDefine.ScheduleUrl + "scheduleApp/h5/index.html?"
                + "lg_tk=" + CurrentUser.Token
                + "#/pages/scheduleApp/index/";
        // The token is left out of the log
        AppLog.debug("" + ConstDefine.ScheduleUrl + "scheduleApp/h5/index.html");

        // Remote debugging of the page is turned on only when the installed app carries the
        // debuggable flag, tested as a bit in ApplicationInfo.flags.
        WebView.setWebContentsDebuggingEnabled(
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setWebViewClient(webClient);
        webView.setFocusable(true); //该句和触摸模式一起用才能获取webView默认的焦点
        webView.setFocusableInTouchMode(true);
        webView.setEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                filePathCallback.onReceiveValue(null);
                return true;
            }
        });
        // Only the @JavascriptInterface methods of JsBridge are callable from the page, through
        // the global name AndroidDevice.
        webView.addJavascriptInterface(new JsBridge(getApplicationContext()), "AndroidDevice");
        // The first load is posted to the WebView's queue and runs 500 ms later, reading pageUrl
        // at that time.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(pageUrl);
            }
        }, 500);
    }

    private WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            view.requestFocus();
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLog.trace();
            // Message 1 is queued for 5 seconds after a page starts; onPageFinished removes it, so
            // it is only delivered when a load takes longer than that.
            messageHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.trace();
            messageHandler.removeMessages(1);
            messageHandler.sendEmptyMessage(2);
        }
    };

    /**
     * The WebView calls these methods on a background thread, so every method that touches webView
     * or finishes the activity posts its work with runOnUiThread.
     */
    public class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getAppName() {
            return "cloudclassassitant";
        }

        @JavascriptInterface
        public int getStatusBarHeight() {
            // Returns a fixed 30 dp in pixels, not the real status bar height; at density 2.0 this
            // gives 60.
            return SizeUtils.dp2px(30);
        }

        @JavascriptInterface
        public void back() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLog.trace();
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void setTitleBarHeight(int height) {
            // Only logs the height the page reports next to the real status bar height; nothing is
            // resized.
            AppLog.error(height + " " + BarUtils.getStatusBarHeight());
        }

        @JavascriptInterface
        public void goHome() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads the entry URL built in loadScheduleWeb.
                    webView.loadUrl(pageUrl);
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // initView must run before init, because init reads backView and webView.
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On exit, the RecordManager base URL is set back to ConstDefine.WebUrl.
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
