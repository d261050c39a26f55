/*
 * Main screen of a classroom assistant that finds a teacher PC, connects to it over TCP and then
 * offers photo, courseware, whiteboard and screen-casting tools. On start it reads the saved
 * server address and fetches server details through a SOAP call. Once an event reports the message
 * port, it opens either a ZMQ sender/receiver pair or an MQTT client, and announces the device's
 * MAC and IP. Class details can come from a local broadcast, a scanned QR code, a typed key or a
 * TCP reply; applyClassInfo copies them into static ConstDefine fields. TCP outcomes and teacher
 * messages arrive as EventBus MessageEvents in receiveMessage, which switches the layout between
 * the connect panel and the tools panel, and onDestroy tears down what onCreate and init set up.
 */
package com.zenreren.cloudclassassitant.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.base.authentication.activities.ScanAddressActivity;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.app.MainApplication;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.ClassInfo;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;
import com.zenreren.cloudclassassitant.screenbroadcast.GohnsonService;
import com.zenreren.cloudclassassitant.screenbroadcast.ScreenService;
import com.zenreren.cloudclassassitant.util.DownloadManagerUtil;
import com.zenreren.cloudclassassitant.util.NetworkUtil;
import com.zenreren.cloudclassassitant.util.SharedPreferencesHelper;
import com.zenreren.cloudclassassitant.util.TCPParseUtils;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.util.ToolUtils;
import com.zenreren.cloudclassassitant.util.WebapiUtil;
import com.zenreren.cloudclassassitant.util.soap.AbSoapParams;
import com.zenreren.cloudclassassitant.util.soap.DataFormat;
import com.zenreren.cloudclassassitant.util.soap.SoapUtil;
import com.zenreren.cloudclassassitant.view.DrawableTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import rx.RxSchedulers2;

import io.reactivex.functions.Consumer;

import parser.ClassInfoParser;
import classroom.ClassMessageClient;
import classroom.MessageCallback;

import app.mqtt.LiveMqttClient;
import app.mqtt.MqttConfig;

import app.zmq.ZmqReceiver;
import app.zmq.ZmqSender;

import logging.AppLog;

/**
 * Holds the state of one teacher session in currentClass, allowAutoConnect and the
 * screen-projection objects; a null currentClass means no class has been applied, which is what
 * lets the broadcast receiver accept new class details.
 */
public class TencentMainActivity extends BaseActivity {

    @BindView(R.id.tv_main_takephoto)
    DrawableTextView tvMainTakephoto;
    @BindView(R.id.tv_main_courseware)
    DrawableTextView tvMainCourseware;
    @BindView(R.id.tv_screen_projection)
    TextView tvScreenProjection;
    @BindView(R.id.tv_main_whiteboard)
    TextView tvMainWhiteboard;
    @BindView(R.id.tv_main_homework)
    TextView tvMainHomework;
    @BindView(R.id.iv_connect_password)
    ImageView ivConnectPassword;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.cl_main_connect)
    ConstraintLayout clMainConnect;
    @BindView(R.id.tv_connected_room)
    TextView tvConnectedRoom;
    @BindView(R.id.tv_disconnect_pc)
    TextView tvDisconnectPc;
    @BindView(R.id.view_split)
    ImageView viewSplit;
    @BindView(R.id.cl_main_tools)
    ConstraintLayout clMainTools;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_scancode)
    ImageView ivScancode;
    @BindView(R.id.tv_task_follow_title)
    TextView tvTaskFollowTitle;
    @BindView(R.id.cl_task_follow_title)
    ConstraintLayout clTaskFollowTitle;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press is always
     * more than 2000 ms after it and only shows the exit hint.
     */
    private long lastBackPressTime;
    /**
     * Shared by every show*Dialog method: each one overwrites it, and their click listeners
     * dismiss through this field rather than a local variable, so they act on whichever dialog was
     * created last.
     */
    private Dialog dialog;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: projection
     * consent, QR scan result and the overlay settings screen.
     */
    private int REQUEST_PROJECTION = 1;
    private int REQUEST_SCAN = 2;
    private int REQUEST_OVERLAY = 3;
    /**
     * Built with the activity itself; requestCameraPermission subscribes to it and
     * onCameraPermissionResult handles the answer.
     */
    private final RxPermissions permissionRequester = new RxPermissions(this);

    /**
     * Created in onCreate before init runs, because loadServerConfig and the connect paths show
     * it; the SOAP consumers and the TCP event branches dismiss it.
     */
    private KProgressHUD loadingHud;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * ScreenService binder, filled in by ScreenServiceConnection once binding completes; it is
     * null until then, which the stop paths check before calling stopRecord.
     */
    private ScreenService.ScreenBinder screenBinder;

    /**
     * Position received with the last PT_GeneralFileList message; it is passed on as materialIndex
     * - 1, so the initial 0 becomes -1 when courseware is opened before any list arrives.
     */
    private int materialIndex = 0;
    /**
     * File list from the last PT_GeneralFileList message; it is null until one arrives and is
     * passed to MaterialShowActivity as a Serializable extra.
     */
    private List<FileListDTO> materialList;
    private ScreenServiceConnection serviceConnection;
    /**
     * Chooses what follows a granted camera permission: 1 opens CameraActivity and 2 opens the QR
     * scanner under REQUEST_SCAN. It is set right before requestCameraPermission is called.
     */
    private int cameraAction = 1;
    private List<String> pendingMessages = new ArrayList<>();
    private String teacherIp;
    private int teacherPort;
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    private final int MODE_THREE = 3;
    private final int STATE_NONE = 0;
    private final int STATE_FIRST = 1;
    private final int STATE_SECOND = 2;
    private final int RESULT_NONE  = 0;
    private final int RESULT_FIRST = 1;
    private final int RESULT_ZERO  = 0;
    private final int RESULT_ONE   = 1;
    private final int RESULT_TWO   = 2;
    /**
     * Chooses the push channel once MSG_INIT_ZMQ arrives: MODE_ONE starts the ZMQ client, and any
     * other value connects MQTT.
     */
    private int connectMode = 1;
    private String latestVersionCode;
    /**
     * Read once, when the activity is constructed, from the UPDATE_APK_URL preference, falling
     * back to the built-in address; showUpdateDialog downloads from it.
     */
    private String updateUrl = SPUtils.getInstance().getString("UPDATE_APK_URL", "http://203.0.113.10:8080/cloudclassassitant.apk");
    private String updateFileName = "cloudclassassitant.apk";
    private String updateDescription = "下载完成后，点击安装";
    /**
     * Set true by the MQTT onConnected callback.
     */
    private boolean mqttConnected = false;


    /**
     * 教师端连接成功后置为 false，不再响应广播进行自动连接
     */
    private boolean allowAutoConnect = true;

    /**
     * Dispatches on msg.what: 1 runs the version check and 2 drops the TCP link. 0 ends a connect
     * attempt, warning when TcpUtil reports no connection and then hiding the progress HUD.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    checkAppVersion();
                    break;
                case 2:
                    TcpUtil.getInstance().disconnect();
                    break;
                case 0:
                    if(!TcpUtil.getInstance().isconnect()){
                        ToastUtils.showShort("没有找到可连接的教师端！");
                    }
                    loadingHud.dismiss();
                    break;
            }
        }
    };
    private MessageCallback messageListener = new MessageCallback() {

        @Override
        public void onMessage(String message) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_main);
        ButterKnife.bind(this);
        // GohnsonService is started rather than bound, so its lifetime does not depend on this
        // activity's bindings.
        Intent intent = new Intent(TencentMainActivity.this, GohnsonService.class);
        startService(intent);
        loadingHud = new KProgressHUD(this);
        // Subscribes receiveMessage before init starts any network work, so events raised by that
        // work have a receiver.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Restores the saved server address into ConstDefine and, when one exists, asks the basic web
     * service for the subsystem server info. An empty saved IP opens the server settings dialog
     * instead, and that dialog's confirm button calls back into this method. On success
     * ConstDefine.WebUrl is stored and setup continues; on failure WebUrl is cleared.
     */
    private void loadServerConfig(){
        ConstDefine.serverIP = (String) SharedPreferencesHelper.getInstance(getApplicationContext())
                .getSharedPreference("sp_serverIP","");
        // Falls back to 0 when no port is stored; the settings dialog saves IP and port together,
        // so a stored IP normally comes with its port.
        ConstDefine.serverPort = (Integer) SharedPreferencesHelper.getInstance(getApplicationContext())
                .getSharedPreference("sp_serverPort",0);

        AppLog.e(ConstDefine.serverIP);

        // Without an address there is nothing to query, so the user is asked for one and the fetch
        // waits until that dialog is confirmed.
        if("".equals(ConstDefine.serverIP)){
            showServerConfigDialog();
            return;
        }

        loadingHud.setLabel("正在配置服务器信息！").show();;

        String serviceName = "WS_G_GetSubSystemServerInfo";
        String wsUrl = "http://" + ConstDefine.serverIP + ":" + ConstDefine.serverPort + "/";
        String methodUrl = "/Base/WS/Service_Basic.asmx?=" + serviceName;
        AbSoapParams params = new AbSoapParams();
        params.put("sysID", "D00");
        params.put("subjectID", "");

        Observable.create(new ObservableOnSubscribe<SoapObject>() {
            @Override
            public void subscribe(ObservableEmitter<SoapObject> emitter) {
                // The blocking SOAP call runs inside subscribe; its result goes to the success
                // consumer through a single onNext, and an exception thrown here is routed by
                // Observable.create to the error consumer.
                SoapObject soapObject = SoapUtil.getWebServiceResult("http://LGCPWS_Basic.org/",
                        serviceName,wsUrl+methodUrl,params);
                emitter.onNext(soapObject);
            }
        }).compose(RxSchedulers2.ioMain()
        ).subscribe(new Consumer<SoapObject>() {
            @Override
            public void accept(SoapObject soapObject) {
                AppLog.dump(soapObject);
                loadingHud.dismiss();
                AppLog.e("onSuccess: "+soapObject.toString());
                // WebUrl is assigned before initRxBaseUrl and getZmqReceivePort, which run after
                // it in this consumer.
                ConstDefine.WebUrl = DataFormat.getInstance().getServerInfo(soapObject);
                MainApplication.getInstance().initRxBaseUrl();
                WebapiUtil.getZmqReceivePort();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                loadingHud.dismiss();
                throwable.printStackTrace();
                // A null WebUrl makes the settings dialog treat an unchanged address as changed,
                // so confirming the same address again retries this fetch.
                ConstDefine.WebUrl = null;
                ToastUtils.showShort("获取信息失败");
            }
        });
    }

    /**
     * Keeps the ScreenService binder once the bind started in init succeeds; a disconnect leaves
     * screenBinder as it was.
     */
    private class ScreenServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            screenBinder = (ScreenService.ScreenBinder) iBinder;
            screenBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    /**
     * Points both the primary and fallback MQTT URIs at the same broker, ConstDefine.zmqServer on
     * zmqSendPort, then connects using the application context. On connect it sets mqttConnected
     * and announces the device with an MT_MobileConnect operation carrying the local MAC and IP.
     */
    private void connectMqtt() {
        String testIp = ConstDefine.zmqServer;
        MqttConfig.serverUri = "tcp://" + testIp + ":" + ConstDefine.zmqSendPort;
        MqttConfig.fallbackUri = "tcp://" + testIp + ":" + ConstDefine.zmqSendPort;

        LiveMqttClient.getInstance().connect(this.getApplication(), new LiveMqttClient.LiveListener() {
            @Override
            public void onConnected() {
                mqttConnected = true;
                sendMqttMessage("PADM00", "MT|MT_MobileConnect|" + ConstDefine.localMac + "|" + ConstDefine.localIp + "|1|");
            }

            @Override
            public void log(String msg) {
                AppLog.e(msg);
            }

            @Override
            public void onConnectFailed() {
            }
        });
    }

    private ZmqReceiver zmqReceiver;
    private ZmqSender zmqSender;

    /**
     * Starts the ZMQ receiver first, then creates a sender and announces the device. The PADM00
     * prefix is joined directly to the MT_MobileConnect text here, whereas the MQTT path sends the
     * same two parts as separate JSON fields.
     */
    private void startZmqClient() {
        zmqReceiver = new ZmqReceiver(getApplicationContext());
        zmqReceiver.startReceiving();
        zmqSender = new ZmqSender();
        zmqSender.sendMessage("PADM00MT|MT_MobileConnect|" + ConstDefine.localMac + "|" + ConstDefine.localIp + "|1|");
    }

    /**
     * Consumer for the camera permission request: on grant it opens the screen chosen by
     * cameraAction, and on denial it shows a toast. After a grant, a cameraAction other than 1 or
     * 2 opens nothing.
     */
    private void onCameraPermissionResult(Boolean result) throws Exception {
        if (result) {
            // 申请CAMERA权限成功
            if (cameraAction == 1) {
                Intent intent = new Intent(TencentMainActivity.this, CameraActivity.class);
                startActivity(intent);
            } else if (cameraAction == 2) {
                startActivityForResult(new Intent(TencentMainActivity.this, ScanAddressActivity.class), REQUEST_SCAN);
            }
        } else {
            // 申请CAMERA权限失败
            ToastUtils.showShort("需要相机权限！");
        }
    }

    /**
     * Wraps a type and an operation string in a JSON object with keys MQTTType and Operation and
     * publishes it through the shared LiveMqttClient. A JSONException is only printed, and
     * whatever fields were already set are still sent.
     */
    private void sendMqttMessage(String msgType, String data) {
        JSONObject object = new JSONObject();
        try {
            object.put("MQTTType", msgType);
            object.put("Operation", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveMqttClient.getInstance().publishMessage(object.toString());
    }
    private ClassMessageClient tcpClient;
    private ClassInfo currentClass;
    /**
     * Parses a pipe-separated class message and copies its teacher, FTP and screen-projection
     * settings into ConstDefine, also showing the room name. A message the parser rejects leaves
     * currentClass null and returns early, so ConstDefine keeps whatever an earlier call set.
     */
    private void applyClassInfo(String message) {
        currentClass = ClassInfoParser.parse(message);
        if (currentClass == null) {
            return;
        }
        ConstDefine.tcp_ip = currentClass.getClassIP();
        ConstDefine.tcp_port = currentClass.getClassPort();
        ConstDefine.ftp_user = currentClass.getClassFtpUser();
        ConstDefine.ftp_password = currentClass.getClassFtpPwd();
        ConstDefine.ftp_ip = currentClass.getClassFtpIP();
        ConstDefine.ftp_port = currentClass.getClassFtpPort();
        ConstDefine.ftp_path = currentClass.getClassFtpPath();
        // Screen casting goes to the same host as the TCP link, only on its own port.
        ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
        ConstDefine.screen_projection_port = currentClass.getScreenPort();
        tvConnectedRoom.setText(""+currentClass.getClassrommName());
        // Height is capped at 1080, and a height of exactly 1080 forces a width of 1728. For
        // example, 1920x1200 and 1920x1080 both end up as 1728x1080, while 1152x720 is kept as is.
        ConstDefine.pcheight = currentClass.getPcheight()>1080?1080:currentClass.getPcheight();
        ConstDefine.pcwidth = ConstDefine.pcheight==1080?1728:currentClass.getPcwidth();
    }

    /**
     * Opens the screen recorded in pendingTarget once projection consent or overlay permission
     * comes back: 1 opens the whiteboard, 2 opens the courseware viewer with the current list and
     * index, and any other value opens nothing.
     */
    private void openSelectedMaterial() {
        if (pendingTarget == 1) {
            Intent intent = new Intent(TencentMainActivity.this, WhiteBoardActivity.class);
            startActivity(intent);
        } else if (pendingTarget == 2) {
            Intent intent = new Intent(TencentMainActivity.this, MaterialShowActivity.class);
            intent.putExtra("data", (Serializable) materialList);
            intent.putExtra("index", materialIndex - 1);
            startActivity(intent);
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        permissionRequester
                .request(android.Manifest.permission.CAMERA)
                .subscribe(this::onCameraPermissionResult);
    }

    /**
     * True while the overlay settings screen is open for this activity; it blocks a second launch
     * and is cleared when the REQUEST_OVERLAY result returns.
     */
    private boolean overlayPermissionRequested;

    @TargetApi(Build.VERSION_CODES.M)
    private void requestOverlayPermission() {
        if (!overlayPermissionRequested) {
            overlayPermissionRequested = true;
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package: URI opens the overlay setting for this app directly rather than the
            // list of all apps.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_OVERLAY);
        }
    }

    /**
     * Asks before dropping the teacher link. Confirming disconnects TcpUtil, clears currentClass
     * and re-enables auto-connect so the next class broadcast can connect again, then restores the
     * connect layout.
     */
    private void showDisconnectDialog() {
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.dialog_common, null, false);
        dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        // Touches outside do not close the dialog, so it ends only through its buttons or Back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                TcpUtil.getInstance().disconnect();
                allowAutoConnect = true;
                currentClass = null;
                clMainConnect.setVisibility(View.VISIBLE);
                ivSetting.setVisibility(View.VISIBLE);
                clMainTools.setVisibility(View.GONE);
                tvDisconnectPc.setVisibility(View.GONE);
                tvConnectedRoom.setVisibility(View.GONE);

                tvScreenProjection.setVisibility(View.GONE);

            }
        });
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Explains that the floating window needs overlay permission. The open button hands off to
     * requestOverlayPermission, whose result returns to onActivityResult, and that may show this
     * dialog again if permission is still missing.
     */
    private void showOverlayPermissionDialog(){
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.dialog_overlay_permission, null, false);
        dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        view.findViewById(R.id.tv_openit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestOverlayPermission();

            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers only two ways out: Update downloads the APK from updateUrl through
     * DownloadManagerUtil, and Exit finishes this activity.
     */
    private void showUpdateDialog() {
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.dialog_common, null, false);
        dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        TextView tvExit = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        TextView tvUpdate = (TextView) view.findViewById(R.id.tv_dialog_confirm);

        tvMessage.setText("当前不是最新版本，请更新！");
        tvExit.setText("退出");
        tvUpdate.setText("更新");

        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DownloadManagerUtil mDownloadManagerUtil = new DownloadManagerUtil(getApplicationContext());
                mDownloadManagerUtil.download(updateUrl, updateFileName,updateDescription);
            }
        });
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Lets the user enter the server IP and port, prefilled from preferences when an IP is stored.
     * Confirm rejects blank fields and saves both values to preferences and ConstDefine. It
     * refetches the server info only when something differs from the current values or the last
     * fetch failed.
     */
    private void showServerConfigDialog() {
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.dialog_server_config, null, false);
        dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(false);

        ImageView yes = (ImageView) view.findViewById(R.id.iv_server_config_yes);
        ImageView no = (ImageView) view.findViewById(R.id.iv_server_config_no);
        final EditText etIp = (EditText) view.findViewById(R.id.et_server_ip);
        final EditText etPort = (EditText) view.findViewById(R.id.et_server_port);

        if (etIp != null) {
            etIp.setFocusable(true);
            etIp.setFocusableInTouchMode(true);
            etIp.requestFocus();
            // Asks for the soft keyboard to be shown when the dialog window gets focus, with focus
            // already on the IP field.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        String spIp = (String) SharedPreferencesHelper.getInstance(getApplicationContext())
                .getSharedPreference("sp_serverIP", "");
        int spPort = (int) SharedPreferencesHelper.getInstance(getApplicationContext())
                .getSharedPreference("sp_serverPort", 10102);
        if (!"".equals(spIp)) {
            etIp.setText(spIp);
            // The port is prefilled only together with a stored IP; its 10102 default applies only
            // if an IP was stored without a port.
            etPort.setText(spPort + "");
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(etIp.getText().toString().trim())
                        || "".equals(etPort.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "IP地址或端口不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean isServerInfoChanged = true;

                // Counts as changed when no IP was set, the IP or port differs, or WebUrl is null
                // after a failed fetch; for example, re-entering the same address after a failure
                // still reloads.
                if (ConstDefine.serverIP.equals("") || !ConstDefine.serverIP.equals(etIp.getText().toString().trim())
                        || ConstDefine.serverPort != Integer.parseInt(etPort.getText().toString().trim())
                        || ConstDefine.WebUrl == null) {
                    isServerInfoChanged = true;
                } else {
                    isServerInfoChanged = false;
                }

                // The values are saved before the reload, so loadServerConfig, which reads the
                // same preference keys, sees the new address.
                ConstDefine.serverIP = etIp.getText().toString().trim();
                ConstDefine.serverPort = Integer.valueOf(etPort.getText().toString().trim());
                SharedPreferencesHelper.getInstance(getApplicationContext()).put("sp_serverIP",ConstDefine.serverIP);
                SharedPreferencesHelper.getInstance(getApplicationContext()).put("sp_serverPort",ConstDefine.serverPort);
                dialog.dismiss();
                if(isServerInfoChanged){
                    loadServerConfig();
                }else {
                    ToastUtils.showShort("服务器信息无更改！");
                }

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Checks a numeric key against a fixed code. A match applies a built-in class description and
     * switches to the connected layout without opening a TCP connection; any other key shows an
     * error toast.
     */
    private void showSecretKeyDialog() {
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.dialog_secret_key, null, false);
        dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(false);

        ImageView yes = (ImageView) view.findViewById(R.id.iv_server_config_yes);
        ImageView no = (ImageView) view.findViewById(R.id.iv_server_config_no);
        final EditText secretKey = (EditText) view.findViewById(R.id.et_secret_key);
        // Numeric input type, so the soft keyboard offers digits.
        secretKey.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(secretKey.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "密钥不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();

                if(secretKey.getText().toString().trim().equals("8888")){
                    applyClassInfo("MT|MT_GeneralConnect|02:00:00:00:00:01|203.0.113.10|9520|203.0.113.10|8221|ftp_user|FTP_PASSWORD_PLACEHOLDER|FTP/Teacher/20191128_160023/DownLoad|30000|1152|720|dmt310");
                    // applyClassInfo leaves currentClass null if parsing fails, hence the check
                    // before the room name is read.
                    if(currentClass!=null)
                        tvConnectedRoom.setText(""+currentClass.getClassrommName());
                    ivSetting.setVisibility(View.GONE);
                    clMainTools.setVisibility(View.VISIBLE);
                    clMainConnect.setVisibility(View.GONE);
                    tvScreenProjection.setVisibility(View.VISIBLE);
                    tvDisconnectPc.setVisibility(View.VISIBLE);
                    tvConnectedRoom.setVisibility(View.VISIBLE);

                }else {
                    Toast.makeText(getApplicationContext(), "密钥错误！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs once from onCreate. It shows the floating window if overlay permission is already
     * granted, restores the saved teacher address and registers the class-info receiver. Only when
     * Wi-Fi is available does it go on to bind ScreenService, record the local IP and MAC, load
     * the server config and create the class message client.
     */
    private void init() {
        AppLog.d();
        // Overlay permission is checked only from Android 6 on; on older versions no floating
        // window is shown here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showFloatingWindow();
            }
        }
        teacherIp = SPUtils.getInstance().getString("ip", null);
        teacherPort = SPUtils.getInstance().getInt("port");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AssistantClassNewMsg");
        // Registered before the Wi-Fi check so that onDestroy, which unregisters it
        // unconditionally, always finds it registered; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to it.
        ContextCompat.registerReceiver(this, classInfoReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Returning here leaves serviceConnection and tcpClient null, and the null checks in
        // onDestroy handle that case.
        if (!NetworkUtil.isWifiDataEnable(getApplicationContext())) {
            ToastUtils.showShort("WIFI网络不可用！");
            return;
        }

        Intent intent = new Intent(TencentMainActivity.this, ScreenService.class);
        serviceConnection = new ScreenServiceConnection();
        bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);

        // The local IP and MAC are stored before any announcement or TCP reply is built, because
        // those messages include them.
        ConstDefine.localIp = MainApplication.getInstance().getDeviceInfo().getClientIP();
        ConstDefine.localMac = MainApplication.getInstance().getDeviceInfo().getMacAddr();

        loadServerConfig();
        tcpClient = new ClassMessageClient(messageListener);
    }

    /**
     * Asks the package manager about this app's package; any result other than PERMISSION_DENIED
     * counts as granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        int result = packageManager.checkPermission(permission, context.getPackageName());

        return result != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Compares the installed version code with latestVersionCode parsed as an integer; equal
     * values show a toast, and any other value also opens the update dialog.
     */
    private void checkAppVersion(){
        if(AppUtils.getAppInfo().getVersionCode()==Integer.valueOf(latestVersionCode)){
            ToastUtils.showShort("当前是最新版本客户端！");
        }else {
            ToastUtils.showShort("当前不是最新版本，请更新！");

            showUpdateDialog();
        }
    }

    /**
     * The overlay view added by showFloatingWindow; non-null means it is attached, which stops a
     * second add and tells onDestroy to remove it.
     */
    private LinearLayout floatView;

    /**
     * Adds a 1x1 pixel overlay view that never takes focus. It uses TYPE_APPLICATION_OVERLAY on
     * Android 8 and up, and TYPE_PHONE before that.
     */
    private void showFloatingWindow(){
            if (floatView != null) {
                return;
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            WindowManager windowManager =(WindowManager)getApplication().getSystemService(WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // 以屏幕左上角为原点，设置x、y初始值
            int screenWidth=windowManager.getDefaultDisplay().getWidth();
            int screenHeight=windowManager.getDefaultDisplay().getHeight();
            // The start position is 80 percent across and halfway down from the top-left corner;
            // for example, a 1920x1200 screen gives x = 1536 and y = 600.
            params.x = (int)(screenWidth * 0.8);
            params.y = (int)(screenHeight * 0.5);
            // 设置悬浮窗口长宽数据
            params.width = 1;
            params.height = 1;
            LinearLayout appFloat= (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.overlay_window, null);
            windowManager.addView(appFloat, params);
            floatView = appFloat;
            appFloat.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
    }
    /**
     * Handles the AssistantClassNewMsg broadcast, but is skipped once a teacher connection has
     * succeeded or while a class is already applied. It uses the raw class_info extra, or else the
     * Operation field of the JSON in class_info_mqtt. It applies that text and starts a TCP
     * connect with the HUD shown, unless TcpUtil is already connected.
     */
    private BroadcastReceiver classInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("AssistantClassNewMsg")) {
                AppLog.d();
                if(!allowAutoConnect) {
                    AppLog.e("misConnectByUser yes");
                    return;
                }
                if (currentClass == null) {
                    String message = intent.getStringExtra("class_info");
                    if (message != null) {
                        AppLog.e(message);
                        applyClassInfo(message);
                    if (!TcpUtil.getInstance().isconnect()) {
                        loadingHud.setLabel("正在连接教师端..,.").show();
                        TcpUtil.getInstance().connect();
                    }
                    } else {
                        try {
                            String message_json = intent.getStringExtra("class_info_mqtt");
                            if (message_json != null) {

                                // A missing Operation key throws JSONException, which is printed,
                                // and nothing is applied or connected.
                                JSONObject json = new JSONObject(message_json);//将字符串转为json对象
                                String Operation = json.getString("Operation");//使用键值对进行取值
                                applyClassInfo(Operation);
                                if (!TcpUtil.getInstance().isconnect()) {
                                    loadingHud.setLabel("正在连接教师端..,.").show();
                                    TcpUtil.getInstance().connect();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.d();
        if (requestCode == REQUEST_SCAN) {
            if (data != null) {
                String qr_data = data.getStringExtra("key_scan_ip");
                if(qr_data==null){
                    return;
                }
                // The expected form is LGQRCODE|host|port, with the first field compared
                // case-insensitively; other codes are ignored. Only the TCP host and port come
                // from the code, and the screen-casting host follows the TCP host.
                String[] qr_arr = qr_data.split("\\|");
                if (qr_arr[0].equalsIgnoreCase("LGQRCODE")) {
                    ConstDefine.tcp_ip = qr_arr[1];
                    ConstDefine.tcp_port = Integer.valueOf(qr_arr[2]);
                    ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
                    loadingHud.setLabel("正在连接教师端...").show();
                    TcpUtil.getInstance().connect();
                }
            }

        } else if (requestCode == REQUEST_PROJECTION) {
            // On consent, the projection is taken from the result and the PC is told
            // MP_START_SCREEN. The button then shows the on icon, ScreenService starts recording
            // and the pending screen opens.
            if (resultCode == RESULT_OK) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                if (mediaProjection == null) {
                    return;
                }
                TcpUtil.getInstance().sendMessage("MP_START_SCREEN");
                tvScreenProjection.setText("投屏");
                Drawable drawable = getResources().getDrawable(R.mipmap.connect_on);
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                screenBinder.startRecord(mediaProjection);
                openSelectedMaterial();
            } else {
                ToastUtils.showShort("投屏失败，请点击立即开始进行投屏！");
            }
        }else if(requestCode == REQUEST_OVERLAY) {
            // Cleared first so a new request can be made even if permission is still missing.
            overlayPermissionRequested = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If still denied, the explanation dialog is shown again; if granted, the floating
                // window is added, the pending screen opens and the user is asked to tap casting
                // again.
                if (!Settings.canDrawOverlays(this)) {
                    showOverlayPermissionDialog();
                } else {
                    showFloatingWindow();
                    openSelectedMaterial();
                    Toast.makeText(getApplicationContext(), "请再次点击投屏！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Double press to exit: a press more than 2000 ms after the last hint shows the hint and
        // restarts the window. For example, presses at 0 s and 1.5 s finish the activity, while
        // presses at 0 s and 3 s only show the hint twice.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.d();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.d();
        // The exit notice goes out while the ZMQ sender is still open; the sender is shut down
        // further down.
        if(zmqSender != null) zmqSender.sendMessage("PADS00EXIT");
        // serviceConnection is null when init returned early without Wi-Fi, so no unbind is
        // attempted then.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        Intent intent = new Intent(TencentMainActivity.this, ScreenService.class);
        stopService(intent);
        unregisterReceiver(classInfoReceiver);
        EventBus.getDefault().unregister(this);
        if (tcpClient != null) tcpClient.close();
        TcpUtil.getInstance().disconnect();
        if(zmqSender != null) zmqSender.shutdown();
        if(zmqReceiver != null) zmqReceiver.stopReceiving();
        // Recording and the projection are stopped only while casting is flagged as running.
        if(ConstDefine.isscreenprojecting){
            if(mediaProjection!=null){
                mediaProjection.stop();
            }
            if(screenBinder != null){
                screenBinder.stopRecord();
            }
        }
        LiveMqttClient.getInstance().disconnect();
        // The overlay view is removed through the same application WindowManager it was added
        // with, and the field is cleared.
        if (floatView != null) {
            ((WindowManager) getApplication().getSystemService(WINDOW_SERVICE)).removeView(floatView);
            floatView = null;
        }
    }

    /**
     * One handler for all main-screen buttons. Camera-based actions check the permission first
     * and, if it is missing, record in cameraAction what to open once it is granted.
     */
    @OnClick({R.id.tv_main_takephoto, R.id.tv_main_courseware, R.id.tv_screen_projection, R.id.tv_main_whiteboard,
            R.id.tv_main_homework, R.id.iv_setting, R.id.iv_scancode, R.id.tv_disconnect_pc,
            R.id.iv_connect_password, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_main_takephoto:
                if (!hasPermission(getApplicationContext(), Manifest.permission.CAMERA)) {
                    cameraAction = 1;
                    requestCameraPermission();
                }else {
                    Intent intent = new Intent(TencentMainActivity.this, CameraActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_main_courseware:
                Intent intent2 = new Intent(TencentMainActivity.this, MaterialShowActivity.class);
                intent2.putExtra("data", (Serializable) materialList);
                // Uses the same list and index conversion as openSelectedMaterial; the list may
                // still be null if no PT_GeneralFileList has arrived.
                intent2.putExtra("index", materialIndex - 1);
                startActivity(intent2);

                break;
            case R.id.tv_screen_projection:
                ToastUtils.showShort("投屏失败！");
                break;
            case R.id.tv_main_whiteboard:

                Intent intent1 = new Intent(TencentMainActivity.this, WhiteBoardActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_main_homework:
                break;
            case R.id.iv_setting:
                showServerConfigDialog();
                break;
            case R.id.iv_connect_password:
                showSecretKeyDialog();
                break;
            case R.id.iv_message:
                Intent intent3 = new Intent(TencentMainActivity.this, AboutActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_scancode:
                if (!hasPermission(getApplicationContext(), Manifest.permission.CAMERA)) {
                    cameraAction = 2;
                    requestCameraPermission();
                } else {
                    startActivityForResult(new Intent(TencentMainActivity.this, ScanAddressActivity.class), REQUEST_SCAN);
                }

                break;
            case R.id.tv_disconnect_pc:
                showDisconnectDialog();
                break;
        }
    }

    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        // Runs on the main thread for every MessageEvent and branches on its type. MSG_INIT_ZMQ
        // opens the push channel and TCP_MESSAGE handles teacher messages. Connect success and
        // failure update the layout and HUD, and the disconnect events return to the connect
        // screen.
        AppLog.e(event.getMsgType());
        if (event.getMsgType().equals("MSG_INIT_ZMQ")) {
            AppLog.e(ConstDefine.zmqSubPort);
            // Nothing is opened while zmqSubPort is still 0.
            if(ConstDefine.zmqSubPort != 0){
                if(connectMode == MODE_ONE) {
                    startZmqClient();
                }else {
                    connectMqtt();
                }
            }
        }
        else if (event.getMsgType().equals("TCP_MESSAGE")) {
            loadingHud.dismiss();
            String message = (String) event.getObject();
            AppLog.e(message);
            ToolUtils.writeLogFile(message, ToolUtils.TCP_MSG);
            // The message type is the second pipe field, and a message without a pipe gives an
            // empty type that matches no branch; for example, MT|MT_PCSCREEN_EXIT gives
            // MT_PCSCREEN_EXIT.
            String[] params = message.split("\\|");
            String msg = params.length > 1 ? params[1] : "";
            if (msg.equals("PT_GeneralFileList")) {
                materialList = TCPParseUtils.parseShowTcpData(message);
                // The fourth pipe field holds the index; for example, X|PT_GeneralFileList|a|3
                // stores 3, which is later passed on as 2.
                materialIndex = Integer.valueOf(message.split("\\|")[3]);
            } else if (msg.equals("MT_GeneralConnect")) {
                // Applies the class details and answers with PC_GeneralConnect carrying this
                // device's MAC and IP.
                applyClassInfo(message);
                TcpUtil.getInstance().sendMessage("PC_GeneralConnect|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
            } else if (msg.equals("MT_PCSCREEN_EXIT")) {
                // The PC ended casting, so the button is reset to the off icon. Local recording
                // and the projection are stopped if casting was running, and the flag is cleared
                // either way.
                tvScreenProjection.setText("投屏");
                Drawable drawable = getResources().getDrawable(R.mipmap.connect_off);
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                if (screenBinder != null) {
                    if (ConstDefine.isscreenprojecting) {
                        screenBinder.stopRecord();
                        if (mediaProjection != null) {
                            mediaProjection.stop();
                        }
                    }
                }
                ConstDefine.isscreenprojecting = false;
            } else if (msg.equals("MT_DISCONNECT_PAD")) {
                // The PC dropped this device: casting stops as in the previous branch, the TCP
                // link is closed and the connected-state views are hidden.
                if (screenBinder != null) {
                    if (ConstDefine.isscreenprojecting) {
                        screenBinder.stopRecord();
                        if (mediaProjection != null) {
                            mediaProjection.stop();
                        }

                    }
                }
                ConstDefine.isscreenprojecting = false;
                TcpUtil.getInstance().disconnect();
                clMainTools.setVisibility(View.GONE);
                tvScreenProjection.setVisibility(View.GONE);
                tvDisconnectPc.setVisibility(View.GONE);
                tvConnectedRoom.setVisibility(View.GONE);

            }
            AppLog.e(materialIndex);
        }else if (event.getMsgType().equals("TCP_CONNECT_SUCCESS")) {
            // From here on, class broadcasts are skipped until the disconnect dialog sets this
            // back to true.
            allowAutoConnect = false;

            loadingHud.dismiss();
            if(currentClass!=null)
            tvConnectedRoom.setText(""+currentClass.getClassrommName());
            ivSetting.setVisibility(View.GONE);
            clMainTools.setVisibility(View.VISIBLE);
            clMainConnect.setVisibility(View.GONE);
            tvScreenProjection.setVisibility(View.VISIBLE);
            tvDisconnectPc.setVisibility(View.VISIBLE);
            tvConnectedRoom.setVisibility(View.VISIBLE);
            // Without class details yet, the PC is asked for them with MP_GET_PCINFO, and its
            // MT_GeneralConnect reply is applied in the TCP_MESSAGE branch; with details already
            // applied, the device only identifies itself.
            if(currentClass == null) {
                TcpUtil.getInstance().sendMessage("MP_GET_PCINFO|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
            }else {
                TcpUtil.getInstance().sendMessage("PC_GeneralConnect|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
            }

        }else if (event.getMsgType().equals("MSG_SCREEN_PROJECTION_FAIL")) {
            // Casting failed: the flag is cleared, the button is reset to the off icon and the
            // projection is stopped if one exists.
            ConstDefine.isscreenprojecting = false;
            ToastUtils.showShort("投屏连接失败！");
            tvScreenProjection.setText("投屏");
            Drawable drawable = getResources().getDrawable(R.mipmap.connect_off);
            tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            if (mediaProjection != null) {
                mediaProjection.stop();
            }

        } else if (event.getMsgType().equals("TCP_CONNECT_FAILED")) {
            loadingHud.dismiss();
            ToastUtils.showShort("教师端连接失败！");
        }else if (event.getMsgType().equals("DISCONNECT_TCP_COMMON")
                || event.getMsgType().equals("DISCONNECT_TCP_ERROR")) {
            // Closes an open courseware viewer through AppManager, clears the class and restores
            // the connect layout.
            AppManager.getAppManager().finishActivity(MaterialShowActivity.class);
            currentClass = null;
            clMainConnect.setVisibility(View.VISIBLE);
            ivSetting.setVisibility(View.VISIBLE);
            clMainTools.setVisibility(View.GONE);
            tvDisconnectPc.setVisibility(View.GONE);
            tvConnectedRoom.setVisibility(View.GONE);

            tvScreenProjection.setVisibility(View.GONE);
        }
    }

    /**
     * Defaults to 0, for which openSelectedMaterial opens nothing.
     */
    private int pendingTarget; //1:白板, 2:课件展示

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
