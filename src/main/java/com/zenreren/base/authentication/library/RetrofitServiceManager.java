package com.zenreren.base.authentication.library;

import java.util.concurrent.TimeUnit;

import com.zenreren.useraccount.userinfosetting.netrequest.HttpCommonInterceptor;
import com.zenreren.useraccount.userinfosetting.utils.StringConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit实例管理类，认证模块的接口请求（学校列表、注册、登录设置等）和账号设置模块的接口请求都通过这里创建Retrofit
 */
public class RetrofitServiceManager {

    private static final int DEFAULT_TIME_OUT = 10;//超时时间，秒
    private static final int DEFAULT_READ_TIME_OUT = 10;//读写超时，秒

    private static OkHttpClient okHttpClient;

    private RetrofitServiceManager() {
    }

    /**
     * 所有Retrofit共用一个OkHttpClient
     */
    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * 获取Gson解析、返回RxJava2 Observable的Retrofit
     *
     * @param baseUrl 服务地址（需以"/"结尾）
     */
    public static Retrofit getGsonRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 同getGsonRetrofit，每个请求的头部带上token（Authorization）
     */
    public static Retrofit getGsonTokenRetrofit(String baseUrl, String token) {
        OkHttpClient client = getOkHttpClient().newBuilder()
                .addInterceptor(new HttpCommonInterceptor.Builder().addHeaderParams("Authorization", token).build())
                .build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 返回原始字符串（不做Gson解析）的Retrofit
     */
    public static Retrofit getStringRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
