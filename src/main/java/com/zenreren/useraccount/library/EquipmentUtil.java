package com.zenreren.useraccount.library;

import android.os.Build;

/**
 * 设备信息
 */
public class EquipmentUtil {

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
