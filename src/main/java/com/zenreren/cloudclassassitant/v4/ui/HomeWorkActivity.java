/*
 * Hosts the homework web app in a WebView and links it to native pickers and navigation. init
 * first makes sure ConstDefine.RecourseLibraryUrl is known, fetching it through loadServerInfo
 * when it is empty. loadPage then builds the page URL from the intent's launch type and extras.
 * The page talks back through two JavaScript objects: AndroidStorage holds the token and root URL,
 * and AndroidDevice opens the date picker, goes back, reloads the start page or closes the screen.
 * File inputs in the page are answered from a native media picker, whose result arrives in
 * onActivityResult and goes back through the stored filePathCallback.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.ApiService;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.SubSystemServerInfo;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import logging.AppLog;

import rx.RxSchedulers2;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import record.RecordManager;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

public class HomeWorkActivity extends BaseActivity {
    private WebView webView;
    /**
     * The callback the page's file input is waiting on; it is set in onShowFileChooser and
     * answered in onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private KProgressHUD progressHud;
    /**
     * Cap passed to the media picker; onShowFileChooser resets it to 1 for a single-file input and
     * to 8 otherwise.
     */
    private int maxSelectCount = 8;//图片最大张数
    private int selectedCount = 0;
    private int extraCount = 0;
    private int fileChooserMode;
    private final int minValue = 0;
    private final int maxValue = 1;
    private String htmlUrl;
    /**
     * Last deadline picked in the date-time picker, formatted as yyyy-MM-dd HH:mm; it stays empty
     * until a pick is made, and the page reads it through AndroidDevice.getDeadline.
     */
    private String deadline = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the RecordManager base URL back to ConstDefine.WebUrl, because loadServerInfo
        // points it at the base address and then at the resource library URL while this screen is
        // open.
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
    }

    private void initView() {
        webView = findViewById(R.id.web_view);

    }


    private void showDateTimePicker() {

        // The selectable range runs from five minutes after now to the same day next month.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar is lenient, so minute + 5 rolls over: at 10:58 the earliest pick is 11:03.
        // Seconds keep the value they had from getInstance.
        endDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE) + 5);
        Calendar maxEndDate = Calendar.getInstance();
        // Only year, month and day are set, so the upper bound keeps the current time of day. A
        // day past the next month's length rolls forward into the month after it.
        maxEndDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DAY_OF_MONTH));


        // The type flags show year, month, day, hour and minute but not seconds, which matches the
        // minute precision of formatDate.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen time is kept for getDeadline and also pushed straight into the page's
                // selectDateTime function.
                deadline = formatDate(date);
                webView.loadUrl("javascript:selectDateTime('" + deadline + "')");
                AppLog.e(deadline);

            }
        }).setCancelColor(Color.parseColor("#999999")).setSubmitColor(Color.parseColor("#0099ff")).setRangDate(endDate, maxEndDate).setType(new boolean[]{true, true, true, true, true, false}).build().show();
    }

    private void openMediaPicker() {
        // Captured photos are saved through the app's FileProvider authority under a temp folder.
        SaveStrategy saveStrategy = new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider", "zenreren/temp");
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofImage());
        // Grid cells are a fifth of the screen width minus 5 px; a 1080 px wide screen gives 216 -
        // 5 = 211.
        AlbumSetting albumSetting = new AlbumSetting(true).mimeTypeSet(MimeType.ofImage()).countable(true).gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5).originalEnable(true).maxOriginalSize(10);

        GlobalSetting globalSetting = MultiMediaSetting.from(this).choose(MimeType.ofAll());
        globalSetting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        globalSetting.albumSetting(albumSetting);
        globalSetting.cameraSetting(cameraSetting);
        // Selection is capped by maxSelectCount, and the result returns to onActivityResult under
        // request code 236, which that method checks.
        globalSetting.allStrategy(saveStrategy).imageEngine(new Glide4Engine()).maxSelectablePerMediaType(maxSelectCount, maxSelectCount, 1, 0, 0, 0, 0).forResult(236);
    }

    private void init() {

        progressHud = new KProgressHUD(this);

        initWebSettings();
        // An empty URL routes the screen through loadServerInfo, which stores the URL and then
        // calls loadPage; a URL already stored by an earlier fetch loads the page at once.
        if (ConstDefine.RecourseLibraryUrl.equals("")) {
            // 请求数据
            loadServerInfo("300");

        } else {
            loadPage();
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, HomeWorkActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens an existing task; loadPage reads taskID only when type is 3.
     */
    public static void startWithTask(Context context, String name, String subjectID, String taskID, int type) {
        Intent intent = new Intent(context, HomeWorkActivity.class);
        intent.putExtra("subjectName", name);
        intent.putExtra("subjectID", subjectID);
        intent.putExtra("taskID", taskID);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Opens the publish form for a class schedule; loadPage uses these extras when type is 2.
     */
    public static void startWithSchedule(Context context, String name, String subjectID, String scheduleID, String ClassHourName, String ClassHourNO, String classDate, String courseNo, int type) {
        Intent intent = new Intent(context, HomeWorkActivity.class);
        intent.putExtra("subjectName", name);
        intent.putExtra("subjectID", subjectID);
        intent.putExtra("scheduleID", scheduleID);
        intent.putExtra("classHourName", ClassHourName);
        intent.putExtra("classHourNO", ClassHourNO);
        intent.putExtra("courseNO", courseNo);
        intent.putExtra("classDate", classDate);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    /**
     * Asks the base server for the sub-system address list of the given service code and takes one
     * entry from it as the resource library URL.
     */
    private void loadServerInfo(String ServiceCode) {
        AddressOperater addressOperater = new AddressOperater(getApplicationContext());
        String baseAddress = addressOperater.getBaseAddress();
        // The guard keeps an already visible HUD from being shown a second time.
        if (!progressHud.isShowing()) {
            progressHud.setLabel("正在配置服务器信息！").show();
        }
        AppLog.e(baseAddress);
        RecordManager.getInstance().config().setBaseUrl(baseAddress);

        com.allen.library.RxHttpUtils.createApi("get_sub_system_server", baseAddress, ApiService.class).getServiceBasic(ServiceCode, "").compose(RxSchedulers2.ioMain()).subscribe(new com.allen.library.observer.CommonObserver<String>() {
            @Override
            protected void onError(String errorMsg) {
                progressHud.dismiss();
                AppLog.e(errorMsg);
                // The page cannot be built without the server info, so the screen closes and shows
                // a toast.
                finish();
                ToastUtils.showShort("获取服务器信息失败,稍后重试");
            }

            @Override
            protected void onSuccess(String json) {
                progressHud.dismiss();
                // The reply is XML; it is converted to JSON so that Gson can map it onto
                // SubSystemServerInfo.
                String replace = new XmlToJson.Builder(json).build().toJson().toString();
                AppLog.info(replace);
                SubSystemServerInfo subSystemServerInfo = new Gson().fromJson(replace, SubSystemServerInfo.class);

                // Only a reply with a string list goes further. The entry at index 3 becomes the
                // library URL, is stored in ConstDefine so later opens skip this fetch, and
                // becomes the RecordManager base URL before the page loads.
                if (subSystemServerInfo.getArrayOfString().getString() != null) {
                    AppLog.info(subSystemServerInfo.getArrayOfString().getString().get(3).getContent());
                    ConstDefine.RecourseLibraryUrl = subSystemServerInfo.getArrayOfString().getString().get(3).getContent();
                    RecordManager.getInstance().config().setBaseUrl(ConstDefine.RecourseLibraryUrl);
                    loadPage();

                }

            }

            @Override
            protected boolean isHideToast() {
                return true;
            }
        });


    }

    /**
     * 格式化时间
     */
    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Produces minute-precision, 24-hour text, the form the page receives through
        // selectDateTime and getDeadline.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    private void initWebSettings() {
        WebSettings mWebSettings = webView.getSettings();
        // DOM storage and JavaScript must be on for the single-page app loaded here, whose routes
        // sit after the # in the URL.
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);//启用js
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//可以开窗
    }

    private void loadPage() {

        initWebSettings();
        String WebUrl = ConstDefine.RecourseLibraryUrl;
        String token = CurrentUser.Token;
        String subjectName = getIntent().getStringExtra("subjectName");
        String subjectID = getIntent().getStringExtra("subjectID");
        String scheduleID = getIntent().getStringExtra("scheduleID");
        String classHourName = getIntent().getStringExtra("classHourName");
        String classHourNO = getIntent().getStringExtra("classHourNO");
        String courseNO = getIntent().getStringExtra("courseNO");
        String classDate = getIntent().getStringExtra("classDate");
        String taskID = getIntent().getStringExtra("taskID");
        // The launch type defaults to 1, the homework list, when the extra is missing, as it is
        // with start(Context).
        int type = getIntent().getIntExtra("type", 1);


        String scale = "1";
        // Tablets get scale 0.6 and phones get 1, passed to the page as the scale parameter.
        if (DeviceUtils.isTablet()) {
            scale = "0.6";
        }

        // Type picks the page: 1 the homework index, 2 the publish form with schedule details, and
        // 3 the going page for TaskID. Any other value leaves htmlUrl unchanged.
        if (type == 1) {
            htmlUrl = WebUrl + "h5/index.html#/pages/homework/index/index?lg_tk=" + token + "&showType=LGOnlineStudy&scale=" + scale;
        } else if (type == 2) {
            // Below version 6411 the SubjectID parameter carries the subjectID extra; from 6411 on
            // it carries the courseNO extra instead.
            if (ConstDefine.SERVER_VERSION < 6411) {
                htmlUrl = WebUrl + "/h5/index.html#/pages/homework/publishHw/index?lg_tk=" + token + "&showType=LGOnlineStudy&scale=" + scale + "&SubjectName=" + subjectName + "&SubjectID=" + subjectID + "&ScheduleID=" + scheduleID + "&ClassHourName=" + classHourName + "&ClassHourNO=" + classHourNO + "&ClassDate=" + classDate;
            } else {

                htmlUrl = WebUrl + "/h5/index.html#/pages/homework/publishHw/index?lg_tk=" + token + "&showType=LGOnlineStudy&scale=" + scale + "&SubjectName=" + subjectName + "&SubjectID=" + courseNO + "&ScheduleID=" + scheduleID + "&ClassHourName=" + classHourName + "&ClassHourNO=" + classHourNO + "&ClassDate=" + classDate;

            }
        } else if (type == 3) {
            htmlUrl = WebUrl + "/h5/index.html#/pages/homework/going/index?lg_tk=" + token + "&showType=LGOnlineStudy&scale=" + scale + "&TaskID=" + taskID;
        }
        // The page URL carries the login token, so only the server address is logged
        AppLog.info("作业地址:" + WebUrl);
        // The page can read these values through AndroidStorage.get with the keys token and
        // WeRootUrl, and it can add its own through set.
        JsStorageBridge bridge = new JsStorageBridge(getApplicationContext());

        bridge.set("token", token);
        bridge.set("WeRootUrl", WebUrl);


        webView.addJavascriptInterface(bridge, "AndroidStorage");


        // Remote debugging is switched on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); // 控制台调试
        // webViewClient keeps server links inside the WebView and hands all other links to outside
        // apps.
        webView.setWebViewClient(webViewClient);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {


                // MODE_OPEN means the input takes a single file, so the picker is limited to one;
                // other modes allow up to 8.
                fileChooserMode = fileChooserParams.getMode();
                AppLog.e(fileChooserParams.getMode());
                HomeWorkActivity.this.filePathCallback = filePathCallback;
                if (fileChooserMode == WebChromeClient.FileChooserParams.MODE_OPEN) {
                    maxSelectCount = 1;
                } else {
                    maxSelectCount = 8;
                }
                openMediaPicker();
                // Returning true tells the WebView that this activity will deliver the result, so
                // filePathCallback must later get a value, which onActivityResult sends.
                return true;
            }
        });


        JsDeviceBridge deviceBridge = new JsDeviceBridge(getApplicationContext());
        webView.addJavascriptInterface(deviceBridge, "AndroidDevice");
        // Both interfaces are added before loadUrl, so they are already in place for this first
        // load.
        webView.loadUrl(htmlUrl);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled or failed result answers the file input with null, before the request code
        // is checked, which releases the page's chooser.
        if (resultCode != RESULT_OK) {
            filePathCallback.onReceiveValue(null);
            return;
        }

        if (requestCode == 236) {

            List<LocalFile> selected = MultiMediaSetting.obtainLocalFileResult(data);
            if (selected != null && selected.size() > 0 && filePathCallback != null) {
                Uri[] uris = new Uri[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    uris[i] = Uri.fromFile(new File(selected.get(i).getPath()));
                }

                selectedCount += selected.size();
                filePathCallback.onReceiveValue(uris);
                AppLog.e(selected.get(0).getPath());
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
        }

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.d();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLog.d();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both branches return true, so the WebView never navigates by itself; server pages
            // are loaded here and then focused.
            if (isServerPage(url)) {
                view.loadUrl(url);
                view.requestFocus();
            } else {
                openOutside(url);
            }
            return true;
        }
    };

    /**
     * A URL counts as a server page only when its scheme, host (ignoring case) and port all match
     * the library URL. Uri.getPort gives -1 when no port is written, so a URL with an explicit
     * default port does not match one without a port.
     */
    private boolean isServerPage(String url) {
        if (url == null || ConstDefine.RecourseLibraryUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(ConstDefine.RecourseLibraryUrl);
        String baseHost = base.getHost();
        String baseScheme = base.getScheme();
        return baseHost != null && baseScheme != null
                && baseHost.equalsIgnoreCase(target.getHost())
                && baseScheme.equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    /**
     * ACTION_VIEW hands the URL to whatever app handles it; if no app does, the error is only
     * logged.
     */
    private void openOutside(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            AppLog.e(e.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and closes the screen only when the page has
        // nowhere left to go back.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    private class JsStorageBridge {

        /**
         * Plain map shared with the page; its get and set are called from the WebView's JavaScript
         * thread, not the main thread.
         */
        private Map<String, String> values = new HashMap<String, String>();
        private final Context context;

        public JsStorageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String get(String key) {
            return values.get(key);
        }

        @JavascriptInterface
        public void set(String key, String value) {
            values.put(key, value);
        }
    }

    /**
     * Exposed to the page as AndroidDevice; each method here is annotated, so the page's
     * JavaScript can call all of them.
     */
    public class JsDeviceBridge {

        private Context context;

        public JsDeviceBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getAppName() {
            return "cloudclassassitant";
        }

        @JavascriptInterface
        public String getDeadline() {

            return deadline;
        }

        @JavascriptInterface
        public int getStatusBarHeight() {
            return 60;
        }

        @JavascriptInterface
        public void setTitleBarHeight(int height) {
            AppLog.e(height + " " + BarUtils.getStatusBarHeight());
        }

        @JavascriptInterface
        public void showDateSelect() {
            // JavaScript interface calls arrive off the main thread, so UI work such as showing
            // the picker is posted with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDateTimePicker();
                }
            });
        }


        @JavascriptInterface
        public void back() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLog.d();
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        HomeWorkActivity.this.finish();
                    }
                }
            });
        }

        /**
         * 发布成功
         */
        @JavascriptInterface
        public void publishSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Inside this Runnable, finish() resolves to JsDeviceBridge.finish below, so a
                    // successful publish also posts the REFRESH_WORK event when the screen closes.
                    finish();
                }
            });
        }


        @JavascriptInterface
        public void goHome() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads the start URL that loadPage built, taking the page back to its first
                    // screen.
                    webView.loadUrl(htmlUrl);
                }
            });

        }

        @JavascriptInterface
        public void finish() {
            AppLog.e("finish");

            HomeWorkActivity.this.finish();
            // Posts REFRESH_WORK on the default EventBus so that subscribers can react to this
            // screen closing.
            EventBus.getDefault().post(new MessageEvent("REFRESH_WORK", null));
        }
    }


}
