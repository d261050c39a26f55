package com.zenreren.themetalk.Rx;

import com.zenreren.themetalk.Rx.ApiService.SyncServerService;
import com.zenreren.themetalk.common.HeaderInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The comment module's HTTP client: one OkHttp client whose requests all carry the headers added
 * through addHeadMaps, and one Retrofit per base address (Gson bodies, RxJava 2 calls).
 * baseUrl(url) chooses the address that the next createApi or getSyncServer uses.
 */
public class RxHttp {
    private static RxHttp instance;

    private final Map<String, Object> headerMaps = new ConcurrentHashMap<>();
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final OkHttpClient client;
    private String baseUrl;

    private RxHttp() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(headerMaps))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized RxHttp getInstance() {
        if (instance == null) {
            instance = new RxHttp();
        }
        return instance;
    }

    public RxHttp baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Adds (or replaces) headers sent with every later request. */
    public RxHttp addHeadMaps(Map<String, Object> headMaps) {
        if (headMaps != null) {
            for (Map.Entry<String, Object> entry : headMaps.entrySet()) {
                headerMaps.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return this;
    }

    public synchronized Retrofit getRetrofit(String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = retrofits.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(url, retrofit);
        }
        return retrofit;
    }

    public <T> T createApi(Class<T> service) {
        return getRetrofit(baseUrl).create(service);
    }

    public SyncServerService getSyncServer() {
        return createApi(SyncServerService.class);
    }
}
