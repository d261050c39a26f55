package com.zenreren.useraccount.userinfosetting.utils;

import android.net.Uri;

import app.util.HttpJsonClient;

/**
 * 接口参数params的拼接：各参数以"|"分隔
 */
public class NetParamsUtils {

    public static String getRequestPm(String[] params) {
        return new HttpJsonClient().joinParams(params);
    }

    /**
     * @param encode 为true时各参数先做URL编码，参数中的"|"等字符不会被当作分隔符
     */
    public static String getRequestPm(String[] params, boolean encode) {
        if (!encode) {
            return getRequestPm(params);
        }
        String[] encoded = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            encoded[i] = Uri.encode(params[i] == null ? "" : params[i], "utf-8");
        }
        return getRequestPm(encoded);
    }
}
