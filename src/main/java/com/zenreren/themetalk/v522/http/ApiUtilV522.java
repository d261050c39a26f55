/*
 * Keeps one process-wide base URL in a static field and builds ApiServiceV522 instances through
 * RxHttp, either for that URL or for a URL passed in.
 */
package com.zenreren.themetalk.v522.http;

import com.blankj.utilcode.util.LogUtils;
import com.zenreren.themetalk.Rx.RxHttp;

public class ApiUtilV522 {
    private static String baseUrl = "http://baidu.com";//默认URL，请及时使用setBaseUrl(url)设置正式的URL

    /**
     * 重新指定新的服务器地址baseUrl
     * 必须设置一次，覆盖默认地址才能正常访问
     *
     * @param baseUrl
     */
    public static void setBaseUrl(String baseUrl) {
        ApiUtilV522.baseUrl = baseUrl;
        LogUtils.e("baseUrl-->" + baseUrl);
    }

    /**
     * 调用完 setBaseUrl() 之后，使用这个获取服务
     */
    public static ApiServiceV522 getInstance() {
        // baseUrl is read on each call, so setBaseUrl affects every later getInstance result but
        // not services that were already created.
        return RxHttp.getInstance().getRetrofit(baseUrl).create(ApiServiceV522.class);
    }

    /**
     * 使用指定的录播地址获取服务
     */
    public static ApiServiceV522 getRecordInstance(String redordURL) {
        return RxHttp.getInstance().getRetrofit(redordURL).create(ApiServiceV522.class);
    }
}
