/*
 * Main screen after the pad connects to a teacher PC over TCP. On create it shows a blocking
 * progress HUD, asks the PC for its class info, arms a 3-second timeout and binds the
 * screen-recording service. Pipe-delimited TCP messages arrive through EventBus on the main thread
 * and fill classInfo and the material list, show or hide the controls, or stop projection.
 * Projection goes from an overlay-permission check to the MediaProjection consent screen, then to
 * onActivityResult, which starts recording through the service binder and opens any pending page.
 * Connection settings and the projecting flag live in static ConstDefine fields that this screen
 * both reads and writes.
 */
package com.zenreren.cloudclassassitant.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.ClassInfo;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;
import com.zenreren.cloudclassassitant.screenbroadcast.ScreenService;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TCPParseUtils;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.DrawableTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.AppLog;
import parser.ClassInfoParser;

/**
 * Views are bound by ButterKnife, so every view field is null until bind runs in onCreate.
 */
public class MainAssistantActivity extends BaseActivity {

    @BindView(R.id.tv_pcassistanttip)
    TextView tvpcassistanttip;
    @BindView(R.id.tv_disconnect_pc)
    TextView tvDisconnectPc;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_screen_projection)
    TextView tvScreenProjection;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_return_home)
    ImageView ivReturnHome;
    @BindView(R.id.tv_connected_room)
    TextView tvConnectedRoom;

    @BindView(R.id.tv_main_takephoto)
    DrawableTextView tvMainTakephoto;
    @BindView(R.id.tv_main_courseware)
    DrawableTextView tvMainCourseware;
    @BindView(R.id.iv_assistant_bg)
    ImageView ivAssistantBg;
    @BindView(R.id.cl_pc_assistant_root)
    ConstraintLayout clPcAssistantRoot;
    @BindView(R.id.cl_main_tools)
    ConstraintLayout clMainTools;
    @BindView(R.id.tv_main_whiteboard)
    DrawableTextView tvMainWhiteboard;
    @BindView(R.id.tv_main_homework)
    TextView tvMainHomework;
    @BindView(R.id.cl_task_follow_title)
    ConstraintLayout clTaskFollowTitle;
    @BindView(R.id.tv_temp_tip)
    TextView tvTempTip;
    @BindView(R.id.tv_task_follow_title)
    TextView tvTaskFollowTitle;

    private KProgressHUD progressHud;

    /**
     * Starts as the intent's "data" extra, and is replaced (possibly with null) when
     * MT_GeneralConnect is parsed. The sync timeout only finishes the activity while this is still
     * null.
     */
    private ClassInfo classInfo;
    /**
     * Filled from PT_GeneralFileList and handed to MaterialShowActivity as a Serializable extra;
     * stays null until that message arrives.
     */
    private List<FileListDTO> materials;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * Non-null only after addFloatView ran; removeFloatView uses that to decide whether anything
     * must be removed.
     */
    private LinearLayout floatView;

    private final int modeIdle = 0;
    private final int modeWhiteboard = 1;
    private final int modeMaterial = 2;
    private final int modeCamera = 3;
    /**
     * pendingAction takes one of these: actionNone when projection is started from the projection
     * button, or the whiteboard or material action when a tool button starts projection.
     * openPendingPage reads it after capture consent.
     */
    private final int actionNone = 0;
    private final int actionWhiteboard = 1;
    private final int actionMaterial = 2;

    /**
     * Created in a field initializer with the activity itself, so the request helper exists before
     * onCreate runs.
     */
    private final RxPermissions permissionRequester = new RxPermissions(this);

    /**
     * Taken from the fourth pipe field of PT_GeneralFileList and passed on minus one, so a field
     * of "3" opens the material at index 2.
     */
    private int materialIndex = 0;
    /**
     * Set to 1 before asking for the camera permission; the permission callback opens the camera
     * only when it is 1.
     */
    private int cameraMode = 1;
    private int pendingAction;
    /**
     * The three request codes are how onActivityResult tells QR, capture-consent and
     * overlay-settings results apart.
     */
    private int projectionRequestCode = 1;
    private int qrCodeRequestCode = 2;
    private int overlayRequestCode = 3;
    /**
     * Null until onServiceConnected delivers the binder.
     */
    private ScreenService.ScreenBinder screenBinder;
    private ScreenServiceConnection screenConnection;
    /**
     * Set while the overlay settings screen is open, so repeated confirms do not launch it twice.
     */
    private boolean overlayRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_assistant);
        // Binding must come before init and before any event, because both touch the bound views.
        ButterKnife.bind(this);
        progressHud = new KProgressHUD(this);
        // Registered before init sends MP_GET_PCINFO, so the reply has a subscriber whenever it is
        // posted.
        EventBus.getDefault().register(this);
        init();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Closes the TCP link on every destroy, whichever path ended the screen.
        TcpUtil.getInstance().disconnect();
        removeFloatView();

        // Non-null only once bindScreenService ran, so unbinding never targets a connection that
        // was never bound.
        if (screenConnection != null) {
            unbindService(screenConnection);
        }

    }

    @OnClick({R.id.tv_disconnect_pc, R.id.iv_message, R.id.tv_screen_projection, R.id.iv_setting, R.id.iv_return_home,
            R.id.tv_main_takephoto, R.id.tv_main_courseware, R.id.tv_main_whiteboard
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_disconnect_pc: //断开连接按钮

                confirmDisconnect();
                break;

            case R.id.iv_message:
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.tv_screen_projection://投屏按钮


                toggleScreenProjection();
                break;

            // The settings icon has no action here; it is also hidden once the PC connects.
            case R.id.iv_setting:
                break;

            case R.id.iv_return_home: //返回桌面
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
                break;

            case R.id.tv_main_takephoto:
                // Without the camera permission it asks first, and the permission callback opens
                // the camera.
                if (!hasPermission(getApplicationContext(), Manifest.permission.CAMERA)) {
                    cameraMode = 1;
                    requestCameraPermission();
                } else {
                    startActivity(new Intent(MainAssistantActivity.this, CameraActivity.class));
                }
                break;

            case R.id.tv_main_whiteboard:

                // When not projecting, the chosen page is remembered and opened only after the
                // overlay check and capture consent succeed.
                if (!ConstDefine.isscreenprojecting) {
                    pendingAction = actionWhiteboard;
                    checkOverlayThenProject();
                } else {
                    startActivity(new Intent(MainAssistantActivity.this, WhiteBoardActivity.class));
                }

                break;

            case R.id.tv_main_courseware:

                if (!ConstDefine.isscreenprojecting) {
                    pendingAction = actionMaterial;
                    checkOverlayThenProject();
                } else {
                    Intent intent = new Intent(MainAssistantActivity.this, MaterialShowActivity.class);
                    intent.putExtra("data", (Serializable) materials);
                    // The PC sends a position that is one higher than the list index, so one is
                    // subtracted.
                    intent.putExtra("index", materialIndex - 1);
                    startActivity(intent);
                }

                break;

            default:
                break;

        }
    }


    /**
     * What 2 finishes the screen after a confirmed disconnect. What 3 is the PC-sync timeout
     * posted by init.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2:
                    TcpUtil.getInstance().disconnect();
                    finish();
                    break;
                case 3:
                    // Acts only if no class info exists, either from the intent or from a parsed
                    // MT_GeneralConnect. A successful parse makes the timeout a no-op.
                    if (null == classInfo) {
                        AppLog.e("获取教师端信息失败");
                        progressHud.dismiss();
                        TcpUtil.getInstance().disconnect();
                        ToastUtils.showShort("同步PC数据失败,请重试!");
                        finish();
                    }
                    break;
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent msg) {

        // TCP messages are pipe-delimited with the message name in the second field. A message
        // with no pipe throws ArrayIndexOutOfBoundsException here.
        if (msg.getMsgType().equals("TCP_MESSAGE")) {
            // Any TCP reply, of any name, ends the sync HUD.
            progressHud.dismiss();
            String message = (String) msg.getObject();
            AppLog.e(message);
            String msgName = message.split("\\|")[1];

            if (msgName.equals("PT_GeneralFileList")) {
                materials = TCPParseUtils.parseShowTcpData(message);
                // The fourth field must be numeric; otherwise Integer.valueOf throws
                // NumberFormatException.
                materialIndex = Integer.valueOf(message.split("\\|")[3]);
            } else if (msgName.equals("MT_GeneralConnect")) {
                applyClassInfo(message);
                // A failed parse leaves the UI untouched, and the pending 3-second timeout then
                // finishes the activity.
                if (classInfo == null) {
                    return;
                }
                progressHud.dismiss();
                ivSetting.setVisibility(View.GONE);
                tvScreenProjection.setVisibility(View.VISIBLE);
                tvDisconnectPc.setVisibility(View.VISIBLE);
                tvConnectedRoom.setVisibility(View.VISIBLE);
                tvConnectedRoom.setText(classInfo.getClassrommName() + "");

                // Type 1 shows the assistant panel and starts projection at once through the
                // projection button's click path. Type 0 announces the pad to the PC and shows the
                // tools panel.
                if (ConstDefine.PC_VERSION_TYPE == 1) {
                    clPcAssistantRoot.setVisibility(View.VISIBLE);
                    //获取教师端信息成功后自动开始投屏
                    tvScreenProjection.performClick();
                } else if (ConstDefine.PC_VERSION_TYPE == 0) {
                    //发送PAD我在线了给教师端
                    TcpUtil.getInstance().sendMessage("PC_GeneralConnect|" + ConstDefine.localMac + "|" + ConstDefine.localIp);

                    clMainTools.setVisibility(View.VISIBLE);
                }

            } else if (msgName.equals("MT_PCSCREEN_EXIT")) {
                // The PC has ended projection, so the button returns to its idle icon. Recording
                // is stopped only if the service is bound and the flag says it is running.
                tvScreenProjection.setText("投屏");
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.screen_projection_original), null);

                if (null != screenBinder && ConstDefine.isscreenprojecting) {
                    screenBinder.stopRecord();
                    if (null != mediaProjection) {
                        mediaProjection.stop();
                    }
                }

                ConstDefine.isscreenprojecting = false;

            } else if (msgName.equals("MT_DISCONNECT_PAD")) {
                // Unlike the TCP-disconnect events below, this keeps the activity open and only
                // hides the connected controls.
                if (null != screenBinder && ConstDefine.isscreenprojecting) {
                    screenBinder.stopRecord();
                    if (null != mediaProjection) {
                        mediaProjection.stop();
                    }
                }
                ConstDefine.isscreenprojecting = false;
                TcpUtil.getInstance().disconnect();
                clMainTools.setVisibility(View.GONE);
                tvScreenProjection.setVisibility(View.GONE);
                tvDisconnectPc.setVisibility(View.GONE);
                tvConnectedRoom.setVisibility(View.GONE);

            }
        } else if (msg.getMsgType().equals("DISCONNECT_TCP_COMMON")
                || msg.getMsgType().equals("DISCONNECT_TCP_ERROR")) {

            // Both disconnect events also close any open MaterialShowActivity before this screen
            // finishes.
            if (null != screenBinder && ConstDefine.isscreenprojecting) {
                screenBinder.stopRecord();
                if (null != mediaProjection) {
                    mediaProjection.stop();
                }
            }
            ConstDefine.isscreenprojecting = false;
            AppManager.getAppManager().finishActivity(MaterialShowActivity.class);
            finish();
        }

    }


    /**
     * Kept in a field because onActivityResult needs the same manager to turn the consent result
     * into a MediaProjection.
     */
    public void startScreenCapture() {
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(projectionManager.createScreenCaptureIntent(), projectionRequestCode);
    }

    private void confirmStopProjection() {
        DialogUtil.showDisconnectScreen(this, "确认断开投屏?", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                // Tells the PC first, then resets the flag and button. The projection is stopped
                // before the recorder.
                TcpUtil.getInstance().sendMessage("MP_MOBILESCREEN_EXIT");

                ConstDefine.isscreenprojecting = false;
                tvScreenProjection.setText("投屏");
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.screen_projection_original), null);
                if (null != mediaProjection) {
                    mediaProjection.stop();
                }
                if (null != screenBinder) {
                    screenBinder.stopRecord();
                }
            }

            @Override
            public void callCancel() {
            }
        });
    }

    private void toggleScreenProjection() {
        if (!ConstDefine.isscreenprojecting) {
            // Clearing the pending action means consent from this button starts projection without
            // opening any page.
            pendingAction = actionNone;
            // Overlay permission exists only from API 23; below that capture starts directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    showOverlayPermissionDialog();
                } else {
                    startScreenCapture();
                }
            } else {
                startScreenCapture();
            }
        } else {
            confirmStopProjection();
        }
    }

    private void init() {
        // The float view is added here only if the overlay permission is already granted.
        // Otherwise it is added after the permission is granted in onActivityResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this)) {
                addFloatView();
            }
        }
        progressHud.setLabel("正在同步PC数据...")
                .setCancellable(false)
                .show();

        classInfo = (ClassInfo) getIntent().getSerializableExtra("data");

        //获取教师端信息
        TcpUtil.getInstance().sendMessage("MP_GET_PCINFO|" + ConstDefine.localMac + "|" + ConstDefine.localIp);

        // 3000 ms for the PC to answer; what 3 finishes the screen if classInfo is still null
        // then.
        handler.sendEmptyMessageDelayed(3, 3000);

        // Bound early so the binder is ready when capture consent returns.
        bindScreenService();
    }

    /**
     * Same checks as the start branch of toggleScreenProjection, but pendingAction is kept so the
     * chosen page opens afterwards.
     */
    private void checkOverlayThenProject() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
            } else {
                startScreenCapture();
            }
        } else {
            startScreenCapture();
        }
    }

    private void removeFloatView() {
        if (floatView != null) {
            // Removed through the application's WindowManager, the same one addFloatView used.
            WindowManager windowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
            windowManager.removeView(floatView);
        }
    }

    // Adds a 1x1 float window on top of other apps
    private void addFloatView() {
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        WindowManager windowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        // API 26 and up require TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0新特性
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // 8.0以下使用TYPE_PHONE
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so the window never takes key input from the app underneath.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Placed at 80% of the width and half the height, so a 1920x1080 display gives x=1536 and
        // y=540. The window is one pixel square.
        mLayoutParams.x = (int) (screenWidth * 0.8);
        mLayoutParams.y = (int) (screenHeight * 0.5);
        mLayoutParams.width = 1;
        mLayoutParams.height = 1;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        floatView = (LinearLayout) inflater.inflate(R.layout.float_layout, null);
        windowManager.addView(floatView, mLayoutParams);
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    }

    private void bindScreenService() {

        // The null check keeps the service bound only once; BIND_AUTO_CREATE creates the service
        // if needed.
        if (screenConnection == null) {
            AppLog.d();
            Intent mIntent = new Intent(this, ScreenService.class);
            screenConnection = new ScreenServiceConnection();
            bindService(mIntent, screenConnection, this.BIND_AUTO_CREATE);
        }
    }

    private class ScreenServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // startRecord in onActivityResult dereferences this field, so capture needs this
            // callback to have run first.
            screenBinder = (ScreenService.ScreenBinder) service;
            screenBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Declared to throw Exception so it fits RxJava's Consumer used in requestCameraPermission.
     */
    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            AppLog.d();
            if (cameraMode == 1) {
                startActivity(new Intent(MainAssistantActivity.this, CameraActivity.class));
            }
        } else {
            ToastUtils.showShort("需要相机权限！");
        }
    }

    /**
     * For a single permission RxPermissions emits one boolean, granted or not.
     */
    private void requestCameraPermission() {
        permissionRequester.request(Manifest.permission.CAMERA)
                .subscribe(granted -> onCameraPermissionResult(granted));
    }

    private void showOverlayPermissionDialog() {
        // Confirming goes to the system settings; cancelling does nothing, so neither projection
        // nor the pending page starts.
        DialogUtil.showSuspensionDialog(this, new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                requestOverlayPermission();
            }

            @Override
            public void callCancel() {
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestOverlayPermission() {
        // Cleared again when the settings screen returns in onActivityResult.
        if (overlayRequested) {
            return;
        }
        overlayRequested = true;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package URI opens this app's own entry in the overlay settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, overlayRequestCode);
    }

    /**
     * With actionNone nothing opens; projection alone was asked for.
     */
    private void openPendingPage() {
        if (pendingAction == actionWhiteboard) {
            startActivity(new Intent(MainAssistantActivity.this, WhiteBoardActivity.class));
        } else if (pendingAction == actionMaterial) {
            Intent intent = new Intent(MainAssistantActivity.this, MaterialShowActivity.class);
            intent.putExtra("data", (Serializable) materials);
            intent.putExtra("index", materialIndex - 1);
            startActivity(intent);
        }
    }

    /**
     * Returns early on a parse failure, leaving classInfo null for the caller and timeout to see.
     */
    private void applyClassInfo(String message) {
        classInfo = ClassInfoParser.parse(message);
        if (classInfo == null) {
            return;
        }
        // Connection, FTP and projection settings from the PC are copied into the static
        // ConstDefine fields.
        ConstDefine.tcp_ip = classInfo.getClassIP();
        ConstDefine.tcp_port = classInfo.getClassPort();
        ConstDefine.ftp_user = classInfo.getClassFtpUser();
        ConstDefine.ftp_password = classInfo.getClassFtpPwd();
        ConstDefine.ftp_ip = classInfo.getClassFtpIP();
        ConstDefine.ftp_port = classInfo.getClassFtpPort();
        ConstDefine.ftp_path = classInfo.getClassFtpPath();

        // Projection uses the TCP host with its own port.
        ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
        ConstDefine.screen_projection_port = classInfo.getScreenPort();

        tvConnectedRoom.setText(classInfo.getClassrommName() + "");
        SPUtils.getInstance().put(ConstDefine.ClassRommName, classInfo.getClassrommName());

        // Height is capped at 1080. Whenever the height ends up as 1080, the width is forced to
        // 1728, so 2560x1440 becomes 1728x1080 while 1366x768 is kept.
        ConstDefine.pcheight = classInfo.getPcheight() > 1080 ? 1080 : classInfo.getPcheight();
        ConstDefine.pcwidth = ConstDefine.pcheight == 1080 ? 1728 : classInfo.getPcwidth();

    }

    public boolean hasPermission(Context context, String permission) {
        // Anything other than PERMISSION_DENIED counts as granted.
        return PackageManager.PERMISSION_DENIED != context.getPackageManager().checkPermission(permission, context.getPackageName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLog.d();

        // A QR result reads "LGQRCODE|host|port". It sets the TCP and projection host and
        // connects. A non-numeric port throws NumberFormatException.
        if (requestCode == qrCodeRequestCode && data != null) {
            String result = data.getStringExtra("data");
            if (result == null) {
                return;
            }
            String[] split = result.split("\\|");
            if (split[0].equalsIgnoreCase("LGQRCODE")) {
                ConstDefine.tcp_ip = split[1];
                ConstDefine.tcp_port = Integer.valueOf(split[2]);
                ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
                progressHud.setLabel("正在连接教师端...")
                        .show();
                TcpUtil.getInstance().connect();
            }

        } else if (requestCode == projectionRequestCode) {

            if (resultCode == RESULT_OK) {
                // Needs the projectionManager stored by startScreenCapture. A null projection
                // leaves the UI and the PC untouched.
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                if (mediaProjection == null) {
                    return;
                }
                tvpcassistanttip.setText("正在投屏中...");
                TcpUtil.getInstance().sendMessage("MP_START_SCREEN");

                tvScreenProjection.setText("投屏");
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.screen_projection), null);
                // Assumes the service is already bound; screenBinder is null until
                // onServiceConnected runs.
                screenBinder.startRecord(mediaProjection);
                // Runs only after recording has started, so a whiteboard or material page opens
                // while projecting.
                openPendingPage();
            } else {
                ToastUtils.showShort("投屏失败，请点击立即开始进行投屏！");
                tvpcassistanttip.setText("点击投屏按钮开始投屏");
            }

        } else if (requestCode == overlayRequestCode) {
            // Clearing the flag lets the next confirm open the settings screen again.
            overlayRequested = false;

            AppOpsManager appOpsMgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), getPackageName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Still denied brings the dialog back, so the user loops until they grant or
                // cancel. A grant adds the float view and goes straight to capture consent.
                if (!Settings.canDrawOverlays(this)) {
                    showOverlayPermissionDialog();
                } else {
                    addFloatView();
                    startScreenCapture();
                }
            }
        }
    }

    private void confirmDisconnect() {
        DialogUtil.showDisconnectDialog(this, new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                // -1 leaves neither PC type 0 nor 1 set.
                ConstDefine.PC_VERSION_TYPE = -1;
                TcpUtil.getInstance().sendMessage("MP_DISCONNECT_PC");
                if (ConstDefine.isscreenprojecting) {
                    ConstDefine.isscreenprojecting = false;
                    tvScreenProjection.setText("投屏");
                    tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.screen_projection_original), null);
                    if (null != mediaProjection) {
                        mediaProjection.stop();
                    }
                    if (null != screenBinder) {
                        screenBinder.stopRecord();
                    }
                }
                // The TCP disconnect and finish happen in handler what 2, 500 ms after
                // MP_DISCONNECT_PC was sent.
                handler.sendEmptyMessageDelayed(2, 500);
            }

            @Override
            public void callCancel() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it goes through the disconnect dialog, and
        // cancelling keeps the connection.
        confirmDisconnect();
    }
}
