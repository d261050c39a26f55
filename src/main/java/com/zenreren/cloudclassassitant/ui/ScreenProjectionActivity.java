/*
 * Drives a screen-casting session toward a host whose address and ports come from stored settings.
 * onCreate reads those settings, records the local IP and MAC in ConstDefine's static fields,
 * builds the projection manager and registers for EventBus messages. The intended order is
 * connectClick, then startScreen: the TCP connection answers the host's handshake messages in
 * receiveMessage, and a granted audio permission starts projection, whose onStart callback tells
 * the host and begins recording. stopScreen tells the host to exit before stopping projection.
 */
package com.zenreren.cloudclassassitant.ui;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import logging.AppLog;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zenreren.cloudclassassitant.screenbroadcast.JniTest;
import com.frank.screenprojection.ScreenProjectionManager;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;

import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import projection.ErrorListener;

public class ScreenProjectionActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and used by startScreen, stopScreen and its own onStart callback.
     */
    private ScreenProjectionManager projector;
    private int screenWidth, screenHeight;
    private String ip;
    private int port;
    private int castPort;
    /**
     * Vector is a synchronized list.
     */
    private Vector<String> dataCache = new Vector<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_projection);
        JniTest.get();

        // The capture size is fixed here; the host and port are the settings
        // SCREEN_PROJECTION_TEST_IP and SCREEN_PROJECTION_TEST_PORT, and castPort, the port the
        // screen is cast to, SCREEN_PROJECTION_TEST_CAST_PORT.
        screenWidth = 1366;
        screenHeight = 768;

        ip =SPUtils.getInstance().getString("SCREEN_PROJECTION_TEST_IP", "192.168.129.160");
        port =SPUtils.getInstance().getInt("SCREEN_PROJECTION_TEST_PORT", 9520);
        castPort = SPUtils.getInstance().getInt("SCREEN_PROJECTION_TEST_CAST_PORT", 30000);

        // Static fields shared with other code; receiveMessage reads localMac and localIp to build
        // its replies.
        ConstDefine.localIp = NetworkUtils.getIPAddress(true);
        ConstDefine.localMac = DeviceUtils.getMacAddress();
        // The TCP target is stored globally so code reading ConstDefine sees the same host and
        // port the projector uses.
        ConstDefine.tcp_ip=ip;
        ConstDefine.tcp_port=port;

        // The projector gets the fixed capture size and castPort, while the TCP channel uses port.
        projector = new ScreenProjectionManager(this, screenWidth, screenHeight,
                ip, castPort, new ErrorListener() {
            @Override
            public void onStart() {
                AppLog.d();
                // The host is told to start before recording begins, so it is ready for the
                // stream.
                TcpUtil.getInstance().sendMessage("MP_START_SCREEN");

                projector.startRecording();
            }

            @Override
            public void onMessage(String data) {

            }

            @Override
            public void fail() {

            }
        });

        // Registered last, once the projector exists, since the subscriber methods rely on the
        // fields set above.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the TCP replies are sent from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals("TCP_MESSAGE")) {
            String msgContent = (String) event.getObject();
            AppLog.e(msgContent);


            // split takes a regex, so the bar is escaped; e.g. "A|MT_GeneralConnect|B" gives
            // msg[1] = "MT_GeneralConnect".
            String[] msg = msgContent.split("\\|");
            // A message with no bar yields one element and an empty flag, so it matches nothing
            // and is ignored.
            String flag = msg.length > 1 ? msg[1] : "";
            if (flag.equals("MT_GeneralConnect")) {
                // Answers the host's handshake with this device's MAC and IP, bar-separated in the
                // same format.
                TcpUtil.getInstance().sendMessage("PC_GeneralConnect|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
            }


        } else if (event.getMsgType().equals("TCP_CONNECT_SUCCESS")) {
            // Once connected, the device asks the host for its info, sending its own MAC and IP.
            TcpUtil.getInstance().sendMessage("MP_GET_PCINFO|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
        }
    }


    public void startScreen(View view) {
        // If the user denies, the explain callback shows a rationale dialog before the final
        // result arrives.
        PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "需要您同意以下权限才能正常使用", "允许", "拒绝");
                    }

                }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                AppLog.d();
                if (allGranted) {
                    // startProjection leads to ErrorListener.onStart, which sends the start
                    // message and begins recording.
                    projector.startProjection();
                } else {
                    ToastUtils.showShort("需要相机权限!");
                }
            }

        });


    }

    public void stopScreen(View view) {
        // The exit message goes out before projection stops, while the host still expects the
        // stream.
        TcpUtil.getInstance().sendMessage("MP_MOBILESCREEN_EXIT");
        projector.stopProjection();

    }

    public void connectClick(View view) {
        // On success, a TCP_CONNECT_SUCCESS event arrives in receiveMessage.
        TcpUtil.getInstance().connect();
    }

    @Override
    public void onBackPressed() {
        DialogUtil.showDisconnectScreen(this, "确定要退出吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {

            }

            @Override
            public void callSure() {

            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }


}
