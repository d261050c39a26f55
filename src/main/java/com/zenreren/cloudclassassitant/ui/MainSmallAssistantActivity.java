/*
 * Runs a small-screen assistant screen that asks the PC side for classroom details over TCP and
 * then mirrors the phone's screen to it. On create it finds its views, registers for EventBus
 * messages and sends MP_GET_PCINFO with the local MAC and IP. A TCP reply of type
 * MT_GeneralConnect is parsed into a ClassInfo, whose values are copied into shared ConstDefine
 * fields; a projector is then built and projection is started by a simulated click. The
 * isProjecting flag, set by the projector's onStart callback and cleared on stop or failure,
 * decides whether the projection button starts or stops. Leaving the screen disconnects TCP and
 * stops projection.
 */
package com.zenreren.cloudclassassitant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.frank.screenprojection.ScreenProjectionManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.ClassInfo;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import projection.ErrorListener;
import parser.ClassInfoParser;

public class MainSmallAssistantActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvDisconnectPc;
    private TextView tvConnectedRoom;
    private ImageView ivMessage;
    private TextView tvScreenProjection;
    private ImageView ivReturnHome;
    private ClassInfo classInfo;
    /**
     * Null until the first MT_GeneralConnect reply is applied, so the projection button needs
     * class info to have arrived first.
     */
    private ScreenProjectionManager screenProjector;
    private TextView tvPcAssistantTip;

    /**
     * True only between the projector's onStart callback and a stop or failure. A start that has
     * not yet reached onStart leaves it false.
     */
    private boolean isProjecting = false;
    private KProgressHUD progressHud;

    /**
     * Listeners are attached after initView has found the views, and the PC info request goes out
     * last, once progressHud exists for the reply path.
     */
    private void init() {
        tvScreenProjection.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        tvDisconnectPc.setOnClickListener(this);
        progressHud = new KProgressHUD(this);
        TcpUtil.getInstance().sendMessage("MP_GET_PCINFO|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
    }

    private void initView() {
        this.tvDisconnectPc = (TextView) findViewById(R.id.tv_DisconnectPc);
        this.tvConnectedRoom = (TextView) findViewById(R.id.tv_ConnectedRoom);
        this.ivMessage = (ImageView) findViewById(R.id.iv_message);
        this.tvScreenProjection = (TextView) findViewById(R.id.tv_ScreenProjection);
        this.ivReturnHome = (ImageView) findViewById(R.id.iv_return_home);
        this.tvPcAssistantTip = (TextView) findViewById(R.id.tv_pcassistanttip);
    }

    /**
     * If the parse returns null, all shared settings and the UI are left untouched.
     */
    private void applyClassInfo(String message) {
        classInfo = ClassInfoParser.parse(message);
        if (classInfo == null) {
            return;
        }
        // createScreenProjector reads the screen projection and pc size fields set here, so they
        // must be assigned before the projector is built.
        ConstDefine.tcp_ip = classInfo.getClassIP();
        ConstDefine.tcp_port = classInfo.getClassPort();
        ConstDefine.ftp_user = classInfo.getClassFtpUser();
        ConstDefine.ftp_password = classInfo.getClassFtpPwd();
        ConstDefine.ftp_ip = classInfo.getClassFtpIP();
        ConstDefine.ftp_port = classInfo.getClassFtpPort();
        ConstDefine.ftp_path = classInfo.getClassFtpPath();
        // Projection targets the same host as the TCP link, only on the separate screen port.
        ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
        ConstDefine.screen_projection_port = classInfo.getScreenPort();

        tvConnectedRoom.setText("" + classInfo.getClassrommName());
        SPUtils.getInstance().put(ConstDefine.ClassRommName, classInfo.getClassrommName());

        // Height is capped at 1080, and a resulting height of exactly 1080 forces the width to
        // 1728. For example, 1200 high by 1920 wide becomes 1080 by 1728, while 900 by 1600 is
        // kept as is.
        ConstDefine.pcheight = classInfo.getPcheight()>1080?1080:classInfo.getPcheight();
        ConstDefine.pcwidth = ConstDefine.pcheight==1080?1728:classInfo.getPcwidth();

        // The projector must exist before performClick, since onClick calls startProjection on it.
        // The click toggles, so if projection is already running it stops instead.
        createScreenProjector();
        tvScreenProjection.performClick();
    }

    @Override
    public void onClick(View view) {
        // The same button starts or stops depending on isProjecting. A start only shows the
        // progress HUD and asks the projector to begin; the flag flips later, in onStart.
        if (view.getId() == R.id.tv_ScreenProjection) {
            if (!isProjecting) {
                progressHud.setLabel("正在连接投屏...").setCancellable(false).show();
                screenProjector.startProjection();
            } else {
                // The stop path resets the flag, tip text and icon locally, then tells the PC with
                // MP_MOBILESCREEN_EXIT.
                isProjecting = false;
                tvPcAssistantTip.setText("点击投屏按钮开始投屏");
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.smallpcscreen_off), null);
                screenProjector.stopProjection();
                TcpUtil.getInstance().sendMessage("MP_MOBILESCREEN_EXIT");
            }
        } else if (view.getId() == R.id.iv_message) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (view.getId() == R.id.tv_DisconnectPc) {
            showDisconnectDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainsmallassistant);
        // Registering before init means the reply to the request sent in init can reach
        // receiveMessage.
        EventBus.getDefault().register(this);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        // Teardown unregisters from EventBus, then closes the shared TCP connection. The null
        // check on screenProjector covers leaving before any class info arrived.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TcpUtil.getInstance().disconnect();
        if (null != progressHud && progressHud.isShowing())
            progressHud.dismiss();
        if (null != screenProjector)
            screenProjector.stopProjection();
    }

    /**
     * Runs on the main thread, so it may touch views directly. Only TCP_MESSAGE events whose
     * second pipe-separated field is MT_GeneralConnect or MT_PCSCREEN_EXIT are acted on; for
     * example, a payload like X|MT_PCSCREEN_EXIT closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.e(messageEvent.getMsgType());
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String msg = (String) messageEvent.getObject();
            AppLog.e(msg);
            // split takes a regex, so the pipe is escaped. Field 1 holds the message type.
            String[] entities = msg.split("\\|");
            String msgType = entities[1];

            if (msgType.equals("MT_GeneralConnect")) {
                applyClassInfo(msg);
            } else if (msgType.equals("MT_PCSCREEN_EXIT")) {
                finish();
            }
        }
    }


    //创建手机投屏工具
    private void createScreenProjector() {
        // The listener's callbacks drive the projection state: onStart marks projecting and starts
        // recording, onMessage reports a permission failure and closes, and fail closes after a
        // connection failure.
        screenProjector = new ScreenProjectionManager(this, ConstDefine.pcwidth, ConstDefine.pcheight, ConstDefine.screen_projection_ip, ConstDefine.screen_projection_port, new ErrorListener() {
            @Override
            public void onStart() {
                // MP_START_SCREEN is sent to the PC before recording begins, and recording starts
                // only once onStart confirms the session.
                isProjecting = true;
                progressHud.dismiss();
                tvPcAssistantTip.setText("正在投屏中...");
                TcpUtil.getInstance().sendMessage("MP_START_SCREEN");
                screenProjector.startRecording();
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.smallpcscreen_on), null);
            }

            @Override
            public void onMessage(String s) {
                // Any message here is treated as a screen-capture permission failure and ends the
                // screen.
                ToastUtils.showShort("获取屏幕镜像权限失败！");
                tvPcAssistantTip.setText("点击投屏按钮开始投屏");
                progressHud.dismiss();
                finish();
            }

            @Override
            public void fail() {
                isProjecting = false;
                // The UI work is posted through the view's queue, so dismiss, toast and finish run
                // on the main thread.
                tvScreenProjection.post(new Runnable() {
                    @Override
                    public void run() {
                        progressHud.dismiss();
                        ToastUtils.showShort("投屏连接失败！");
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Confirming sends MP_DISCONNECT_PC before finishing, after which onDestroy closes the TCP
     * link; cancelling keeps the connection.
     */
    private void showDisconnectDialog() {
        DialogUtil.showDisconnectScreen(this, "确认断开连接？", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                TcpUtil.getInstance().sendMessage("MP_DISCONNECT_PC");
                finish();
            }

            @Override
            public void callCancel() {

            }
        });
    }

}
