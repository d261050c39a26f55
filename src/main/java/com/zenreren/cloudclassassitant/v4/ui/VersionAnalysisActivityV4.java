/*
 * Startup step that resolves the server addresses and version, then routes to MainActivityV4 or
 * ConnectActivity. init reads the base address and stores it in ConstDefine.BasicPlatformWebUrl,
 * then loadSystemIdInfo asks for the sub-system list. If a sub-system address comes back it
 * becomes ConstDefine.WebUrl; otherwise fetchWebUrl asks getServerInfo for it. Both paths go on to
 * fetchServerVersion and parseServerVersion, which store ConstDefine.SERVER_VERSION and then call
 * navigateByVersion or navigateAfterServerInfo. Most failures send message 1 to ErrorHandler,
 * which shows a toast, logs out, opens the login screen and finishes the activity.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.cloudclassassitant.common.CommonRequestCallback;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.ui.ConnectActivity;
import com.zenreren.cloudclassassitant.util.CommonRequest;
import app.util.StringCodec;
import com.zenreren.cloudclassassitant.v4.bean.SystemIdInfoBean;
import com.zenreren.cloudclassassitant.v4.common.BasicPlatformResultV4;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppInfoUtil;

import alratia.api.CloudApiCalls;
import logging.AppLog;
import record.RecordManager;

/**
 * WebSocket选择连接
 */
public class VersionAnalysisActivityV4 extends BaseActivity {

    /**
     * Read once in init and reused by fetchWebUrl as the address it queries.
     */
    private String baseAddress;
    private LoginOperate loginOperate;
    private KProgressHUD progressHud;
    /**
     * Created with the activity and holding it only weakly, so queued messages do not keep a
     * destroyed activity alive.
     */
    private final ErrorHandler errorHandler = new ErrorHandler(this);

    private void init() {
        CrashReport.initCrashReport(getApplicationContext(), "", false);
        progressHud = new KProgressHUD(this);
        // The HUD stays up until a navigation callback or fetchWebUrl's fail path dismisses it;
        // onDestroy dismisses it if it is still showing.
        progressHud.setLabel("").setCancellable(false).show();

        AddressOperater addressOperater = new AddressOperater(this);
        baseAddress = addressOperater.getBaseAddress();

        RecordManager.getInstance().config();

        //app基础平台地址
        ConstDefine.BasicPlatformWebUrl = baseAddress;

        loginOperate = new LoginOperate(VersionAnalysisActivityV4.this);

        //处理异常情况
        if (TextUtils.isEmpty(baseAddress)) {
            ToastUtils.showShort("");
            errorHandler.sendEmptyMessage(1);
            return;
        }

        //基础平台地址
        if (!AppInfoUtil.isClassYunAddress(VersionAnalysisActivityV4.this)) {
            // CurrentUser.SchoolUrl is overwritten only when AppInfoUtil.isClassYunAddress returns
            // false.
            CurrentUser.SchoolUrl = baseAddress;
        }

        // Starts the chain with an empty SystemId. That value is passed down unchanged and later
        // picks the JSON field in parseServerVersion and the navigation method.
        loadSystemIdInfo("");
    }


    /**
     * With an empty SystemId the status is read from "errCode", otherwise from "code"; 0 means
     * success. For example, data "6500" stores 6500 and navigates, while data "0" or "" stores -1
     * and sends message 1. A JSONException is only printed and sends no message.
     */
    private void parseServerVersion(String Result, String SystemId) {
        int code = 0;
        try {
            if (SystemId.equals("")) {
                code = new JSONObject(Result).getInt("errCode");
            } else {
                code = new JSONObject(Result).getInt("code");
            }

            if (code == 0) {
                String data = new JSONObject(Result).getString("data");

                int version = (data != null && !data.equals("")) ? Integer.valueOf(data) : -1;
                if (version <= 0) {
                    ConstDefine.SERVER_VERSION = -1;
                    errorHandler.sendEmptyMessage(1);
                    return;
                }

                // Logs the previous value, before it is overwritten below.
                AppLog.error("ConstDefine.SERVER_VERSION " + ConstDefine.SERVER_VERSION);
                ConstDefine.SERVER_VERSION = version;
                // The version is also persisted under the key "SERVER_VERSION" in the default
                // SPUtils store.
                SPUtils.getInstance().put("SERVER_VERSION", ConstDefine.SERVER_VERSION);

                if (SystemId.equals("")) {
                    navigateByVersion();
                } else {
                    navigateAfterServerInfo();
                }
            } else {
                errorHandler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据systemid获取webservice地址
     */
    private void loadSystemIdInfo(String SystemId) {
        AppLog.trace();

        String Data = "";
        // The user id argument is the MD5 hex digest of a fixed literal, reversed; it does not
        // depend on the signed-in user.
        String UserId = "000";
        UserId = StringCodec.md5Hex(UserId);
        String UserIdRe = new StringBuilder(UserId).reverse().toString();
        CloudApiCalls.loadSubSystems(Data, UserIdRe, SystemId, "", new LgyResultCallback<BasicPlatformResultV4<List<SystemIdInfoBean>>>() {
            @Override
            public void onSuccess(BasicPlatformResultV4<List<SystemIdInfoBean>> result) {
                // Success needs errCode 0 and a non-empty list; only the first entry's WebSocket
                // server address is used.
                if (result.getErrCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                    ConstDefine.WebUrl = result.getData().get(0).getWsSvrAddr();
                    // The RecordManager base URL is kept in step with ConstDefine.WebUrl whenever
                    // that is set.
                    RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
                    fetchServerVersion(SystemId);
                } else {
                    // A non-success result and a failed request both fall back to fetchWebUrl.
                    fetchWebUrl();
                }
            }

            @Override
            public void onFail(String error) {
                AppLog.error(error);
                fetchWebUrl();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void logOutAndGoToLogin() {
        loginOperate.logOut();
        loginOperate.goToLoginActivity(VersionAnalysisActivityV4.this, null, null);
    }

    /**
     * The handler is static and holds the activity only through a WeakReference; once that
     * activity has been collected, messages are ignored.
     */
    private static class ErrorHandler extends Handler {
        private final WeakReference<VersionAnalysisActivityV4> activityRef;

        private ErrorHandler(VersionAnalysisActivityV4 activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            VersionAnalysisActivityV4 activity = activityRef.get();
            // Only message 1 is acted on; any other value is passed to the base Handler and
            // otherwise ignored.
            if (activity != null && msg.what == 1) {
                ToastUtils.showShort("获取服务器版本出错，请稍后重试");
                activity.logOutAndGoToLogin();
                activity.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the HUD's window from outliving the activity on paths that never
        // dismissed it.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    private void fetchWebUrl() {
        CommonRequest.getServerInfo(baseAddress, "", new CommonRequestCallback() {
            @Override
            public void fail() {
                progressHud.dismiss();
                AppLog.error("获取服务器版本出错，请稍后重试");
                errorHandler.sendEmptyMessage(1);
            }

            @Override
            public void success(Object result) {
                // The result is cast to String; only a non-empty address continues, and
                // fetchServerVersion then gets an empty SystemId, so parsing reads "errCode".
                String WebUrl = (String) result;
                if (!TextUtils.isEmpty(WebUrl)) {
                    ConstDefine.WebUrl = WebUrl;
                    RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
                    fetchServerVersion("");
                } else {
                    AppLog.error("获取服务器版本出错，请稍后重试");
                    errorHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * The version is routed only after getZmqSendPort succeeds; its result is not read here.
     * Versions of 6411 or more, except 10086, and versions from 5411 to 6299 open MainActivityV4;
     * all others open ConnectActivity. For example, 6500 and 5500 go to main, while 6350, 10086
     * and 5000 go to ConnectActivity.
     */
    private void navigateByVersion() {
        CommonRequest.getZmqSendPort(new CommonRequestCallback() {
            @Override
            public void fail() {
                progressHud.dismiss();
                errorHandler.sendEmptyMessage(1);
                // Both message 1 and this finish apply; the handler still runs later while the
                // finishing activity remains reachable.
                finish();
            }

            @Override
            public void success(Object result) {
                progressHud.dismiss();
                AppLog.error("ConstDefine.SERVER_VERSION  " + ConstDefine.SERVER_VERSION);
                if (ConstDefine.SERVER_VERSION >= 6411 && ConstDefine.SERVER_VERSION != 10086) {
                    Intent intent = new Intent(VersionAnalysisActivityV4.this, MainActivityV4.class);
                    startActivity(intent);
                } else if (ConstDefine.SERVER_VERSION < 6300 && ConstDefine.SERVER_VERSION >= 5411) {
                    Intent intent = new Intent(VersionAnalysisActivityV4.this, MainActivityV4.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VersionAnalysisActivityV4.this, ConnectActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    private void navigateAfterServerInfo() {
        // Uses the same version routing as navigateByVersion, but it runs after getServerInfo
        // succeeds instead of getZmqSendPort.
        CommonRequest.getServerInfo("", new CommonRequestCallback() {
            @Override
            public void fail() {
                progressHud.dismiss();
                errorHandler.sendEmptyMessage(1);
                finish();
            }

            @Override
            public void success(Object result) {
                progressHud.dismiss();
                AppLog.error("ConstDefine.SERVER_VERSION  " + ConstDefine.SERVER_VERSION);
                if (ConstDefine.SERVER_VERSION >= 6411 && ConstDefine.SERVER_VERSION != 10086) {
                    Intent intent = new Intent(VersionAnalysisActivityV4.this, MainActivityV4.class);
                    startActivity(intent);
                } else if (ConstDefine.SERVER_VERSION < 6300 && ConstDefine.SERVER_VERSION >= 5411) {
                    Intent intent = new Intent(VersionAnalysisActivityV4.this, MainActivityV4.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VersionAnalysisActivityV4.this, ConnectActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * SystemId is captured by the callback and passed on to parseServerVersion, which picks the
     * JSON field and the next step from it.
     */
    private void fetchServerVersion(final String SystemId) {
        CommonRequest.getPackageVersionV7(new CommonRequestCallback() {
            @Override
            public void fail() {
                // On failure the stored version is set to -1 before the error path runs, so no
                // stale value is left in ConstDefine.
                ConstDefine.SERVER_VERSION = -1;
                AppLog.error("获取服务器版本出错，请稍后重试");
                errorHandler.sendEmptyMessage(1);
            }

            @Override
            public void success(Object result) {
                AppLog.error(result);
                parseServerVersion((String) result, SystemId);
            }
        });
    }

}
