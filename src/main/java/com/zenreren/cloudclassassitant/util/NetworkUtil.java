package com.zenreren.cloudclassassitant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone is on Wi-Fi: the classroom PC is reached over the school's wireless network.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** True when the active network is a connected Wi-Fi network. */
    public static boolean isWifiDataEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
