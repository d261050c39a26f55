/*
 * Creates ApiServiceV5 clients bound to a base URL.
 */
package com.zenreren.themetalk.v5.http;

import com.blankj.utilcode.util.LogUtils;
import com.zenreren.themetalk.Rx.RxHttp;

public class ApiUtil {
    /**
     * Read on every getInstance call, so setBaseUrl must run first; clients already created keep
     * the URL they were built with.
     */
    private static String baseUrl="http://baidu.com";

    public static void setBaseUrl(String url) {
        baseUrl=url;
        LogUtils.e("baseUrl-->"+baseUrl);
    }

    public static ApiServiceV5 getInstance() {
        return RxHttp.getInstance().getRetrofit(baseUrl).create(ApiServiceV5.class);
    }
    /**
     * Uses its own parameter, which hides the static field and leaves it unchanged.
     */
    public static ApiServiceV5 getRecordInstance(String baseUrl){
        return RxHttp.getInstance().getRetrofit(baseUrl).create(ApiServiceV5.class);
    }
}
