package com.zenreren.themetalk.common;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.a0_2;
import okhttp3.c0_2;
import okhttp3.u_2;

/**
 * 公共参数拦截器
 */
public class HeaderInterceptor implements u_2 {
    /**
     * The map is kept, not copied, so later changes reach later requests.
     */
    private Map<String, Object> headerMaps;

    public HeaderInterceptor(Map<String, Object> headerMaps) {
        new TreeMap<>();
        this.headerMaps = headerMaps;
    }

    @Override
    public c0_2 intercept(a_2 chain) throws IOException {
        a0_2.a_2 builder = chain.request().h();
        // A null or empty map leaves the request as it is.
        if (headerMaps != null && headerMaps.size() > 0) {
                for (Map.Entry<String, Object> entry : headerMaps.entrySet()) {
                    // Values go through String.valueOf, so a null value becomes the text "null".
                    builder.a(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
          return chain.c(builder.b());
        }
    }
