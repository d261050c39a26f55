// Stand-in for RxHttpUtils (com.allen.library), which is not served: a Retrofit/OkHttp/RxJava 2
// wrapper. Only the members the app calls: getInstance(), init(Application), config(),
// createApi(Class), createApi(String, String, Class), uploadImg(String, String); plus
// getContext() and cancel(String...) that back the observers' toasts and setTag().
package com.allen.library;

import android.app.Application;
import android.content.Context;

import com.allen.library.gson.DoubleDefault0Adapter;
import com.allen.library.gson.IntegerDefault0Adapter;
import com.allen.library.gson.LongDefault0Adapter;
import com.allen.library.observer.BaseObserver;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point of the HTTP stack. {@link #createApi(Class)} builds the service on the global base
 * URL ({@code config().setBaseUrl}); {@link #createApi(String, String, Class)} on a base URL of its
 * own, kept under a key. Both use the client given to {@code config().setOkClient}, a Gson
 * converter (numbers read "" or null as 0) and the RxJava 2 call adapter. A service method
 * returning {@code Observable<String>} gets the raw response text.
 */
public class RxHttpUtils {

    private static volatile RxHttpUtils instance;
    private static volatile Context context;

    private static final Map<String, RetrofitEntry> KEYED = new HashMap<>();
    private static RetrofitEntry global;
    private static OkHttpClient defaultClient;
    private static Gson gson;

    private final GlobalRxHttp config = new GlobalRxHttp();

    private RxHttpUtils() {
    }

    public static RxHttpUtils getInstance() {
        if (instance == null) {
            synchronized (RxHttpUtils.class) {
                if (instance == null) {
                    instance = new RxHttpUtils();
                }
            }
        }
        return instance;
    }

    /** Keeps the application context (used for toasts); may be called again. */
    public RxHttpUtils init(Application app) {
        if (app != null) {
            context = app;
        }
        return this;
    }

    public GlobalRxHttp config() {
        return config;
    }

    /** The application given to {@link #init(Application)}, or null before it. */
    public static Context getContext() {
        return context;
    }

    /** A service on the global base URL. */
    public static <K> K createApi(Class<K> cls) {
        Retrofit retrofit;
        synchronized (RxHttpUtils.class) {
            String baseUrl = getInstance().config.getBaseUrl();
            OkHttpClient client = client();
            if (global == null || !global.matches(baseUrl, client)) {
                global = new RetrofitEntry(baseUrl, client);
            }
            retrofit = global.retrofit;
        }
        return retrofit.create(cls);
    }

    /**
     * A service on {@code baseUrl}. The Retrofit is kept under {@code key} and built again when
     * the same key comes with another base URL or the global client has changed.
     */
    public static <K> K createApi(String key, String baseUrl, Class<K> cls) {
        Retrofit retrofit;
        synchronized (RxHttpUtils.class) {
            OkHttpClient client = client();
            RetrofitEntry entry = KEYED.get(key);
            if (entry == null || !entry.matches(baseUrl, client)) {
                entry = new RetrofitEntry(baseUrl, client);
                KEYED.put(key, entry);
            }
            retrofit = entry.retrofit;
        }
        return retrofit.create(cls);
    }

    /**
     * Posts one file as multipart/form-data (part "file") to {@code uploadUrl} with the global
     * client. Emits the response body, already read into memory, or fails with an
     * {@link HttpException} on a non-2xx answer. The request runs on the subscribing thread.
     */
    public static Observable<ResponseBody> uploadImg(final String uploadUrl, final String filePath) {
        return Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                File file = new File(filePath);
                if (!file.isFile()) {
                    throw new IOException("文件不存在: " + filePath);
                }
                String type = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody fileBody = RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), file);
                MultipartBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), fileBody)
                        .build();
                Request request = new Request.Builder().url(uploadUrl).post(body).build();
                Response response = client().newCall(request).execute();
                try {
                    ResponseBody raw = response.body();
                    ResponseBody buffered = ResponseBody.create(
                            raw != null ? raw.contentType() : null,
                            raw != null ? raw.bytes() : new byte[0]);
                    if (!response.isSuccessful()) {
                        throw new HttpException(retrofit2.Response.error(buffered, response));
                    }
                    return buffered;
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Disposes the requests whose observer returned one of these tags from setTag(). */
    public static void cancel(String... tags) {
        BaseObserver.cancel(tags);
    }

    private static synchronized OkHttpClient client() {
        OkHttpClient configured = getInstance().config.getOkClient();
        if (configured != null) {
            return configured;
        }
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }

    private static synchronized Gson gson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                    .create();
        }
        return gson;
    }

    /** Retrofit needs a base URL ending in "/"; one without it gets it added. */
    private static String normalize(String baseUrl) {
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            throw new IllegalStateException("RxHttpUtils: base URL is not set");
        }
        String url = baseUrl.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    private static final class RetrofitEntry {
        final String baseUrl;
        final OkHttpClient client;
        final Retrofit retrofit;

        RetrofitEntry(String baseUrl, OkHttpClient client) {
            this.baseUrl = baseUrl;
            this.client = client;
            this.retrofit = new Retrofit.Builder()
                    .baseUrl(normalize(baseUrl))
                    .client(client)
                    .addConverterFactory(new StringConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

        boolean matches(String url, OkHttpClient c) {
            return client == c && (baseUrl == null ? url == null : baseUrl.equals(url));
        }
    }

    /** Hands a String response over as the raw body text (XML, JSON or plain text). */
    private static final class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
