/*
 * An OkHttp interceptor that copies each map entry onto every outgoing request as a header,
 * turning values into text with String.valueOf, and then passes the rebuilt request on down the
 * chain.
 */
package com.zenreren.themetalk.common;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共参数拦截器
 */
public class HeaderInterceptor implements Interceptor {
    private Map<String, Object> headerMaps;

    public HeaderInterceptor(Map<String, Object> headerMaps) {
        new TreeMap<>();
        // The map is kept by reference, so later changes to it apply to subsequent requests.
        this.headerMaps = headerMaps;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headerMaps != null && headerMaps.size() > 0) {
                for (Map.Entry<String, Object> entry : headerMaps.entrySet()) {
                    // addHeader appends, so a header of the same name that is already on the
                    // request is kept; a null value is sent as "null".
                    builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
          return chain.proceed(builder.build());
        }
    }
