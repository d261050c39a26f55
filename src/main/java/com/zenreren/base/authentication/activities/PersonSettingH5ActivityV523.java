/*
 * Hosts a full-screen WebView that shows one of four account pages, chosen by the type extra
 * passed to start: types 1 and 2 load routes under the PORTAL_H5_URL preference, and types 3 and 4
 * load pages under the base server address with the current token. The page talks back through two
 * JavaScript objects: AndroidDevice, to close the screen or open a date-time picker, and
 * AndroidStorage, to read values seeded from native code. A file input on the page opens a bottom
 * photo dialog, and the gallery or camera result from TakePhoto is returned to the WebView's
 * pending file callback. A handler shows an error view if a page has not finished loading five
 * seconds after it starts.
 */
package com.zenreren.base.authentication.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.AppLog;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.view.BottomPhotoDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;

public class PersonSettingH5ActivityV523 extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private WebView webView;
    private KProgressHUD progressHud;
    private String selectedDateText;
    private TextView errorView;
    private String pageUrl;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    /**
     * At most one file-chooser callback is pending at a time; it is cleared by takeSuccess or
     * cancelFileCallbacks. Only uriArrayCallback receives a live callback here, and uriCallback is
     * only ever reset to null.
     */
    private ValueCallback<Uri> uriCallback;
    private ValueCallback<Uri[]> uriArrayCallback;

    /**
     * Message 1 shows the error view and message 2 hides it; the web client posts 1 with a delay
     * when a page starts and withdraws it when the page finishes.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    errorView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    errorView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * onCreate builds a page URL only for type values 1 to 4.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PersonSettingH5ActivityV523.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private String formatDateTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // The pattern gives a four-digit year, two-digit month and day and 24-hour time to the
        // minute, with no seconds, matching the picker columns that are shown.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(date);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressHud.dismiss();
            AppLog.trace();
            // Removing the pending message 1 before posting 2 means a page that finishes within
            // five seconds never shows the error view, and one that finishes later has the view
            // hidden again.
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessage(2);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLog.trace();
            // If onPageFinished does not follow within 5000 ms, message 1 shows the error view.
            uiHandler.sendEmptyMessageDelayed(1, 5000);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link whose host does not match is handed to whatever external app handles
            // ACTION_VIEW; when none exists the click is logged and dropped. Returning true keeps
            // the WebView from loading it in either case.
            if (!isTrustedUrl(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.i("PersonSettingH5ActivityV523", "no activity for url");
                }
                return true;
            }
            // A link with a matching host loads in this same WebView and takes focus, so inputs on
            // the page keep working.
            view.loadUrl(url);
            view.requestFocus();
            return true;
        }
    };

    private boolean isTrustedUrl(String url) {
        // A null URL, or one with no host such as a relative or javascript: link, is not accepted.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Only the host is compared, ignoring case, so a link on the same host as pageUrl but with
        // a different scheme, path or letter case still matches.
        if (pageUrl != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
            return true;
        }
        // Falls back to the host of the configured base server address, which the type 3 and 4
        // pages are built from.
        String address = new AddressOperater(this).getBaseAddress();
        return address != null && host.equalsIgnoreCase(Uri.parse(address).getHost());
    }

    /**
     * 安卓与JS通信接口
     */
    public class DeviceJsBridge {
        private Context context;

        public DeviceJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getAppName() {
            return "onlineclass";
        }

        @JavascriptInterface
        public void showDateSelect() {
            // 开始选择日期
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDateTimePicker();
                }
            });
        }

        @JavascriptInterface
        public void back() {
            // back, goBack, goHome and publishSuccess all end the same way, by closing this
            // screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void goHome() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void publishSuccess() {
            // 发布成功后
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public int getStatusBarHeight() {
            // Returns the constant 60 rather than a measured status bar height.
            return 60;
        }
    }

    /**
     * An in-memory key/value map exposed to the page as AndroidStorage; onCreate seeds token and
     * WeRootUrl, and the values last only as long as this bridge object. get returns null for an
     * unknown key.
     */
    private class WebStorageBridge {
        private final Context context;
        private Map<String, String> storage = new HashMap<>();

        public WebStorageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String get(String key) {
            return storage.get(key);
        }

        @JavascriptInterface
        public void set(String key, String value) {
            storage.put(key, value);
        }
    }

    private void configureWebSettings() {
        // JavaScript has to be on for both bridges and for the date callback to reach the page.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true); // 启用或禁用DOM存储API
        webSettings.setJavaScriptEnabled(true); // 是否允许执行Js，默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 是否允许通过Js代码打开新窗口，默认为false
    }

    private void showDateTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // startDate is today at the current hour plus five minutes; Calendar's lenient set carries
        // the overflow, so 10:58 becomes 11:03 on the same day.
        Calendar startDate = Calendar.getInstance();
        // 设置起始日期
        startDate.set(selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH),
                selectedDate.get(Calendar.HOUR_OF_DAY),
                selectedDate.get(Calendar.MINUTE) + 5);

        // endDate is the same day one month ahead, keeping the current time of day because
        // set(year, month, day) leaves hour and minute alone; month 11 plus 1 rolls into January
        // of the next year.
        Calendar endDate = Calendar.getInstance();
        // 设置结束时间
        endDate.set(selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH) + 1,
                selectedDate.get(Calendar.DAY_OF_MONTH));

        new TimePickerBuilder(PersonSettingH5ActivityV523.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen value is stored and passed to the page's global selectDateTime
                // function as a quoted string.
                selectedDateText = formatDateTime(date);
                AppLog.debug(selectedDateText);
                webView.loadUrl("javascript:selectDateTime('" + selectedDateText + "')");
            }
        }).setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#0099ff"))
                .setRangDate(startDate, endDate) // 设置时间区间
                .setType(new boolean[]{true, true, true, true, true, false})
                .build()
                .show();
    }

    public static void setImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup contentView = (ViewGroup) window.getDecorView();
        // Lets content draw under a transparent status bar, so the web page fills the whole
        // window.
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void showPhotoDialog() {
        BottomPhotoDialog bottomPhotoDialog = new BottomPhotoDialog(new BottomPhotoDialog.PhotoActionListener() {
            @Override
            public void onSelectPhoto() {
                // Both sources compress to at most 200 * 1024 = 204800 bytes and 1200 pixels, and
                // the path later handed to the page is the compressed image.
                CompressConfig config = new CompressConfig.Builder().setMaxSize(200 * 1024).setMaxPixel(1200).create();
                getTakePhoto().onEnableCompress(config, true);
                // getTakePhoto on the line above creates takePhoto if needed, so the field is set
                // before this call.
                takePhoto.onPickFromGallery();
            }

            @Override
            public void onTakePhoto() {
                // Capture writes to a new file named by the current millisecond in a temp folder
                // under external storage, creating the folder on first use.
                final File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                CompressConfig config = new CompressConfig.Builder().setMaxSize(200 * 1024).setMaxPixel(1200).create();
                getTakePhoto().onEnableCompress(config, true);
                takePhoto.onPickFromCapture(imageUri);
            }
        }) {
            @Override
            public void onCancel(@NonNull DialogInterface dialog) {
                super.onCancel(dialog);
                cancelFileCallbacks();
            }
        };
        bottomPhotoDialog.show(getSupportFragmentManager(), "photo");
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Built once and bound through TakePhotoInvocationHandler with this activity as
            // listener, so calls that need permissions pass through invoke first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            TakePhotoOptions takePhotoOptions = new TakePhotoOptions.Builder().create();
            takePhotoOptions.setCorrectImage(true);
            takePhoto.setTakePhotoOptions(takePhotoOptions);
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // When the permission check has to wait for the user, invokeParam is kept so
        // onRequestPermissionsResult can resume the same call.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results arrive here and are forwarded so TakePhoto can report
        // takeSuccess, takeCancel or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TakePhoto receives the saved state before the layout is set, the counterpart of
        // onSaveInstanceState below.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity_person_setting_h5);
        webView = findViewById(R.id.web_view);

        errorView = findViewById(R.id.tv_error);
        setImmersiveStatusBar(this);

        progressHud = new KProgressHUD(this);
        progressHud.setLabel("正在初始化页面数据...")
                .show();
        configureWebSettings();

        AddressOperater addressOperater = new AddressOperater(this);
        String address = addressOperater.getBaseAddress();
        String token = CurrentUser.Token;
        // A missing type extra defaults to 1.
        int type = getIntent().getIntExtra("type", 1);
        String scale = "1";
        // Tablets get scale 0.7 instead of 1, which the type 3 and 4 pages receive as the scale
        // query parameter.
        boolean bigger = DeviceUtils.isTablet();
        if (bigger) {
            scale = "0.7";
        }
        if (type == 1) {
            //重置密码
            this.pageUrl = SPUtils.getInstance().getString("PORTAL_H5_URL", "http://m.school-portal.example/") + "#/retrievePassword?baseServerUrl=" + address;
        } else if (type == 2) {
            //注册
            this.pageUrl = SPUtils.getInstance().getString("PORTAL_H5_URL", "http://m.school-portal.example/") + "#/register?openType=callMsg";

        } else if (type == 3) {
            //安全中心
            this.pageUrl = address + "/mobile/index.html#/pages/personalCenter/securityCenter/index?lg_tk=" + token + "&mainIcon=hidden&openType=callMsg&showType=LGOnlineStudy&scale=" + scale;
        } else if (type == 4) {
            //个人基本信息设置
            this.pageUrl = address + "/mobile/index.html#/pages/personalCenter/basicSetting/basicSetting?lg_tk="+ token  + "&mainIcon=hidden&showType=LGOnlineStudy&scale=" + scale;
        }
        AppLog.info("发布作业地址:" + pageUrl);
        // The storage bridge is filled before it is attached and before the delayed load, so the
        // page can read token and WeRootUrl as soon as it runs.
        WebStorageBridge bridge = new WebStorageBridge(this);
        bridge.set("token", token);
        bridge.set("WeRootUrl", address);
        webView.addJavascriptInterface(bridge, "AndroidStorage");
        // Remote WebView debugging is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setWebViewClient(webViewClient);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            // Android 5.0 如何调用网页上传文件控件
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> pathCallback, FileChooserParams fileChooserParams) {
                // The callback is kept for takeSuccess or cancelFileCallbacks, and returning true
                // tells the WebView this code handles the chooser.
                uriArrayCallback = pathCallback;
                showPhotoDialog();
                return true;
            }
        });

        webView.addJavascriptInterface(new DeviceJsBridge(this), "AndroidDevice");
        // The first load waits 1000 ms after setup, and pageUrl is read when the runnable runs,
        // not when it is posted.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(pageUrl);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        // Clearing the handler drops a pending delayed message 1, so it cannot reach the views
        // after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome along with the stored invokeParam, so a waiting TakePhoto
        // call can go on or fail.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        getTakePhoto().onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only one callback receives the compressed file's URI; both fields are then cleared so
        // the same callback is never answered twice.
        if (uriCallback != null) {
            uriCallback.onReceiveValue(Uri.fromFile(new File(result.getImage().getCompressPath())));
        } else if (uriArrayCallback != null) {
            Uri[] uris = new Uri[1];
            uris[0] = Uri.fromFile(new File(result.getImage().getCompressPath()));
            uriArrayCallback.onReceiveValue(uris);
        }
        uriCallback = null;
        uriArrayCallback = null;
    }

    private void cancelFileCallbacks() {
        // Answering with null closes the pending chooser, which the WebView expects before it will
        // show another one.
        if (uriCallback != null) {
            uriCallback.onReceiveValue(null);
            uriCallback = null;
        }
        if (uriArrayCallback != null) {
            uriArrayCallback.onReceiveValue(null);
            uriArrayCallback = null;
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void takeCancel() {
        Log.i("PersonSettingH5ActivityV523", getResources().getString(org.devio.takephoto.R.string.msg_operation_canceled));
        // Cancel and failure both release the page's callback with null, as dismissing the dialog
        // does.
        cancelFileCallbacks();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("PersonSettingH5ActivityV523", "takeFail:" + msg);
        cancelFileCallbacks();
    }
}
