package com.zenreren.themetalk.utils;

import android.util.Log;

/**
 * The comment module's log.
 */
public class LogUtils {
    private static final String TAG = "themetalk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
