/*
 * Shows the class data analysis web page in a WebView and gives that page two JavaScript bridges.
 * The base page URL is kept in the static ConstDefine.ClassDataAnalysisUrl. When it is empty it is
 * fetched once through getServerInfoV3, so later launches skip that request. Next the user's
 * identities are loaded, which pick identityCode and moduleId, and only then does loadPage build
 * the final URL and load it. The bridges are AndroidStorage, a key-value map that only answers
 * pages on the base URL's origin, and AndroidDevice, for back navigation and fixed values.
 * currentPageUrl is written by the WebViewClient and by loadPage and is read by the storage
 * bridge's origin check.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.CommonRequestCallback;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.CommonRequest;
import com.zenreren.cloudclassassitant.v4.bean.IdentityBean;
import com.zenreren.cloudclassassitant.app.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alratia.api.CloudApiCalls;
import logging.AppLog;
import record.RecordManager;

public class CourseDataAnalysisActivity extends BaseActivity {

    private WebView webView;
    private KProgressHUD progressHud;
    /**
     * Default module id sent to the page; loadIdentities replaces it with "E33004" when the second
     * identity name is found.
     */
    private String moduleId = "E33002";
    /**
     * Empty until loadIdentities finds a matching identity; it stays empty in the lg_ic parameter
     * if none matches.
     */
    private String identityCode = "";
    /**
     * Volatile because it is written on the UI thread and read from JavascriptInterface calls,
     * which run on a WebView background thread.
     */
    private volatile String currentPageUrl;

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.d();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before super so that the bridge origin checks already apply to the page now
            // starting to load.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
            AppLog.d();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView, and returning true stops the default
            // handling.
            view.loadUrl(url);
            view.requestFocus();
            return true;// 不调用系统浏览器
        }
    };

    private void init(){
        configureWebView();
        // Must be created before fetchClassDataAnalysisUrl, which shows it while the base URL is
        // requested.
        progressHud = new KProgressHUD(this);
        if (TextUtils.isEmpty(ConstDefine.ClassDataAnalysisUrl)){
            fetchClassDataAnalysisUrl();
        }else {
            loadIdentities();
        }
    }

    public static void start(Context context){
        Intent intent = new Intent(context, CourseDataAnalysisActivity.class);
        context.startActivity(intent);
    }

    //获取课堂数据分析页面的访问地址
    private void fetchClassDataAnalysisUrl() {
        // Checked again so the method can also be called when the URL is already cached; it then
        // goes straight to loadIdentities.
        if (!TextUtils.isEmpty(ConstDefine.ClassDataAnalysisUrl)) {
            loadIdentities();
            return;
        }

        progressHud.setLabel("正在初始化数据").setCancellable(false).show();
        CommonRequest.getServerInfoV3(ConstDefine.BasicPlatformWebUrl, "E33", new CommonRequestCallback() {
            @Override
            public void success(Object result) {
                progressHud.dismiss();
                // Cached in a static field, so other instances of this screen skip the request.
                ConstDefine.ClassDataAnalysisUrl = (String) result;
                loadIdentities();
            }

            @Override
            public void fail() {
                progressHud.dismiss();
                ToastUtils.showShort("初始化失败，请稍后重试");
                // Without a base URL the page cannot be built, so the screen closes.
                finish();
            }
        });
    }

    private void configureWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);//本地存储
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(webViewClient);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setEnabled(true);
    }

    //加载web页面
    private void loadPage(){
        String url = ConstDefine.ClassDataAnalysisUrl;

        String token = CurrentUser.Token;
        // The token, identity code and module id go in as query parameters; 60 is passed as
        // navBarHeight, the same number DeviceBridge.getStatusBarHeight returns.
        String urlParam = String.format("lg_tk=%s&lg_ic=%s&moduleId=%s&isPadSys=true&navBarHeight=%s", token, identityCode, moduleId, 60);
        // The fixed page path and the "#/pages/index" fragment are appended directly to the base
        // URL, so the base is expected to end where "web_app/" can follow.
        String targetUrl = url + "web_app/index.html?" + urlParam + "#/pages/index";

        // Must be set before the storage.set calls, because set drops values unless
        // isAppOrigin(currentPageUrl) passes, and targetUrl shares the base URL's origin.
        currentPageUrl = targetUrl;
        // A new bridge and map are made on each load, seeded with the token and base URL before
        // the page can read them.
        StorageBridge storage = new StorageBridge(getApplicationContext());
        storage.set("token", token);
        storage.set("WeRootUrl", url);
        webView.addJavascriptInterface(storage, "AndroidStorage");

        // Remote WebView debugging is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.addJavascriptInterface(new DeviceBridge(getApplicationContext()), "AndroidDevice");

        webView.loadUrl(targetUrl);
        AppLog.e("加载地址 " + url);
    }

    @Override
    public void onBackPressed() {
        // Walks back through the page's own history first and closes the screen only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_cca_activity_course_data_analysis);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On exit the RecordManager base URL is put back to ConstDefine.WebUrl.
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
    }

    //供页面读写的键值存储
    private class StorageBridge {
        private final Context context;

        /**
         * Lives only in memory for this bridge instance, so its values are lost when the activity
         * goes.
         */
        private Map<String, String> storage = new HashMap<>();

        public StorageBridge(final Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String get(String key) {
            // Reads answer null and writes are ignored unless the current page has the same origin
            // as the base URL.
            if (!isAppOrigin(currentPageUrl)) {
                return null;
            }
            return storage.get(key);
        }

        @JavascriptInterface
        public void set(String key, String value) {
            if (!isAppOrigin(currentPageUrl)) {
                return;
            }
            storage.put(key, value);
        }
    }

    //判断页面地址是否与课堂数据分析页面同源
    private boolean isAppOrigin(String url) {
        // Returns false when either URL is missing. Otherwise scheme and host must match ignoring
        // case, and the ports must be equal. Uri.getPort returns -1 when no port is written, so an
        // explicit default port on one side only counts as different.
        String base = ConstDefine.ClassDataAnalysisUrl;
        if (url == null || TextUtils.isEmpty(base)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri root = Uri.parse(base);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(root.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(root.getHost())
                && page.getPort() == root.getPort();
    }

    //initView 初始化控件
    private void initView() {
        webView = findViewById(R.id.wv_course_data_analysis);
    }

    //供WebView调用的设备接口
    public class DeviceBridge {
        private Context context;

        public DeviceBridge(final Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void back() {
            // Bridge calls arrive off the UI thread, and WebView and finish must run on it; the
            // logic mirrors onBackPressed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLog.d();
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void goHome() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public int getStatusBarHeight() {
            // A fixed value, whatever the real status bar height is.
            return 60;
        }

        @JavascriptInterface
        public void setTitleBarHeight(int height) {
            // Only logs the height from the page next to the real status bar height; nothing is
            // changed.
            AppLog.e(height + " " + com.blankj.utilcode.util.BarUtils.getStatusBarHeight());
        }

        @JavascriptInterface
        public String getAppName() {
            return "cloudclassassitant";
        }
    }

    //获取老师的身份
    private void loadIdentities(){
        // The identity list decides which identity code and module id loadPage sends.
        CloudApiCalls.loadIdentities(CurrentUser.Token, "", "D70", new LgyResultCallback<Result<List<IdentityBean>>>() {
            @Override
            public void onFail(String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(Result<List<IdentityBean>> result) {
                // A non-zero code leaves the page unloaded; onFail only shows the message.
                if (result.getCode() == 0){
                    List<IdentityBean> data = result.getData();
                    if (data != null && data.size() > 0){
                        for (int i=0; i<data.size(); i++){
                            // The first name only fills identityCode while it is still empty, but
                            // the second name always overwrites it and switches moduleId. So the
                            // second name wins in either order. For example, [first: A, second: B]
                            // gives B, and [second: B, first: A] also keeps B.
                            if (data.get(i).getIdentityName().equals("任课教师")){
                                if (TextUtils.isEmpty(identityCode)){
                                    identityCode = data.get(i).getIdentityCode();
                                }
                            }else if (data.get(i).getIdentityName().equals("班主任")) {
                                moduleId = "E33004";
                                identityCode = data.get(i).getIdentityCode();
                            }
                        }
                    }
                    // Runs even when the list is empty or nothing matched, with the default
                    // moduleId and an empty identityCode.
                    loadPage();
                }
            }

            @Override
            public void onComplete() {
            }
        });

    }
}
