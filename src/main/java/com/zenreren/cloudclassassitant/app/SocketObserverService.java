/*
 * Keeps the app's TCP link alive while it runs. It listens for broadcast network changes and for
 * EventBus messages, and it retries a dropped link up to three times, 3.2 seconds apart, through a
 * Handler. A disconnect that follows a message from the PC sets a flag that suppresses the retry
 * once. A reconnect popup shows while retrying. If the retries run out or the network is down, a
 * disconnect popup appears, and confirming it closes the app's activities.
 */
package com.zenreren.cloudclassassitant.app;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;

import logging.AppLog;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.PopupCallback;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.util.WifiReceiver;
import com.zenreren.cloudclassassitant.view.PopupConnectingTip;
import com.zenreren.cloudclassassitant.view.PopupDisconnectTip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A started, unbound service. onBind throws, so it must be run through startService, never
 * bindService.
 */
public class SocketObserverService extends Service {

    /**
     * Handler message codes: one drives each reconnect step and one closes all activities.
     */
    private final int MSG_RECONNECT_TCP = 0;
    private final int MSG_FINISH_ALL_ACTIVITY = 1;
    private WifiReceiver mWifiBroadcastReceive;
    private PopupConnectingTip mPopupConnectingTip;
    private PopupDisconnectTip mPopupDisconnectTip;

    /**
     * Number of connect attempts in the current retry run. It is reset only when a fresh
     * DISCONNECT_TCP_ERROR starts a run, not on success.
     */
    private int mConnectCount = 0;
    /**
     * Set when a PC-side disconnect message arrives, so that the next DISCONNECT_TCP_ERROR is
     * ignored instead of retried. It is cleared again when that error arrives or when a connection
     * succeeds.
     */
    private boolean mIsDisconnectByPc = false;

    /**
     * Runs once from onCreate. Both the receiver and the EventBus registration made here are
     * undone in onDestroy, so the two must stay paired.
     */
    private void init() {
        mPopupDisconnectTip = new PopupDisconnectTip(getApplicationContext(), "连接已断开，请退出重试！", new PopupCallback() {
            @Override
            public void sureClick() {

                mPopupDisconnectTip.dismiss();
                // The 500 ms delay lets the popup finish dismissing before all activities are
                // closed.
                mHandler.sendEmptyMessageDelayed(MSG_FINISH_ALL_ACTIVITY, 500);
            }
        });
        mPopupConnectingTip = new PopupConnectingTip(getApplicationContext(), "");

        mWifiBroadcastReceive = new WifiReceiver();
        IntentFilter iFilter = new IntentFilter();
        //指定广播类型
        iFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        iFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mWifiBroadcastReceive, iFilter);
        EventBus.getDefault().register(this);
    }

    public SocketObserverService() {
    }

    /**
     * One step of a retry run. Each step either connects and reschedules itself in 3200 ms, or
     * stops. Counts 0, 1 and 2 each call connect, and the step that finds a count of 3 gives up.
     * After a 200 ms start, attempts happen at 200, 3400 and 6600 ms, and the disconnect popup
     * appears at 9800 ms. If the link is already up, the step does nothing and schedules nothing
     * further.
     */
    private void reconnectTcp() {

        AppLog.e(NetworkUtils.isConnected() + " mConnectCount " + mConnectCount);

        // With no network the run stops at once, without rescheduling. The count is left as it is.
        if (!NetworkUtils.isConnected()) {
            mPopupDisconnectTip.setMessage("网络已断开，请检查网络！");
            showTipsDisconnectDialog();
            return;
        }

        if (!TcpUtil.getInstance().isconnect()) {

            if (mConnectCount == 3) {
                AppLog.d();
                mPopupConnectingTip.dismiss();
                mPopupDisconnectTip.setMessage("连接已断开，请退出重试！");
                showTipsDisconnectDialog();
                return;
            }

            if (!mPopupConnectingTip.isShowing()) {
                showReconnecting();
            }

            TcpUtil.getInstance().connect();

            mConnectCount++;

            // This reschedule is the only thing that keeps the run going; a TCP_CONNECT_SUCCESS
            // message cancels it.
            mHandler.sendEmptyMessageDelayed(MSG_RECONNECT_TCP, 3200);

        }
    }

    /**
     * Dismissing before showing makes a popup that is already visible reappear centred, rather
     * than ignoring the call.
     */
    private void showReconnecting() {
        if (mPopupConnectingTip.isShowing()) {
            mPopupConnectingTip.dismiss();
        }
        mPopupConnectingTip.setPopupGravity(Gravity.CENTER);
        mPopupConnectingTip.showPopupWindow();
    }

    private void showTipsDisconnectDialog() {
        if (mPopupDisconnectTip.isShowing()) {
            mPopupDisconnectTip.dismiss();
        }
        mPopupDisconnectTip.setPopupGravity(Gravity.CENTER);
        mPopupDisconnectTip.showPopupWindow();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.d();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.d();
        unregisterReceiver(mWifiBroadcastReceive);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread, so it shares that thread with mHandler and the popups and needs no
     * locking for the fields it changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent message) {

        AppLog.e(message.getMsgType());

        if (message.getMsgType().equals("TCP_MESSAGE")) {

            // The payload is taken as a String of '|'-separated fields, whose second field names
            // the message kind.
            String[] temp = ((String) message.getObject()).split("\\|");
            if (temp[1].equals("MT_DISCONNECT_PAD")) {
                mIsDisconnectByPc = true;
            }

        } else if (message.getMsgType().equals("DISCONNECT_TCP_ERROR")) {

            AppLog.e("MSG_RECONNECT_TCP mIsDisconnectByPc " + mIsDisconnectByPc);
            // A disconnect requested by the PC is not retried
            if (mIsDisconnectByPc) {
                mIsDisconnectByPc = false;
                return;
            }

            // A new run starts from zero attempts, and its first step comes after 200 ms.
            mConnectCount = 0;
            mHandler.sendEmptyMessageDelayed(MSG_RECONNECT_TCP, 200);

        } else if (message.getMsgType().equals("TCP_CONNECT_SUCCESS")) {

            mHandler.removeMessages(MSG_RECONNECT_TCP);
            mIsDisconnectByPc = false;
            // The handshake and the toast happen only when the reconnect popup was showing, so a
            // connection made outside a retry run sends nothing here.
            if (mPopupConnectingTip.isShowing()) {
                mPopupConnectingTip.dismiss();
                TcpUtil.getInstance().sendMessage("MP_GET_PCINFO|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
                ToastUtils.showShort("已重新连接到教师端！");
            }

        }
    }

    /**
     * Created by the no-argument Handler constructor while the service is being built, so it uses
     * the looper of that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case MSG_RECONNECT_TCP:
                    reconnectTcp();
                    break;
                case MSG_FINISH_ALL_ACTIVITY:

                    // Two specific SERVER_VERSION values choose the V4 variant of closing all
                    // activities; every other value uses the plain one.
                    if (ConstDefine.SERVER_VERSION == 6411 || ConstDefine.SERVER_VERSION == 5412) {
                        AppManager.getAppManager().finishAllActivityV4();
                    } else {
                        AppManager.getAppManager().finishAllActivity();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and init again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
