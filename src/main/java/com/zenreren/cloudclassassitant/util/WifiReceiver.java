/*
 * A Wi-Fi BroadcastReceiver that logs signal-strength changes and Wi-Fi enable or disable events.
 * It broadcasts ConstDefine.ACTION_WIFI_CONNECTED once per transition to connected.
 * mIsWifiConnected is set when a CONNECTED state arrives and is cleared on DISCONNECTED or when
 * Wi-Fi is disabled. A repeated CONNECTED report without a clear in between sends nothing. The
 * flag lives on the instance, so de-duplication only holds while the same receiver object handles
 * successive broadcasts.
 */
package com.zenreren.cloudclassassitant.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import logging.AppLog;

import com.blankj.utilcode.util.NetworkUtils;
import com.zenreren.cloudclassassitant.common.ConstDefine;

public class WifiReceiver extends BroadcastReceiver {
    private static final String TAG = "wifiReceiver";
    /**
     * The flag suppresses duplicate broadcasts when CONNECTED is reported more than once.
     */
    private boolean mIsWifiConnected = false; // 记录wifi是否已经连接到热点了

    @Override
    public void onReceive(final Context context, Intent intent) {

//        ——————————————————————————————wifi信号强度———————————————————————————————————————————
        if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {

            Log.i(TAG, "wifi信号强度变化");
        }

//        ——————————————————————————————wifi连接状态———————————————————————————————————————————
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

            //获取当前wifi连接状态
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            // Intermediate states such as CONNECTING fall through both branches and leave the flag
            // unchanged.
            if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                Log.i(TAG, "wifi断开");
                mIsWifiConnected = false;

            } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {

                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
                AppLog.log(TAG, "连接到网络 " + connectedWifiInfo.getSSID() + "  state " + NetworkUtils.isConnected());

                if (!mIsWifiConnected) {
                    mIsWifiConnected = true;
                    //发送广播，wifi已连接
                    sendMessage(context, "ACTION_WIFI_CONNECTED");
                }
            }
        }

//        ——————————————————————————————wifi打开与关闭———————————————————————————————————————————
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra defaults to WIFI_STATE_DISABLED, which also clears the flag.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    Log.i(TAG, "系统开启wifi");

                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Log.i(TAG, "系统关闭wifi");
                    mIsWifiConnected = false;
                    break;
            }
        }

    }


    /**
     * msg is only logged. The broadcast action is always ConstDefine.ACTION_WIFI_CONNECTED, with
     * no extras.
     */
    public void sendMessage(Context context, String msg) {
        Log.i(TAG, "sendMessage: " + msg);
        Intent intent = new Intent();
        intent.setAction(ConstDefine.ACTION_WIFI_CONNECTED);
        context.sendBroadcast(intent);
    }


}
