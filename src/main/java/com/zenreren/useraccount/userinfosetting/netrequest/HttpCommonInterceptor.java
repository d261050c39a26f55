/*
 * Adds a fixed set of headers to every request passing through an OkHttp chain. The nested Builder
 * fills the header map of one interceptor through overloaded addHeaderParams calls that turn
 * numbers into text. build hands back that same instance, so entries added through the builder
 * after build still reach it.
 */
package com.zenreren.useraccount.userinfosetting.netrequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义全局拦截器，公共添加头部信息
 */

public class HttpCommonInterceptor implements Interceptor {
    /**
     * Maps header name to value. A repeated name keeps only the last value put, and HashMap order
     * decides the order in which headers are written.
     */
    private Map<String, String> mHeaderParamsMap = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        // 添加公共头部信息
        Request.Builder newRequestBuilder = oldRequest.newBuilder();
        newRequestBuilder.method(oldRequest.method(), oldRequest.body());
        if (mHeaderParamsMap.size()>0){
            for (Map.Entry<String, String> entry : mHeaderParamsMap.entrySet()) {
                // header replaces any value the request already had under that name. For example,
                // after addHeaderParams("v", 3), a request carrying "v: 1" leaves with "v: 3".
                newRequestBuilder.header(entry.getKey(),entry.getValue());
            }
        }
        // The rebuilt request goes on down the chain, and its response is returned untouched.
        return chain.proceed(newRequestBuilder.build());
    }

    public static class Builder {
        HttpCommonInterceptor httpCommonInterceptor;

        public Builder() {
            httpCommonInterceptor = new HttpCommonInterceptor();
        }

        public Builder addHeaderParams(String key, String value) {
            httpCommonInterceptor.mHeaderParamsMap.put(key, value);
            return this;
        }

        /**
         * String.valueOf gives the decimal text, so 42 becomes "42"; the float and double
         * overloads give text such as "1.5".
         */
        public Builder addHeaderParams(String key, int value) {
            httpCommonInterceptor.mHeaderParamsMap.put(key, String.valueOf(value));
            return this;
        }

        public Builder addHeaderParams(String key, float value) {
            httpCommonInterceptor.mHeaderParamsMap.put(key, String.valueOf(value));
            return this;
        }

        public Builder addHeaderParams(String key, long value) {
            httpCommonInterceptor.mHeaderParamsMap.put(key, String.valueOf(value));
            return this;
        }

        public Builder addHeaderParams(String key, double value) {
            httpCommonInterceptor.mHeaderParamsMap.put(key, String.valueOf(value));
            return this;
        }

        public HttpCommonInterceptor build() {
            return httpCommonInterceptor;
        }
    }

}
