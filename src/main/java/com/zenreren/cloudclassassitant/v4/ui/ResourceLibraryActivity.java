/*
 * Hosts a web-based resource library in a WebView and, on request, projects the phone screen to a
 * teacher PC. Startup fetches and caches the library root URL, then loads the home page with the
 * user token and injects two JavaScript bridges. Projection runs in a fixed order: camera
 * permission, QR scan, a TCP connect guarded by a timeout, a PC-info request, then the PC's
 * connect reply, which fills ConstDefine and starts the projector. Back navigation, the project
 * button and the TCP messages all share the isProjecting flag.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.frank.screenprojection.ScreenProjectionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.base.authentication.activities.ScanAddressActivity;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.CommonRequestCallback;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.ClassBasicInfoBean;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.CommonRequest;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;

import logging.AppLog;
import projection.ErrorListener;
import record.RecordManager;

import java.math.BigDecimal;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourceLibraryActivity extends BaseActivity {
    private TextView backButton;
    private WebView webView;
    private TextView titleView;
    private TextView projectButton;
    private String homeUrl;
    private KProgressHUD loadingDialog;
    private ScreenProjectionManager screenProjector;
    private ClassBasicInfoBean classBasicInfo;
    private final int connectCheckWhat = 4;
    private final int connectTimeoutWhat = 5;
    private boolean isProjecting = false;
    private volatile String currentPageUrl;
    /**
     * Runs on the main looper, so the TCP callbacks below may touch the dialog and views directly.
     * Codes 1 and 2 come from the WebViewClient's page start and finish callbacks and take no
     * action here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://webview加载超时
                case 2://webview加载完毕
                    break;
                // Fires five seconds after a connect attempt unless TCP_CONNECT_SUCCESS removed it
                // first. It drops the half-open socket only if the connection is still down.
                case connectTimeoutWhat://tcp连接超时
                    loadingDialog.dismiss();
                    AppLog.logTrace();
                    if (!TcpUtil.getInstance().isconnect()) {
                        TcpUtil.getInstance().disconnect();
                        ToastUtils.showShort("连接教师端失败，请检查网络连接！");
                    }
                    break;
                // Posted one second after a scan. It connects only when no link is up yet, and
                // arms the five-second timeout for that attempt.
                case connectCheckWhat:
                    if (!TcpUtil.getInstance().isconnect()) {
                        AppLog.log(ConstDefine.tcp_ip);
                        TcpUtil.getInstance().connect();//连接到教师端
                        handler.sendEmptyMessageDelayed(connectTimeoutWhat, 5000);
                    }

                    break;
            }
        }
    };

    /**
     * 解析baseinfo，保存投屏连接参数
     */
    private void applyBasicInfo(String baseInfoString) {
        // Parses the JSON that the PC sends with MT_GeneralConnect. The FTP and projection host
        // are both taken from the PC IP, and the results go into the static ConstDefine fields
        // read by initProjector.
        classBasicInfo = new Gson().fromJson(baseInfoString, new TypeToken<ClassBasicInfoBean>() {
        }.getType());
        ConstDefine.tcp_ip = classBasicInfo.getPcIp();
        ConstDefine.tcp_port = classBasicInfo.getPcPort();
        ConstDefine.ftp_user = classBasicInfo.getFtpUserName();
        ConstDefine.ftp_password = classBasicInfo.getFtpPassword();
        ConstDefine.ftp_ip = classBasicInfo.getPcIp();
        ConstDefine.ftp_port = classBasicInfo.getFtpPort();
        ConstDefine.ftp_path = classBasicInfo.getFtpPath();
        ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
        ConstDefine.screen_projection_port = classBasicInfo.getScreenProjectionPort();
        // The projection height is capped at 1080. For example, a 2560x1440 PC gives 1080 and a
        // forced width of 1728, and so does a PC reporting exactly 1080. A 1366x768 PC keeps 768
        // by 1366. The uncapped size is kept separately in pcScreenwidth and pcScreenheight.
        ConstDefine.pcheight = classBasicInfo.getPcHeight() > 1080 ? 1080 : classBasicInfo.getPcHeight();
        ConstDefine.pcwidth = ConstDefine.pcheight == 1080 ? 1728 : classBasicInfo.getPcWidth();
        ConstDefine.pcScreenwidth = classBasicInfo.getPcWidth();
        ConstDefine.pcScreenheight = classBasicInfo.getPcHeight();
    }

    /**
     * 请求相机权限,获得同意后，进入扫码界面
     */
    private void requestCameraPermission() {
        // The scanner opens only when every requested permission is granted. If the user has
        // refused before, PermissionX shows the explanation dialog before asking again.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        //当permission被拒绝后，再次请求权限时，会进入
                        scope.showRequestReasonDialog(deniedList, "需要您同意以下权限才能正常使用", "允许", "拒绝");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            Intent intent = new Intent(ResourceLibraryActivity.this, ScanAddressActivity.class);
                            // Request code 3 is the only code handleScanResult acts on, so these
                            // two numbers must change together.
                            startActivityForResult(intent, 3);
                        } else {
                            ToastUtils.showShort("需要相机权限!");
                        }
                    }
                });

    }

    /**
     * Must run after initView, since it uses the views found there. The project button starts
     * hidden, so it has no effect unless something makes it visible again.
     */
    private void init() {
        loadingDialog = new KProgressHUD(this);
        // The local IP and MAC are stored once here and sent to the PC in MP_GET_PCINFO and
        // PC_GeneralConnect.
        ConstDefine.localIp = NetworkUtils.getIpAddressByWifi();
        ConstDefine.localMac = getWlanMac();
        projectButton.setVisibility(View.GONE);
        configureWebSettings();
        fetchServerInfo("300");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // While projecting, leaving asks first, so the PC gets the exit and disconnect
                    // messages before the activity closes.
                    if (isProjecting) {
                        confirmExitProjection();
                    } else {
                        finish();
                    }
                }
            }
        });
        projectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isProjecting) {
                    requestCameraPermission();
                } else {
                    // This stop sequence matches confirmExitProjection, minus finish(). The PC is
                    // told to exit before the socket is closed.
                    projectButton.setText("投屏");
                    TcpUtil.getInstance().sendMessage("MP_MOBILESCREEN_EXIT");
                    TcpUtil.getInstance().sendMessage("MP_DISCONNECT_PC");
                    isProjecting = false;
                    screenProjector.stopProjection();
                    TcpUtil.getInstance().disconnect();
                }
            }
        });
    }

    private void initView() {
        backButton = findViewById(R.id.popLeftBack);
        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.tv_title);
        projectButton = findViewById(R.id.project);
    }

    /**
     * Gives the physical diagonal as pixels divided by dpi on each axis. For example, 1200x1920 px
     * at 240 dpi is 5 by 8 inches, so sqrt(89) is about 9.43.
     */
    public static double getScreenSizeInches(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        double x = 0, y = 0;
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        context.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        x = point.x / dm.xdpi;
        y = point.y / dm.ydpi;
        double inches = Math.sqrt(x * x + y * y);
        AppLog.log("Screen size " + roundTo(inches, 0));
        return inches;
    }

    /**
     * 扫码结果处理
     */
    private void handleScanResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 3: {
                String scanResult = data.getStringExtra("key_scan_ip");
                AppLog.log(scanResult);
                if (!TextUtils.isEmpty(scanResult)) {
                    // The scan text is pipe-separated, as LGQRCODE|<ip>|<port>. Any other prefix
                    // is ignored, and the dialog is not shown.
                    String[] splitData = scanResult.split("\\|");
                    if (splitData[0].equalsIgnoreCase("LGQRCODE")) {
                        ConstDefine.PC_VERSION_TYPE = -1;
                        ConstDefine.tcp_ip = splitData[1];
                        // Integer.valueOf throws if the third field is not numeric. Fewer than
                        // three fields throws an index error.
                        ConstDefine.tcp_port = Integer.valueOf(splitData[2]);
                        ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
                        loadingDialog.setLabel("正在连接教师端...").show();
                        // The one-second delay gives the dialog time to appear before the connect
                        // step runs in the handler.
                        handler.sendEmptyMessageDelayed(connectCheckWhat, 1000);
                    }
                }
                break;
            }
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ResourceLibraryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same-origin test used by StorageBridge to decide whether the loaded page may read or write
     * the stored values. It returns false when either URL is empty.
     */
    private boolean isHomeOrigin(String url) {
        String base = ConstDefine.RecourseLibraryUrl;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(base)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(base);
        // Scheme and host are compared without case, but ports must match exactly. Uri.getPort
        // returns -1 when no port is written, so an explicit :443 does not match an omitted port.
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(home.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(home.getHost())
                && page.getPort() == home.getPort();
    }

    /**
     * Rounds half up at the given scale. For example, 9.43 at scale 0 gives 9.0. It is used only
     * for the log line.
     */
    private static double roundTo(double x, int scale) {
        return new BigDecimal(x).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Looks for the interface named wlan0 and returns the first one with a non-empty hardware
     * address. Otherwise, including when lookup throws, it returns the fixed fallback string.
     */
    private String getWlanMac() {
        String wlanMac = "";
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface
                    .getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration
                        .nextElement();
                if (networkInterface != null
                        && networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    // 判断是否为wlan0网络接口(wifi)
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte m : macBytes) {
                            // Each byte becomes two lowercase hex digits plus a colon, so six
                            // bytes make 18 characters. The substring below removes the last colon
                            // to leave 17.
                            stringBuilder.append(String.format("%02x:", m));
                        }
                        wlanMac = stringBuilder.substring(0,
                                stringBuilder.length() - 1);
                        return wlanMac;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";

    }

    private void fetchServerInfo(String serverId) {
        // A library URL cached in ConstDefine from an earlier visit skips the network request and
        // the blocking dialog.
        if (!TextUtils.isEmpty(ConstDefine.RecourseLibraryUrl)) {
            loadHomePage();
            return;
        }
        loadingDialog
                .setLabel("正在初始化数据")
                .setCancellable(false)
                .show();
        // The dialog cannot be cancelled, so the screen stays blocked until one of these callbacks
        // runs. The result is cast to String and cached for later visits.
        CommonRequest.getServerInfo(ConstDefine.BasicPlatformWebUrl, "300",
                new CommonRequestCallback() {
                    @Override
                    public void success(Object result) {
                        loadingDialog.dismiss();
                        ConstDefine.RecourseLibraryUrl = (String) result;
                        loadHomePage();
                    }

                    @Override
                    public void fail() {
                        loadingDialog.dismiss();
                        ToastUtils.showShort("初始化失败，请稍后重试");
                        // Without a root URL there is nothing to load, so the activity closes.
                        finish();
                    }
                });
    }

    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void loadHomePage() {
        configureWebSettings();
        // The page receives a zoom hint: 0.6 on tablets and 1 on other devices.
        String scale = DeviceUtils.isTablet() ? "0.6" : "1";
        String webUrl = ConstDefine.RecourseLibraryUrl;
        String accessToken = CurrentUser.Token;
        // The root URL is concatenated directly, so it must end with a slash for the h5 path to
        // resolve.
        homeUrl = webUrl + "h5/#/pages/teachingPlan/index/index?lg_tk=" + accessToken + "&showType=LGOnlineStudy&scale=" + scale;
        // 地址中带有token，日志中只记录根地址
        AppLog.logInfo("作业地址:" + webUrl);
        // Built on every home load and seeded with the token and root URL. Pages can read these
        // through get, but only while on the home origin.
        StorageBridge storageBridge = new StorageBridge(getApplicationContext());
        storageBridge.values.put("token", accessToken);
        storageBridge.values.put("WeRootUrl", webUrl);
        webView.addJavascriptInterface(storageBridge, "AndroidStorage");
        //调试包允许进行JS调试
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setWebViewClient(webViewClient);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setEnabled(true);
        // Any file input in the page is cancelled at once. Passing null to the callback ends the
        // request, and returning true means the WebView does not open its own chooser.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                filePathCallback.onReceiveValue(null);
                return true;
            }
        });
        // Registered after the page settings and before loadUrl, so the first page load can
        // already see both bridges.
        webView.addJavascriptInterface(new DeviceBridge(getApplicationContext()), "AndroidDevice");
        webView.loadUrl(homeUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans or a missing result Intent stop here, so handleScanResult never sees a
        // null Intent.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        handleScanResult(requestCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (isProjecting) {
                confirmExitProjection();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any TCP traffic can start and removed in onDestroy, so the
        // MessageEvent subscriber only runs while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_host_web);
        initView();
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Points RecordManager back at the general web URL when this screen goes away.
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        // TCP text has the form <prefix>|<command>|<payload>. Index 1 is the command, and for
        // MT_GeneralConnect index 2 holds the PC's JSON. A message with fewer fields throws here.
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String msg = (String) messageEvent.getObject();
            AppLog.log(msg);
            String[] tcpSplit = msg.split("\\|");
            String cmd = tcpSplit[1];
            if (cmd.equals("MT_GeneralConnect")) {
                // 处理响应连接指令
                applyBasicInfo(tcpSplit[2]);
                // applyBasicInfo must run first, because initProjector reads the pcwidth, pcheight
                // and projection address it stores. The reply gives the PC this device's MAC, IP
                // and Bluetooth name.
                TcpUtil.getInstance().sendMessage("PC_GeneralConnect" + "|" + ConstDefine.localMac + "|" + ConstDefine.localIp + "|"
                        + Settings.Secure.getString(getContentResolver(), "bluetooth_name"));
                initProjector();
                screenProjector.startProjection();
            } else if (cmd.equals("MT_PCSCREEN_EXIT")) {//接入同屏退出指令
                projectButton.setText("投屏");
                isProjecting = false;
                // The PC ended projection, so only local state is reset. The TCP link stays open.
                screenProjector.stopProjection();
            }
        } else if (messageEvent.getMsgType().equals("TCP_CONNECT_SUCCESS")) {
            // Cancelling the timeout keeps the pending handler message from closing the new
            // socket. The PC-info request then prompts the MT_GeneralConnect reply.
            loadingDialog.dismiss();
            handler.removeMessages(connectTimeoutWhat);
            TcpUtil.getInstance().sendMessage("MP_GET_PCINFO" + "|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
        }
    }

    private void confirmExitProjection() {
        // Cancel leaves projection and the activity running. Sure runs the full stop sequence and
        // then finishes.
        DialogUtil.showDisconnectScreen(ResourceLibraryActivity.this, "当前正在投屏中，是否退出", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                TcpUtil.getInstance().sendMessage("MP_MOBILESCREEN_EXIT");
                TcpUtil.getInstance().sendMessage("MP_DISCONNECT_PC");
                isProjecting = false;
                screenProjector.stopProjection();
                TcpUtil.getInstance().disconnect();
                finish();
            }

            @Override
            public void callCancel() {

            }
        });
    }

    /**
     * 初始化投屏
     */
    private void initProjector() {
        // A new projector is built for each connect reply, using the size and address from
        // applyBasicInfo. isProjecting only becomes true once onStart fires, not when
        // startProjection is called.
        screenProjector = new ScreenProjectionManager(this, ConstDefine.pcwidth, ConstDefine.pcheight, ConstDefine.screen_projection_ip,
                ConstDefine.screen_projection_port, new ErrorListener() {
            @Override
            public void onStart() {
                AppLog.logTrace();
                projectButton.setText("断开投屏");
                isProjecting = true;
                TcpUtil.getInstance().sendMessage("MP_START_SCREEN");
                // MP_START_SCREEN goes to the PC before local recording starts.
                screenProjector.startRecording();
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void fail() {
                ToastUtils.showShort("投屏连接失败，请稍后重试!");
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Its methods are called from the page's JavaScript as AndroidDevice and run off the main
     * thread, so anything touching the WebView is posted with runOnUiThread.
     */
    public class DeviceBridge {
        private Context context;

        public DeviceBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public int getStatusBarHeight() {
            // Devices with a diagonal over 8.5 inches get a 30 dp inset and smaller ones get 15
            // dp. Both are returned in pixels.
            return getScreenSizeInches(ResourceLibraryActivity.this) > 8.5 ? SizeUtils.dp2px(30.0F) : SizeUtils.dp2px(15.0F);
        }

        @JavascriptInterface
        public void back() {
            // 在线程中执行ui线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLog.logTrace();
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (isProjecting) {
                            confirmExitProjection();
                        } else {
                            finish();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public String getAppName() {

            // A fixed app identifier that the page reads.
            return "onlineclass";
        }

        @JavascriptInterface
        public void goHome() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads the home URL built in loadHomePage, so the token and scale
                    // parameters stay the same.
                    webView.loadUrl(homeUrl);
                }
            });
        }

        @JavascriptInterface
        public void setTitleBarHeight(int height) {
            // Only logs the page's requested height next to the real status bar height. It does
            // not change the layout.
            AppLog.log(height + " " + BarUtils.getStatusBarHeight());
        }

    }

    /**
     * Exposed as AndroidStorage, a per-load key-value map that lives only in memory and is lost
     * when the activity goes away.
     */
    private class StorageBridge {
        /**
         * Read and written from the JavaScript bridge thread. Entries from set can replace the
         * seeded token and WeRootUrl.
         */
        private Map<String, String> values = new HashMap<>();
        private final Context context;

        public StorageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String get(String key) {
            // currentPageUrl is volatile because onPageStarted writes it on the main thread while
            // this check runs on the bridge thread. A denied read returns null.
            if (!isHomeOrigin(currentPageUrl)) {
                return null;
            }
            return values.get(key);
        }

        @JavascriptInterface
        public void set(String key, String value) {
            if (!isHomeOrigin(currentPageUrl)) {
                return;
            }
            values.put(key, value);
        }
    }

    /**
     * Tracks the current page URL for StorageBridge and posts messages 1 and 2 to the handler.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.logTrace();
            // Message 1 was posted five seconds after the page started. Removing it here cancels
            // it when the page finishes first.
            handler.removeMessages(1);

            handler.sendEmptyMessage(2);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Written before the page runs any script, so bridge calls from the new page are
            // checked against its own origin.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
            AppLog.logTrace();
            handler.sendEmptyMessageDelayed(1, 5000);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, never handed to another app, and focus is
            // reclaimed for keyboard input.
            view.loadUrl(url);
            view.requestFocus();
            return true;
        }
    };
}
