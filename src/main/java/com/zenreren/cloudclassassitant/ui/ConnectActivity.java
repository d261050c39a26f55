/*
 * Lets the user find a teacher PC on the network, open a TCP session to it through TcpUtil, and
 * then start the assistant screen that suits the server version. On create, init reads saved
 * settings and resolves the platform address. A chain of web calls (requestSystemIds, then
 * requestServerInfo or fetchPackageVersion, then handleServerVersion) stores the server version
 * and leads to startZmq, which connects LiveMqttClient. A PC can be reached by a scanned QR code,
 * by a saved address, or by class info that arrives on a broadcast after a password pairing sent
 * over LiveMqttClient. Connection timeouts run through the Handler, and EventBus events report the
 * TCP outcome. Most shared state lives in static ConstDefine fields and in the two preference
 * stores, so the call order matters.
 */
package com.zenreren.cloudclassassitant.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.activities.ScanAddressActivity;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.app.SocketObserverService;
import com.zenreren.cloudclassassitant.common.CommonRequestCallback;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.VersionEnumType;
import com.zenreren.cloudclassassitant.model.ClassInfo;
import com.zenreren.cloudclassassitant.model.SpecialClassMqttBean;
import com.zenreren.cloudclassassitant.util.CommonRequest;
import app.util.StringCodec;
import com.zenreren.cloudclassassitant.util.NetworkUtil;
import com.zenreren.cloudclassassitant.util.SharedPreferencesHelper;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.util.ToolUtils;
import com.zenreren.cloudclassassitant.util.WebapiUtil;
import com.zenreren.cloudclassassitant.v3.ui.CollegeMainActivity;
import com.zenreren.cloudclassassitant.v4.bean.SystemIdInfoBean;
import com.zenreren.cloudclassassitant.v4.common.ApiServiceV4;
import com.zenreren.cloudclassassitant.v4.common.BasicPlatformResultV4;
import com.zenreren.cloudclassassitant.app.Result;
import com.permissionx.guolindev.request.ExplainScope;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;

import app.mqtt.LiveMqttClient;
import app.mqtt.LiveMqttClient.LiveListener;
import app.mqtt.MqttConfig;

import alratia.api.CloudApiCalls;

import com.permissionx.guolindev.PermissionX;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.RxSchedulers2;

import record.RecordManager;

import parser.ClassInfoParser;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

/**
 * 主界面
 */
public class ConnectActivity extends BaseActivity {
    /**
     * ButterKnife fills these views in onCreate. Nothing may touch them before ButterKnife.bind
     * runs.
     */
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_scancode)
    ImageView ivScancode;
    @BindView(R.id.iv_connect_password)
    ImageView ivConnectPassword;
    @BindView(R.id.tv_connect_tips)
    TextView tvConnectTips;
    @BindView(R.id.cl_main_connect)
    ConstraintLayout clMainConnect;
    @BindView(R.id.tv_task_follow_title)
    TextView tvTaskFollowTitle;
    @BindView(R.id.cl_task_follow_title)
    ConstraintLayout clTaskFollowTitle;
    @BindView(R.id.view_split)
    ImageView viewSplit;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.btn_reconnect)
    SuperButton btnReconnect;
    @BindView(R.id.tv_name)
    TextView tvName;
    private String deviceId = "";
    private ImageView ivLogo;
    @BindView(R.id.iv_bottom_bg)
    ImageView ivBottomBg;
    private int defaultMode = 2;
    /**
     * Handler message codes. The handler has cases only for the values 0, 2, 3, 4, 5 and 6. The
     * fields set to msgIdle or to 3 reuse values that other names already hold.
     */
    private  final int msgTimeout = 0;
    private  final int msgIdle = 1;
    private String baseUrl = "";
    private Dialog dialog;
    @BindView(R.id.iv_head)
    ImageView ivhead;
    private KProgressHUD progressHud;
    private ClassInfo classInfo;

    private int tcpPort;
    /**
     * Starts at 1. The MQTT start path, the password button and the pairing send each run only
     * while this is non-zero. No line in this class assigns it again.
     */
    private int serverVersionFlag = 1;
    /**
     * Set true only in the LiveMqttClient onConnected callback and cleared by startZmq. The
     * password button refuses to open the pairing dialog until it is true.
     */
    private boolean mqttConnected = false;
    private final int msgClassMissing = 3;
    private final int msgDisconnectPc = 2;
    private final int msgConnectTcp = 4;
    private final int msgCheckBinding = msgIdle;
    private final int msgPermission = msgIdle;
    private final int msgMore = 3;
    private final int msgExtra = 0;
    private final int msgConnectTimeout = 5;
    private final int msgCheckUserType = 6;
    private final int defaultInterval = 200;
    /**
     * Set when a password pairing is sent. checkPcBinding reads it to skip the saved-PC checks for
     * the next class info, then clears it.
     */
    private boolean pairing = false;
    private String pendingIp = "";
    private String tcpIp = "";
    /**
     * Runs the delayed connection steps on the thread that created the activity. msgConnectTcp
     * starts a TcpUtil connect and arms msgConnectTimeout five seconds later. The EventBus success
     * and failure events remove that pending timeout.
     */
    private  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The five-second pairing timeout from showPasswordDialog. The toast shows only if
                // no TCP link came up in that time. The HUD is closed either way.
                case msgTimeout:
                    if (!TcpUtil.getInstance().isconnect()) {
                        ToastUtils.showShort("没有找到可连接的教师端！");
                    }
                    progressHud.dismiss();
                    break;
                case msgClassMissing:
                    if(classInfo==null){
                        progressHud.dismiss();
                        TcpUtil.getInstance().disconnect();
                        ToastUtils.showShort("");
                    }
                    break;
                case msgDisconnectPc:
                    TcpUtil.getInstance().disconnect();
                    break;
                case msgConnectTcp:
                    if (!TcpUtil.getInstance().isconnect()) {
                        AppLog.e(ConstDefine.tcp_ip);
                        TcpUtil.getInstance().connect();
                        handler.sendEmptyMessageDelayed(msgConnectTimeout, 5000);
                    }
                    break;
                case msgConnectTimeout:
                    progressHud.dismiss();
                    AppLog.d();
                    if (!TcpUtil.getInstance().isconnect()) {
                        TcpUtil.getInstance().disconnect();
                        ToastUtils.showShort("");

                    }
                    break;
                // Logs out any user whose CurrentUser.UserType is not 1, then returns to the login
                // screen and closes this one.
                case msgCheckUserType:
                    if(CurrentUser.UserType!=1){
                        ToastUtils.showShort("当前用户没有权限!");
                        new LoginOperate(getApplicationContext()).logOut();
                        startActivity(new Intent(ConnectActivity.this,LoginActivityV4.class));
                        finish();
                    }
                    break;
            }
        }
    };
    /**
     * Time of the last back press, in milliseconds. Zero until the first press, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    private boolean autoConnect = false;

    /**
     * Exit takes two presses within 2000 ms. For example, a press at t=0 shows the toast. A press
     * at t=1500 exits. A press at t=2500 instead shows the toast again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            //超过2000毫秒weis按下返回键-->不退出程序
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Tells the PC to drop this device over the TCP link before the activity closes.
            TcpUtil.getInstance().sendMessage("MP_DISCONNECT_PC");
            finish();
            //退出程序;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        //绑定控件
        ButterKnife.bind(this);
        // initView only looks up the logo view. It runs after ButterKnife.bind so that both sets
        // of views are ready.
        initView();
        ToolUtils.logFilePath = getExternalFilesDir(null) + "/zenreren/log/";
        deviceId = DeviceUtils.getAndroidID();
        BuglyStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setDeviceModel(DeviceUtils.getModel());
        strategy.setDeviceID(deviceId);
        CrashReport.initCrashReport(getApplicationContext(), "", false);

        // The HUD must exist before init runs, because resolveServerAddress and the connect paths
        // inside init call show and dismiss on it.
        progressHud = new KProgressHUD(ConnectActivity.this);
        AppManager.getAppManager().removeActivity(ConnectActivity.this);
        init();
        // The activity clears keep-screen-on and runs full screen. The settings icon stays hidden,
        // so the server dialog opens only from code paths.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ivSetting.setVisibility(View.GONE);
    }

    /**
     * Results come from the scanner started with request code 34. Cancelled scans and scans with
     * no data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            handleScanResult(requestCode, data);
        }
    }

    /**
     * Undoes the setup from init and handleServerVersion. It unregisters the receiver, closes
     * LiveMqttClient, stops SocketObserverService, and resets the static connection fields, so a
     * new instance starts with no address and PC_VERSION_TYPE at -1.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.d();
        // The success path of receiveMessage may already have unregistered, so the check avoids
        // unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(msgReceiver);
        LiveMqttClient.getInstance().disconnect();
        ConstDefine.LotUrl = null;
        ConstDefine.WebUrl = null;
        ConstDefine.tcp_ip = null;
        ConstDefine.PC_VERSION_TYPE = -1;
        stopService(new Intent(ConnectActivity.this, SocketObserverService.class));
    }

    /**
     * Handles EventBus notices on the main thread. MSG_INIT_ZMQ starts the LiveMqttClient link
     * once a send port is known. TCP_CONNECT_SUCCESS saves the PC address for the reconnect button
     * and moves on. TCP_CONNECT_FAILED cancels the pending timeout and closes the HUD.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.e(messageEvent.getMsgType());
        if (messageEvent.getMsgType().equals("MSG_INIT_ZMQ")) {
            AppLog.e("ConstDefine.zmqSendPort " + ConstDefine.zmqSendPort + " mServerVersion " + serverVersionFlag);
            if (ConstDefine.zmqSendPort != 0 && serverVersionFlag != 0) {
                startZmq();
            }
        } else if (messageEvent.getMsgType().equals("TCP_CONNECT_SUCCESS")) {
            // Saving the IP, port and program type here is what makes the reconnect button show on
            // the next onResume.
            SPUtils.getInstance().put(ConstDefine.PcIp, ConstDefine.tcp_ip);
            SPUtils.getInstance().put(ConstDefine.PcPort, ConstDefine.tcp_port);
            SPUtils.getInstance().put(ConstDefine.PROGRAM_TYPE,ConstDefine.ProgramType);
            progressHud.dismiss();
            handler.removeMessages(msgConnectTimeout);
            handler.removeMessages(msgTimeout);
            // Unregisters before navigating, so later TCP events are not handled here while the
            // assistant screen runs. onResume registers again when the user returns.
            EventBus.getDefault().unregister(this);
            navigateToAssistant();
        } else if (messageEvent.getMsgType().equals("TCP_CONNECT_FAILED")) {
            handler.removeMessages(msgConnectTimeout);
            progressHud.dismiss();
            ToastUtils.showShort("");

        }
    }

    /**
     * Registers for EventBus on every resume, because a successful connect unregisters. The
     * reconnect button is shown only when a PC IP was saved by an earlier successful connect.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.d();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        AppLog.e("--" + SPUtils.getInstance().getString(ConstDefine.PcIp, "--"));
        if (!SPUtils.getInstance().getString(ConstDefine.PcIp, "").equals("")) {
            btnReconnect.setText( ""  + SPUtils.getInstance().getString(ConstDefine.ClassRommName, "") + ")");
            btnReconnect.setVisibility(View.VISIBLE);
        } else {
            btnReconnect.setVisibility(View.GONE);
        }
    }

    /**
     * Connects only when the class info names this device: its client MAC must equal the local
     * wlan0 MAC, and no TCP link may be open. The tcp_ip and tcp_port globals must already hold
     * the PC address. The five-second msgConnectTimeout closes the HUD and drops the socket if the
     * connect does not finish.
     */
    private void connectToLocalTeacher() {
        if (classInfo.getClientMac().equals(ConstDefine.localMac)) {
            if (!TcpUtil.getInstance().isconnect()) {
                tcpIp = ConstDefine.tcp_ip;
                tcpPort = ConstDefine.tcp_port;
                progressHud.setLabel("正在连接教师端..,.").show();
                TcpUtil.getInstance().connect();
                handler.sendEmptyMessageDelayed(msgConnectTimeout, 5000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.d();
    }

    /**
     * The tips string resource must contain double quotes. The clickable, coloured span runs from
     * the first quote to just past the last one. For example, for tap "help" now, start is 4 and
     * end is 10, so both quotes are inside the link.
     */
    private void setupConnectTips() {
        String str = getString(R.string.tv_connect_tips) ;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str);
        int start = str.indexOf("\"");
        int end = str.lastIndexOf("\"") + 1;
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppLog.d();
                showConnectHelp();
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvConnectTips.setText(ssb);
        // A transparent highlight hides the press flash on the link. LinkMovementMethod is
        // required for the ClickableSpan to receive taps.
        tvConnectTips.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvConnectTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the connection help popup. The click listener is empty, and the true flag asks the
     * popup to close when the button is tapped.
     */
    private void showConnectHelp() {
        QuickPopupBuilder.with(getApplicationContext())
                .contentView(R.layout.popup_help_connect)
                .config(new QuickPopupConfig()
                        .withClick(R.id.btn_connect_know,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        },true)).show();
    }

    /**
     * Edits the platform server address. A non-empty IP that matches Patterns.DOMAIN_NAME and a
     * port of at most five characters are saved to ConstDefine and to preferences. The address
     * lookup then restarts: ProgramType 2 goes straight to fetchZmqServerInfo, and other types go
     * through resolveServerAddress. An unchanged pair only shows a toast.
     */
    private void showServerConfigDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View view = layoutInflater.inflate(R.layout.dialog_base_config, null, false);
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        ImageView btnOk = view.findViewById(R.id.iv_ok);
        ImageView btnclose = view.findViewById(R.id.iv_close);
        final EditText ed_ip = (EditText) view.findViewById(R.id.ed_base_ip);
        final EditText ed_port = (EditText) view.findViewById(R.id.ed_base_port);
        if (ed_ip != null) {
            ed_ip.setFocusable(true);
            ed_ip.setFocusableInTouchMode(true);
            ed_ip.requestFocus();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        ed_port.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        // Prefills the fields only when an IP was saved. The port shown then defaults to 10102 if
        // none was stored.
        String iptxt = (String) SharedPreferencesHelper.getInstance(getApplicationContext()).getSharedPreference("sp_serverIP", "");
        int portxt = (int) SharedPreferencesHelper.getInstance(getApplicationContext()).getSharedPreference("sp_serverPort", 10102);
        if (!"".equals(iptxt)) {
            ed_ip.setText(iptxt);
            ed_port.setText(portxt + "");
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank fields are refused before Integer.valueOf runs, since an empty port would
                // throw there.
                if ("".equals(ed_ip.getText().toString().trim()) || "".equals(ed_port.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "IP地址或端口不能为空！", Toast.LENGTH_SHORT).show();
                }
                else if (!Patterns.DOMAIN_NAME.matcher(ed_ip.getText().toString().trim()).matches()) {
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();

                } else {
                    ConstDefine.serverIP.equals("");
                    // Compares the trimmed input with the current server. An identical IP and port
                    // skip saving and the reload.
                    if (!(ConstDefine.serverIP.equals(ed_ip.getText().toString().trim()) && ConstDefine.serverPort == Integer.valueOf(ed_port.getText().toString().trim()))) {
                        ConstDefine.serverIP = ed_ip.getText().toString().trim();
                        ConstDefine.serverPort = Integer.valueOf(ed_port.getText().toString().trim());
                        SharedPreferencesHelper.getInstance(ConnectActivity.this.getApplicationContext())
                                .put("sp_serverIP", ConstDefine.serverIP);
                        SharedPreferencesHelper.getInstance(ConnectActivity.this.getApplicationContext())
                                .put("sp_serverPort", ConstDefine.serverPort);
                        dialog.dismiss();

                        if (ConstDefine.ProgramType == 2) {
                            fetchZmqServerInfo();
                        } else {
                            resolveServerAddress("");
                        }
                    } else {
                        ToastUtils.showShort("服务器配置无更改!");

                        dialog.dismiss();
                    }
                }
            }
        });
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Password pairing. The numeric key is published over LiveMqttClient, and the PC answers with
     * class info that arrives through msgReceiver.
     */
    private void showPasswordDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View view = layoutInflater.inflate(R.layout.dialog_state_click, null, false);
        dialog = new Dialog(ConnectActivity.this, R.style.CustomDialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        ImageView btnOk = view.findViewById(R.id.iv_ok);
        ImageView btnclose = view.findViewById(R.id.iv_close);
        EditText ed_password = (EditText) view.findViewById(R.id.ed_password);
        ed_password.setInputType(InputType.TYPE_CLASS_NUMBER);
        ed_password.setFocusable(true);
        ed_password.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a non-empty key, classInfo is cleared so the receiver accepts the next
                // class info. That info then flows into checkPcBinding with pairing set.
                if ("".equals(ed_password.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "密钥不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    classInfo = null;
                    StringBuffer sb = new StringBuffer();
                    // Builds a pipe-separated MT_MobileConnect line with the local MAC, the local
                    // IP, the mode 3 and the key. For example, with a key of 1234 the line ends in
                    // |3|1234. startZmq sends the same prefix with mode 1 and no key.
                    sb.append("MT|MT_MobileConnect|").append(ConstDefine.localMac).append("|").append(ConstDefine.localIp).append("|").append(3 + "|").append(ed_password.getText().toString().trim());

                    if (serverVersionFlag != 0) {
                        sendPcMessage("PADM00", sb.toString());
                    }
                    dialog.dismiss();
                    pairing = true;
                    progressHud.setLabel("正在配对教师端...").show()
                            .setCancellable(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    handler.removeMessages(msgTimeout);
                                }
                            });
                    // Arms the five-second msgTimeout. Cancelling the HUD removes it, so no toast
                    // appears after the user gives up.
                    handler.sendEmptyMessageDelayed(msgTimeout, 5000);
                }
            }
        });
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Asks for the camera permission through PermissionX before opening the scanner. Request code
     * 34 must match the check in handleScanResult.
     */
    private void requestCameraAndScan() {
        PermissionX.init(ConnectActivity.this)
                .permissions(Manifest.permission.CAMERA)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "需要您同意以下权限才能正常使用", "", "");
                    }

                }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (allGranted) {

                    Intent intent = new Intent(ConnectActivity.this, ScanAddressActivity.class);
                    startActivityForResult(intent, 34);
                } else {
                    ToastUtils.showShort("需要相机权限!");
                }
            }
        });
    }

    /**
     * Picks the next screen from the global state, checked in order. PC_VERSION_TYPE 1 wins first,
     * then ProgramType 2, then ProgramType 0. After that the choice follows SERVER_VERSION ranges.
     * The ProgramType 2 and PC_VERSION_TYPE 1 screens get no class info extra.
     */
    private void navigateToAssistant() {
        AppLog.e("ConstDefine.ProgramType " + ConstDefine.ProgramType + " ConstDefine.SERVER_VERSION " + ConstDefine.SERVER_VERSION);
        if (ConstDefine.PC_VERSION_TYPE == 1) {
            startActivity(new Intent(ConnectActivity.this, MainSmallAssistantActivity.class));
            return;
        }
        if (ConstDefine.ProgramType == 2) {
            startActivity(new Intent(ConnectActivity.this, SpecialClassAssistantActivity.class));
            return;
        }
        if(ConstDefine.ProgramType==0){
            ConstDefine.serverVersionType = 0;
            ConstDefine.ProgramSwitchVersion = VersionEnumType.VERSION_COMMON.getVersionCode();
            startActivity(new Intent(ConnectActivity.this, MainAssistantActivity.class));
            return;
        }
        Intent intent;
        // Version ranges. 5400 to 6299 goes to the middle/primary screen. 5300 to 5399 and 6304 to
        // 6399 go to the common screen. 6400 and above go to the college screen, except 10086.
        // Anything else, such as 6301, 5200 or 10086, falls to the last branch and also gets the
        // common screen.
        if (ConstDefine.SERVER_VERSION >= 5400 && ConstDefine.SERVER_VERSION < 6300) {
            ConstDefine.serverVersionType = 1;
            intent = new Intent(ConnectActivity.this, MiddlePrimaryMainActivity.class);
        } else if (ConstDefine.SERVER_VERSION >= 5300 && ConstDefine.SERVER_VERSION < 5400) {
            ConstDefine.PC_VERSION_TYPE = 0;
            ConstDefine.ProgramSwitchVersion = VersionEnumType.VERSION_COMMON.getVersionCode();
            ConstDefine.serverVersionType = 0;
            intent = new Intent(ConnectActivity.this, MainAssistantActivity.class);
        } else if (ConstDefine.SERVER_VERSION >= 6400 && ConstDefine.SERVER_VERSION!=10086) {
            ConstDefine.serverVersionType = 2;
            intent = new Intent(ConnectActivity.this, CollegeMainActivity.class);
        } else if (ConstDefine.SERVER_VERSION < 6400 && ConstDefine.SERVER_VERSION >= 6304) {
            ConstDefine.serverVersionType = 0;
            ConstDefine.PC_VERSION_TYPE = 0;
            ConstDefine.ProgramSwitchVersion = VersionEnumType.VERSION_COMMON.getVersionCode();
            intent = new Intent(ConnectActivity.this, MainAssistantActivity.class);
        } else {
            // The fallback resets PC_VERSION_TYPE and serverVersionType to 0 and selects the
            // common version, the same as the 5300 range.
            ConstDefine.PC_VERSION_TYPE = 0;
            ConstDefine.serverVersionType = 0;
            ConstDefine.ProgramSwitchVersion = VersionEnumType.VERSION_COMMON.getVersionCode();
            intent = new Intent(ConnectActivity.this, MainAssistantActivity.class);
        }
        AppLog.e("ConstDefine.SERVER_VERSION " + ConstDefine.SERVER_VERSION);
        // classInfo may be null here, for example after a scan or a reconnect rather than a class
        // info broadcast.
        intent.putExtra("data", classInfo);
        startActivity(intent);
    }

    /**
     * Sets up the receiver and the first server lookup. The receiver is registered before the
     * Wi-Fi check, so it is registered even when init returns early. onDestroy unregisters it
     * without a check, so this order must stay.
     */
    private void init() {
        setupConnectTips();

        new IntentFilter();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AssistantClassNewMsg");
        intentFilter.addAction(ConstDefine.ACTION_WIFI_CONNECTED);
        ContextCompat.registerReceiver(this, msgReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Without Wi-Fi, init stops here. SERVER_VERSION, the local IP and MAC, and ProgramType
        // keep whatever values they had before.
        if (!NetworkUtil.isWifiDataEnable(getApplicationContext())) {
            ToastUtils.showShort("WIFI网络不可用！");
            return;
        }


        // The cached version defaults to -1, which later code treats as not yet known. Examples
        // are the password button and the scan handling.
        ConstDefine.SERVER_VERSION = SPUtils.getInstance().getInt("SERVER_VERSION", -1);
        ConstDefine.localIp = NetworkUtils.getIpAddressByWifi();
        ConstDefine.localMac = getWlanMac();
        ConstDefine.ProgramType = SPUtils.getInstance().getInt(ConstDefine.PROGRAM_TYPE, -1);
        // ProgramType 2 loads the stored server and asks it for the LiveMqttClient endpoint, and
        // the user name stays hidden. Other types go through the full platform address resolution.
        if (ConstDefine.ProgramType == 2) {
            String serverIP = (String) SharedPreferencesHelper.getInstance(getApplicationContext()).getSharedPreference("sp_serverIP", "");
            int port = (int) SharedPreferencesHelper.getInstance(getApplicationContext()).getSharedPreference("sp_serverPort", 0);
            ConstDefine.serverIP = serverIP;
            ConstDefine.serverPort = port;
            if (!TextUtils.isEmpty(ConstDefine.serverIP)) {
                fetchZmqServerInfo();
            }
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(CurrentUser.UserName)) {
                tvName.setText("");
            }
            AppLog.e("UserName " + CurrentUser.UserName);
            ConstDefine.ProgramType = SPUtils.getInstance().getInt(ConstDefine.PROGRAM_TYPE, -1);
            resolveServerAddress("");
        }
        // Tapping the name logs out, opens the login screen and closes every activity tracked by
        // AppManager.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginOperate(getApplicationContext()).logOut();
                startActivity(new Intent(ConnectActivity.this, LoginActivityV4.class));
                AppManager.getAppManager().finishAllActivity();
                finish();
            }
        });
    }

    @OnClick({R.id.iv_message, R.id.iv_setting, R.id.iv_scancode, R.id.iv_connect_password, R.id.btn_reconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                Intent intent = new Intent(ConnectActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_setting:
                showServerConfigDialog();
                break;
            case R.id.iv_scancode:
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("");
                } else {
                    requestCameraAndScan();
                }
                break;
            case R.id.iv_connect_password:
                // With no version known, only ProgramType 2 may pair without server setup.
                // Otherwise the config dialog opens.
                if (ConstDefine.SERVER_VERSION == -1 && ConstDefine.ProgramType != 2) {
                    ToastUtils.showShort("");
                    showServerConfigDialog();
                } else if (serverVersionFlag != 0) {
                    // Pairing needs an open LiveMqttClient link. If the version is still unknown,
                    // the lookup chain runs again, and that chain is what leads to startZmq.
                    if (!mqttConnected) {
                        if (ConstDefine.SERVER_VERSION == -1) {
                            resolveServerAddress("");
                        } else ToastUtils.showShort("");
                        return;
                    }
                    showPasswordDialog();
                }
                break;
            case R.id.btn_reconnect:
                 // Reconnect reuses the PC IP and port saved on the last successful connect.
                 // msgConnectTcp fires 500 ms later, which gives the HUD time to show.
                 if (ConstDefine.SERVER_VERSION > 0) {
                    if (!TcpUtil.getInstance().isconnect()) {
                        progressHud.setLabel("正在连接教师端...").show();
                        ConstDefine.tcp_ip = SPUtils.getInstance().getString(ConstDefine.PcIp, "");
                        ConstDefine.tcp_port = SPUtils.getInstance().getInt(ConstDefine.PcPort, 0);
                        handler.sendEmptyMessageDelayed(msgConnectTcp, 500);
                    }
                }else  if (ConstDefine.ProgramType == 2) {
                    // ProgramType 2 reconnects the same way even when no server version is known.
                    if (!TcpUtil.getInstance().isconnect()) {
                        progressHud.setLabel("正在连接教师端...").show();
                        ConstDefine.tcp_ip = SPUtils.getInstance().getString(ConstDefine.PcIp, "");
                        ConstDefine.tcp_port = SPUtils.getInstance().getInt(ConstDefine.PcPort, 0);
                        handler.sendEmptyMessageDelayed(msgConnectTcp, 500);
                    }
                }else {
                    ToastUtils.showShort("请在获取服务器信息后重试！");
                    resolveServerAddress("");
                }
                break;
        }
    }

    /**
     * Parses the pipe-separated QR text from the scanner. The first field picks the format,
     * compared without regard to case, and the fields that follow are read by fixed index.
     */
    private void handleScanResult(int requestCode, Intent data) {
        if (requestCode == 34) {
            String scanResult = data.getStringExtra("key_scan_ip");
            if (!TextUtils.isEmpty(scanResult)) {
                String[] split = scanResult.split("\\|");
                // LGQRCODE: field 1 is the PC IP and field 2 is its port. Setting PC_VERSION_TYPE
                // to -1 keeps navigateToAssistant off the small-assistant screen.
                if (split[0].equalsIgnoreCase("LGQRCODE")) {      // 判断一些标志头
                    ConstDefine.PC_VERSION_TYPE = -1;
                    ConstDefine.tcp_ip = split[1];
                    ConstDefine.tcp_port = Integer.valueOf(split[2]);
                    ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
                    tcpIp = ConstDefine.tcp_ip;
                    tcpPort = ConstDefine.tcp_port;
                    // With exactly three fields, the connect runs after one second. Longer codes
                    // first refresh the base address. They then connect after two seconds if the
                    // server version is known, or restart the version lookup if it is not.
                    if (split.length == 3) {
                        progressHud.setLabel("正在连接教师端...").show();
                        handler.sendEmptyMessageDelayed(msgConnectTcp, 1000);
                    } else {
                        new AddressOperater(getApplicationContext()).getBaseAddress();

                        if (ConstDefine.SERVER_VERSION > -1) {
                            if (!TcpUtil.getInstance().isconnect()) {
                                progressHud.setLabel("正在连接教师端...").show();
                                handler.sendEmptyMessageDelayed(msgConnectTcp, 2000);
                            }
                        } else {
                            resolveServerAddress("");
                        }

                    }
                } else if (split[0].equalsIgnoreCase("LGASSISTANTCODE")) {
                    // LGASSISTANTCODE: same IP and port fields. PC_VERSION_TYPE 1 sends a
                    // successful connect to the small-assistant screen.
                    ConstDefine.tcp_ip = split[1];
                    ConstDefine.tcp_port = Integer.valueOf(split[2]);
                    ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
                    ConstDefine.PC_VERSION_TYPE = 1;
                    progressHud.setLabel("正在连接教师端...").show();
                    handler.sendEmptyMessageDelayed(msgConnectTcp, 1000);
                } else if (split[0].equalsIgnoreCase("LGASSISTANTQRCODE")) {
                    // LGASSISTANTQRCODE: field 1 is the program type, fields 3 and 4 the PC
                    // address, and fields 5 and 6 the platform server. Field 2 is not read. The
                    // server and type are saved so that init reuses them on the next launch.
                    ConstDefine.ProgramType = Integer.valueOf(split[1]);
                    ConstDefine.tcp_ip = split[3];
                    ConstDefine.tcp_port = Integer.valueOf(split[4]);
                    ConstDefine.serverIP = split[5];
                    ConstDefine.serverPort = Integer.valueOf(split[6]);
                    SharedPreferencesHelper.getInstance(getApplicationContext())
                            .put("sp_serverIP", ConstDefine.serverIP);
                    SharedPreferencesHelper.getInstance(getApplicationContext())
                            .put("sp_serverPort", ConstDefine.serverPort);
                    SPUtils.getInstance().put(ConstDefine.PROGRAM_TYPE, ConstDefine.ProgramType);
                    // ProgramType 2 schedules the PC connect and, in parallel, fetches the
                    // LiveMqttClient endpoint. Other types need a known server version first.
                    if (ConstDefine.ProgramType == 2) {
                        if (!TcpUtil.getInstance().isconnect()) {
                            progressHud.setLabel("正在连接教师端...").show();
                            handler.sendEmptyMessageDelayed(msgConnectTcp, 2000);
                        }
                        fetchZmqServerInfo();
                    } else {

                        if (ConstDefine.SERVER_VERSION > -1) {
                            if (!TcpUtil.getInstance().isconnect()) {
                                progressHud.setLabel("正在连接教师端...").show();
                                handler.sendEmptyMessageDelayed(msgConnectTcp, 2000);
                            }
                        } else {
                            resolveServerAddress("");
                        }
                    }
                } else {
                    ToastUtils.showShort("二维码不匹配，请扫描正确的二维码!");
                }
            }
        }
    }

    /**
     * Reads the version from a JSON reply. An empty systemId reads errCode, and any other value
     * reads code. The data field must hold a positive integer, otherwise SERVER_VERSION becomes
     * -1. Every call path in this class passes an empty systemId. A JSONException is only printed.
     */
    private void handleServerVersion(String response, String systemId) {
        try {
            int errcode = 0;
            if (systemId.equals("")) {
                errcode = new JSONObject(response).getInt("errCode");
            } else {
                errcode = new JSONObject(response).getInt("code");
            }
            if (errcode == 0) {
                String versionStr = new JSONObject(response).getString("data");
                int version = -1;
                if (versionStr != null && !versionStr.equals("")) {
                    version = Integer.valueOf(versionStr);
                }
                // A missing, empty or non-positive version stops here, so the socket service and
                // the connect are not started.
                if (version <= 0) {
                    ConstDefine.SERVER_VERSION = -1;
                    ToastUtils.showShort("获取服务器版本出错，请稍后重试");
                    return;
                }
                AppLog.e("ConstDefine.SERVER_VERSION " + ConstDefine.SERVER_VERSION);
                if (version > 0) {
                    startService(new Intent(ConnectActivity.this, SocketObserverService.class));
                }
                // A version change makes the saved PC address untrustworthy. The saved IP, port
                // and classroom name are cleared, and the reconnect button is hidden.
                if (ConstDefine.SERVER_VERSION != version) {
                    SPUtils.getInstance().put(ConstDefine.PcIp, "");
                    SPUtils.getInstance().put(ConstDefine.PcPort, "");
                    SPUtils.getInstance().put(ConstDefine.ClassRommName, "");
                    btnReconnect.setVisibility(View.GONE);
                }
                ConstDefine.SERVER_VERSION = version;
                SPUtils.getInstance().put("SERVER_VERSION", version);
                // Both branches lead on to startZmq. checkServerVersion calls it directly once the
                // send port is set. The MSG_INIT_ZMQ event handled in receiveMessage also calls it
                // when a send port is known.
                if (systemId.equals("")) WebapiUtil.getZmqSendPort();
                else checkServerVersion();
                // When a scan or class info has already set a PC address, the connect runs one
                // second after the version is known.
                if (ConstDefine.tcp_ip != null) {
                    progressHud.setLabel("正在连接教师端...").show();
                    handler.sendEmptyMessageDelayed(msgConnectTcp, 1000);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the hardware address of the first interface named wlan0 that has one. Each byte is
     * formatted and appended, then the last character of the result is dropped. Any exception, or
     * no such interface, gives an empty string.
     */
    private String getWlanMac() {
        String str = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();

                if (iF != null && iF.getName().equalsIgnoreCase("wlan0")) {
                    byte[] addr = iF.getHardwareAddress();
                    if (addr != null && addr.length > 0) {
                        StringBuilder value = new StringBuilder();
                        for (byte b : addr) {
                            value.append(String.format("", b));
                        }
                        return value.substring(0, value.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private void resolveServerAddress(String systemId) {
        // The preference store is the source of truth. The static server fields are reloaded on
        // every call.
        ConstDefine.serverIP = (String) SharedPreferencesHelper.getInstance(getApplicationContext()).getSharedPreference("sp_serverIP", "");
        ConstDefine.serverPort = (int) SharedPreferencesHelper.getInstance(getApplicationContext()).getSharedPreference("sp_serverPort", 0);

        AppLog.e(ConstDefine.serverIP);
        String mBaseAddress = new AddressOperater(getApplicationContext()).getBaseAddress();
        AppLog.e("mBaseAddress " + mBaseAddress);
        // If the stored IP is empty or differs from the IP in AddressOperater's base address, the
        // stored server is replaced. With no base address at all, the user must enter one in the
        // dialog.
        if ("".equals(ConstDefine.serverIP) || !ConstDefine.serverIP.equals(ToolUtils.getIpFromStr(mBaseAddress))) {

            if (TextUtils.isEmpty(mBaseAddress)) {
                showServerConfigDialog();
            } else {
                // Stores the IP and port parsed from the base address. For types other than 2, the
                // method calls itself. On that second pass the stored IP matches the base address,
                // so it reaches the lookup branch.
                ConstDefine.serverIP = ToolUtils.getIpFromStr(mBaseAddress);
                ConstDefine.serverPort = Integer.parseInt(ToolUtils.getPortFromStr(mBaseAddress));
                SharedPreferencesHelper.getInstance(ConnectActivity.this.getApplicationContext())
                        .put("sp_serverIP", ConstDefine.serverIP);
                SharedPreferencesHelper.getInstance(ConnectActivity.this.getApplicationContext())
                        .put("sp_serverPort", ConstDefine.serverPort);

                if (ConstDefine.ProgramType == 2) {
                    fetchZmqServerInfo();
                } else {
                    resolveServerAddress("");
                }
            }
        } else {
            // The HUD is shown only once, because this branch can be reached again while the
            // lookup chain is still running.
            if (!progressHud.isShowing()) {
                progressHud.setLabel("").show();
            }

            AppLog.e(mBaseAddress);
            // baseUrl is kept for the fallback in requestServerInfo. The same address goes to the
            // static field and to the recorder config.
            baseUrl = mBaseAddress;
            ConstDefine.BasicPlatformWebUrl = mBaseAddress;
            RecordManager.getInstance().config().setBaseUrl(mBaseAddress);
            // 获取服务器
            requestSystemIds("");
        }
    }

    /**
     * Builds the web URL from the stored server IP and port, then asks it for the LiveMqttClient
     * endpoint. A reply with code 0 and data sets zmqServer and zmqSendPort and starts the
     * connection. Errors are ignored, so the password button stays blocked until a retry succeeds.
     */
    private void fetchZmqServerInfo() {
        ConstDefine.WebUrl = "http://" + ConstDefine.serverIP + ":" + ConstDefine.serverPort + "/";
        ToolUtils.writeLogFile(ConstDefine.WebUrl, ToolUtils.PUSH_MSG);
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
        com.allen.library.RxHttpUtils.createApi(ApiServiceV4.class).getInfobyserverid("")
                .compose(RxSchedulers2.ioMain())
                .subscribe(new com.allen.library.observer.CommonObserver<Result<SpecialClassMqttBean>>() {
                    @Override
                    protected void onSuccess(Result<SpecialClassMqttBean> resultV4) {
                        Gson gson = new Gson();
                        ToolUtils.writeLogFile("code " + resultV4.getCode() + " Data " + gson.toJson(resultV4.getData()) + " message " + resultV4.getMessage(), ToolUtils.PUSH_MSG);
                        if (resultV4.getCode() == 0 && resultV4.getData()
                                != null) {
                            ConstDefine.zmqServer = resultV4.getData().getServerIP();
                            ConstDefine.zmqSendPort = resultV4.getData().getServerPort();
                            startZmq();
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {

                    }
                });
    }

    /**
     * Fallback used when the subsystem lookup fails or returns nothing. It asks the base platform
     * for a web URL. A non-empty URL leads to the version fetch, and failure closes the HUD with
     * an error toast.
     */
    private void requestServerInfo() {
        CommonRequest.getServerInfo(baseUrl, "", new CommonRequestCallback() {

            @Override
            public void fail() {
                progressHud.dismiss();
                AppLog.e("getD00Server 获取服务器版本出错");
                ToastUtils.showShort("获取服务器版本出错，请稍后重试");

            }

            @Override
            public void success(Object response) {
                String url = (String) response;
                if (!TextUtils.isEmpty(url)) {

                    ConstDefine.WebUrl = url;
                    RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
                    fetchPackageVersion("");
                } else {
                    AppLog.e("获取服务器版本出错，请稍后重试");
                }
            }
        });
    }

    /**
     * Looks up subsystems on the base platform. The WS server address of the first entry becomes
     * the web URL, and the version fetch follows. An error code, null data, an empty list or a
     * failed call all fall back to requestServerInfo.
     */
    private void requestSystemIds(String systemId) {
        CloudApiCalls.loadSubSystems("", StringCodec.md5Reversed("000"), systemId, "", new LgyResultCallback<BasicPlatformResultV4<List<SystemIdInfoBean>>>() {
            @Override
            public void onSuccess(BasicPlatformResultV4<List<SystemIdInfoBean>> result) {
                if (result.getErrCode() == 0 && result.getData() != null && result.getData().size() > 0) {

                    ConstDefine.WebUrl = result.getData().get(0).getWsSvrAddr();
                    RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
                    fetchPackageVersion(systemId);
                } else {
                    requestServerInfo();
                }
            }

            @Override
            public void onFail(String msg) {
                AppLog.e(msg);
                requestServerInfo();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Final step when a systemId was supplied. It closes the HUD and starts the LiveMqttClient
     * link if a send port is already known.
     */
    private void checkServerVersion() {
        CommonRequest.getServerInfo("", new CommonRequestCallback() {

            @Override
            public void fail() {
                progressHud.dismiss();
                AppLog.d();
            }

            @Override
            public void success(Object obj) {
                progressHud.dismiss();
                if (ConstDefine.zmqSendPort != 0) {
                    startZmq();
                }
            }
        });
    }

    /**
     * Fetches the package version from the current web URL and passes the raw reply string on. A
     * failed request resets SERVER_VERSION to -1.
     */
    private void fetchPackageVersion(String systemId) {
        CommonRequest.getPackageVersionV7(new CommonRequestCallback() {

            @Override
            public void fail() {
                progressHud.dismiss();
                ConstDefine.SERVER_VERSION = -1;
                ToastUtils.showShort("获取服务器版本出错，请稍后重试");

            }

            @Override
            public void success(Object response) {
                AppLog.e(response);
                progressHud.dismiss();
                handleServerVersion((String) response, systemId);
            }
        });
    }

    private void initView() {
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
    }
    /**
     * 广播接收者
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("AssistantClassNewMsg")) {
                if(classInfo == null){
                    String class_info = intent.getStringExtra("class_info");
                    AppLog.e(class_info);
                    if (class_info != null) {
                        AppLog.e(class_info);
                        if (!TcpUtil.getInstance().isconnect()) {
                            ToolUtils.writeLogFile(class_info, ToolUtils.PUSH_MSG);
                            parsePcInfo(class_info);
                            checkPcBinding();
                        }
                    } else {
                        try {
                            String class_info_mqtt = intent.getStringExtra("class_info_mqtt");
                            AppLog.e(class_info_mqtt);
                            if (class_info_mqtt != null) {
                                // If Operation looks like JSON, Gson maps it to ClassInfo and only
                                // the IP, port and program type are copied to the globals.
                                // Otherwise the text parser fills the FTP and screen fields as
                                // well.
                                if (isJsonString(new JSONObject(class_info_mqtt).getString("Operation"))) {
                                    AppLog.d();
                                    Gson gson = new Gson();
                                    classInfo = gson.fromJson(new JSONObject(class_info_mqtt).getString("Operation"), new TypeToken<ClassInfo>() {
                                    }.getType());
                                    ConstDefine.tcp_ip = classInfo.getClassIP();
                                    ConstDefine.tcp_port = classInfo.getClassPort();
                                    ConstDefine.ProgramType = classInfo.getProgramType();
                                    checkPcBinding();
                                } else {
                                    AppLog.d();
                                    parsePcInfo(new JSONObject(class_info_mqtt).getString("Operation"));
                                    checkPcBinding();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if (intent.getAction().equals(ConstDefine.ACTION_WIFI_CONNECTED)) {
            }
        }
    };

    /**
     * Checks only that the trimmed text starts and ends with matching braces or brackets. For
     * example, " [1] " gives true and "{a]" gives false. The content is not parsed.
     */
    public static boolean isJsonString(String str) {
        if (!TextUtils.isEmpty(str)) {
            String s = str.trim();
            if ((s.startsWith("{") && s.endsWith("}")) || (s.startsWith("[") && s.endsWith("]"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the receiver tag and the payload into a JSON object with MQTTType and Operation keys,
     * then publishes it through LiveMqttClient.
     */
    private void sendPcMessage(String Receiver, String Operation) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MQTTType", Receiver);
            jo.put("Operation", Operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveMqttClient.getInstance().publishMessage(jo.toString());
    }

    /**
     * Decides whether new class info belongs to this phone. Pairing connects at once. With no PC
     * MAC known, the info is kept only if the saved PC IP equals the new tcp_ip. With a PC MAC, it
     * is dropped only when a different MAC was saved before. Dropping sets classInfo back to null
     * so the receiver accepts the next broadcast.
     */
    private void checkPcBinding() {
        AppLog.e(ConstDefine.pcMac);
        if (classInfo == null) { // the message held no class info to connect with
            return;
        }
        if(pairing){
            connectToLocalTeacher();
            pairing=false;
            return;
        }
        if (ConstDefine.pcMac.equals("")) {
            if (SPUtils.getInstance().getString(ConstDefine.PcIp, "").equals(ConstDefine.tcp_ip)) {
                connectToLocalTeacher();
            } else {
                classInfo = null;
            }
        } else {
            String preMac = SPUtils.getInstance().getString("PCMac", "");
            if (!preMac.equals("") && !preMac.equals(ConstDefine.pcMac)) {
                classInfo = null;
            } else {
                AppLog.e("PCMac " + preMac + " ");
                connectToLocalTeacher();
            }
        }
    }

    /**
     * Parses the text through ClassInfoParser. On success it copies the TCP, FTP and
     * screen-projection settings into the globals. A null result leaves the globals unchanged.
     */
    private void parsePcInfo(String classInfo) {
        AppLog.e("parsePcInfo " + ConstDefine.pcMac);
        ConnectActivity.this.classInfo = ClassInfoParser.parse(classInfo);
        if (this.classInfo != null) {
            ConstDefine.tcp_ip = this.classInfo.getClassIP();
            ConstDefine.tcp_port = this.classInfo.getClassPort();
            ConstDefine.ftp_user = this.classInfo.getClassFtpUser();
            ConstDefine.ftp_password = this.classInfo.getClassFtpPwd();
            ConstDefine.ftp_ip = this.classInfo.getClassFtpIP();
            ConstDefine.ftp_port = this.classInfo.getClassFtpPort();
            ConstDefine.ftp_path = this.classInfo.getClassFtpPath();
            ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
            ConstDefine.screen_projection_port = this.classInfo.getScreenPort();
            int screenHeight = 0;
            int screenWidth = 0;
            // Height is capped at 1080. A height of exactly 1080 forces the width to 1728. For
            // example, 1440 by 2560 becomes 1080 by 1728, while 900 by 1600 stays unchanged.
            screenHeight = this.classInfo.getPcheight() > 1080 ? 1080 : this.classInfo.getPcheight();
            screenWidth = screenHeight == 1080 ? 1728 : this.classInfo.getPcwidth();
            ConstDefine.pcheight = screenHeight;
            ConstDefine.pcwidth = screenWidth;
        }
    }

    /**
     * Restarts the LiveMqttClient link from zmqServer and zmqSendPort. The old link is closed
     * first and the flag cleared, so pairing waits for the new onConnected. The connect runs 500
     * ms later, posted on a view.
     */
    private void startZmq() {
        AppLog.d();
        LiveMqttClient.getInstance().disconnect();
        mqttConnected = false;
        btnReconnect.postDelayed(new Runnable() {
            @Override
            public void run() {
                MqttConfig.serverUri = "tcp://" + ConstDefine.zmqServer + ":" + ConstDefine.zmqSendPort;
                MqttConfig.fallbackUri = "tcp://" + ConstDefine.zmqServer + ":" + ConstDefine.zmqSendPort;
                LiveMqttClient.getInstance().connect(ConnectActivity.this.getApplication(), new LiveListener() {
                    @Override
                    public void log(String s) {
                        AppLog.e(s);
                        ToolUtils.writeLogFile(s, ToolUtils.PUSH_MSG);
                    }

                    @Override
                    public void onConnected() {
                        // On connect, the device announces itself with mode 1 and no key. This
                        // sets the flag that the password dialog checks.
                        mqttConnected = true;
                        StringBuffer sb = new StringBuffer();
                        sb.append("MT|MT_MobileConnect").append("|").append(ConstDefine.localMac).append("|").append(ConstDefine.localIp).append("|").append("1|");
                        sendPcMessage("PADM00", sb.toString());

                    }

                    @Override
                    public void onConnectFailed() {

                    }
                });
            }
        }, 500);
    }
}
