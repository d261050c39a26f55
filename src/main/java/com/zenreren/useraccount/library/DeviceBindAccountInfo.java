package com.zenreren.useraccount.library;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;

import app.util.AuthenStore;

/**
 * 保存/删除本机绑定的账号信息（加密存放在认证目录，与登录账号同一存储方式）
 */
public class DeviceBindAccountInfo {

    private static final String STORE_NAME = "deviceBindAccount";

    public static boolean saveAccountInfo(Context context, AccountInfo accountInfo) {
        try {
            return new AuthenStore(STORE_NAME).writeAuthen(new Gson().toJson(accountInfo));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean removeAccountInfo(Context context) {
        return new AuthenStore(STORE_NAME).clearAuthen();
    }
}
