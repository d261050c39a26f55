/*
 * Sets up process-wide services when the app process starts: the video decoder, the local
 * database, the crash handler, the HTTP client, pull-to-refresh defaults, push messaging and
 * foreground tracking. onCreate runs these steps in a fixed order and keeps static references so
 * other code can reach the context and the instance through static getters. The HTTP headers come
 * from a listener that reads CurrentUser and ConstDefine.classBasicInfoBean each time it is
 * called, so those values must be filled before requests go out. initRxBaseUrl, initX5Web and
 * initDeviceInfo are not called from onCreate and are left for callers. Activity start and stop
 * counts drive the foreground and background events posted on the default EventBus.
 */
package com.zenreren.cloudclassassitant.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.text.TextUtils;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;

import com.kk.taurus.playerbase.entity.DecoderPlan;

import logging.AppLog;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.allen.library.RxHttpUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.DeviceInfo;
import com.zenreren.cloudclassassitant.util.DeviceUtil;
import com.zenreren.cloudclassassitant.util.FileUtils;
import app.util.StringCodec;
import com.zenreren.ijkplayer.play.IjkPlayer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import com.allen.library.config.OkHttpConfig;

import com.allen.library.interfaces.BuildHeadersListener;

import com.allen.library.cookie.store.SPCookieStore;

import appinit.AppInitializer;

import record.RecordManager;

import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MainApplication extends Application {

    /**
     * activity 的数量
     */
    private int activityAount = 0;
    /**
     * 是否在前台
     */
    private boolean isForeground = true;

    /**
     * Null until onCreate assigns it; getInstance returns this field as is.
     */
    public static MainApplication mInstance;
    private static Context sContext;
    /**
     * Held only for getMediaProjection and setMediaProjection, and stays null until a caller sets
     * it.
     */
    private MediaProjection mediaProjection;

    /**
     * The same id is used for the decoder plan and the default plan id, which makes the IjkPlayer
     * plan the default.
     */
    public static final int PLAN_ID_IJK = 1;

    // Non-null from the start, as initDeviceInfo needs it
    public static DeviceInfo deviceInfo = new DeviceInfo();

    @Override
    public void onCreate() {
        super.onCreate();

        AppLog.logCurrentMethod();
        // The player factory and its default id are registered before PlayerLibrary.init, so init runs
        // with this configuration already in place.
        PlayerConfig.addDecoderPlan(new DecoderPlan(PLAN_ID_IJK, IjkPlayer.class.getName(), "IjkPlayer"));
        PlayerConfig.setDefaultPlanId(PLAN_ID_IJK);
        PlayerLibrary.init(this);

        FileUtils.initLogPath(getApplicationContext());

        // sContext and mInstance are assigned only after the player and log-path setup, so
        // anything those earlier steps call gets null from getAppContext or getInstance.
        sContext = this;
        LitePal.initialize(this);
        mInstance = this;
        CrashHandler.getInstance().init(getApplicationContext());
        initRxhttp();
        initRefresh();

        AppInitializer.getInstance().init(getApplicationContext());

        addActivityLifecycle();

        // 初始化极光推送
        JPushInterface.setDebugMode(true);
        // The same ALERT_PROTECT_SELF flag also gates request signing in initRxhttp. With its
        // default of false, push is not initialised and collection authorization is set to false.
        if (SPUtils.getInstance().getBoolean(ConstDefine.ALERT_PROTECT_SELF, false)) {
            JPushInterface.init(this);
            JCollectionAuth.setAuth(this, true);
        } else {
            JCollectionAuth.setAuth(this, false);
        }
    }

    private void addActivityLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppLog.logCurrentMethod();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityAount++;
                // A foreground event is posted only on a change from background, never on repeated
                // starts while already in the foreground.
                if (!isForeground) {
                    isForeground = true;
                    EventBus.getDefault().post(new MessageEvent("APP_IS_FOREGROUND", null));
                }

                AppLog.logDebug("activityAount " + activityAount);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppLog.logDebug("activityAount " + activityAount + " " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppLog.logDebug("activityAount " + activityAount + " " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the next activity before it stops the previous one, so switching
                // screens moves the count 1, 2, 1 and never reaches zero. Only leaving every
                // activity sends the background event.
                activityAount--;
                AppLog.logDebug("activityAount " + activityAount + " " + activity.getClass().getSimpleName());
                if (activityAount == 0) {
                    isForeground = false;
                    EventBus.getDefault().post(new MessageEvent("APP_IS_BACKGROUND", null));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void initRefresh() {
        // Each new SmartRefreshLayout takes these creators unless it sets its own; the header
        // creator also sets white as the primary colour of the layout it serves.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    private void initTrace() {
    }

    private void initRxhttp() {
        // Turns off caching, keeps cookies in an SPCookieStore, and uses 15 for the read, write
        // and connect timeouts.
        OkHttpClient okHttpClient = new OkHttpConfig.Builder(this)
                .setHeaders(new BuildHeadersListener() {
                    @Override
                    public Map<String, String> buildHeaders() {

                        AppLog.logCurrentMethod();
                        // The timestamp is in whole seconds, for example 12345678 ms gives
                        // "12345". It goes into both the Timestamp header and the signed text, so
                        // the two always match.
                        String timestamp = (System.currentTimeMillis() / 1000) + "";
                        Map<String, String> map = new HashMap<>();
                        // Joins token, user id, user type and school id with semicolons. With no
                        // CurrentUser token it becomes the class token plus ";null", for example
                        // "abc;null".
                        String xtoken = String.format("%s;%s;%d;%s", CurrentUser.Token, CurrentUser.UserID, CurrentUser.UserType, CurrentUser.SchoolID);
                        if (TextUtils.isEmpty(CurrentUser.Token)) {
                            xtoken = String.format("%s;%s", ConstDefine.classBasicInfoBean.getToken(), "null");
                        }
                        // Authorization and UserID always come from classBasicInfoBean, whatever
                        // CurrentUser holds, so that bean must be non-null whenever headers are
                        // built.
                        map.put("Authorization", ConstDefine.classBasicInfoBean.getToken());
                        map.put("AppID", "YOUR_APP_ID");
                        map.put("UserID", ConstDefine.classBasicInfoBean.getTeacherId());
                        map.put("sysId", "YOUR_APP_ID");
                        map.put("Timestamp", timestamp);
                        map.put("x-token", xtoken);
                        boolean appinit = SPUtils.getInstance().getBoolean(ConstDefine.ALERT_PROTECT_SELF, false);
                        // When the flag is on, each call makes a new RequestID and signs, with
                        // HMAC-SHA256, app id + teacher id + request id + timestamp in that order.
                        // Changing the order or the fields changes the Sign.
                        if (appinit) {
                            // 请求签名
                            String requestId = StringCodec.getUUIDId();
                            map.put("RequestID", requestId);
                            map.put("Sign", StringCodec.HMacSHA256("YOUR_APP_ID" + ConstDefine.classBasicInfoBean.getTeacherId() + requestId + timestamp, "YOUR_SIGN_KEY"));
                        }
                        return map;
                    }
                })
                .setCache(false)
                .setCookieType(new SPCookieStore(this))
                .setReadTimeout(15)
                .setWriteTimeout(15)
                .setConnectTimeout(15)
                .setDebug(true)
                .build();

        // Installs the built client in the RxHttpUtils singleton; the base URL is set separately
        // by initRxBaseUrl.
        RxHttpUtils.getInstance()
                .init(this)
                .config()
                .setOkClient(okHttpClient);

    }

    /**
     * Reads device info again only while the client IP or the MAC address is empty; once both are
     * present, later calls keep the existing object.
     */
    public synchronized void initDeviceInfo() {
        AppLog.logCurrentMethod();
        if (TextUtils.isEmpty(deviceInfo.getClientIP()) || TextUtils.isEmpty(deviceInfo.getMacAddr())) {
            deviceInfo = DeviceUtil.getDeviceInfo(this);
        }
    }

    public static Context getAppContext() {//获取上下文
        return sContext;
    }

    public static MainApplication getInstance() {
        return mInstance;
    }

    /**
     * Takes the value ConstDefine.WebUrl holds at the time of the call, so a later change to
     * WebUrl needs another call. RecordManager is initialised first.
     */
    public void initRxBaseUrl() {
        RecordManager.getInstance().init();
        RxHttpUtils.getInstance()
                .init(this)
                .config()
                .setBaseUrl(ConstDefine.WebUrl);
        AppLog.logDebug("    ConstDefine.base_url " + ConstDefine.WebUrl);
    }

    /**
     * preInit runs only when the core is not yet initialised, and initX5Environment runs in every
     * case; both callbacks only log.
     */
    public void initX5Web() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                // x5内核初始化完成回调
                AppLog.logCurrentMethod();
            }

            @Override
            public void onViewInitFinished(boolean loaded) {
                // x5內核视图初始化完成的回调
                AppLog.logCurrentMethod();
            }
        };
        //x5内核初始化接口
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(this.getApplicationContext(), null);
        }
        QbSdk.initX5Environment(this.getApplicationContext(), cb);
    }

    /**
     * The returned object may be a new one from DeviceUtil rather than the one held before this
     * call.
     */
    public DeviceInfo getDeviceInfo() {
        initDeviceInfo(); // The device's address, read while not known yet
        return deviceInfo;
    }

    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

}
