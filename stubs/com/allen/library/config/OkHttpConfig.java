// Stand-in for RxHttpUtils (com.allen.library), which is not served: OkHttpConfig.Builder, which
// builds the OkHttpClient given to RxHttpUtils.config().setOkClient (headers per request, cookies,
// optional cache, timeouts, debug logging).
package com.allen.library.config;

import android.content.Context;

import com.allen.library.interfaces.BuildHeadersListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpConfig {

    private OkHttpConfig() {
    }

    public static class Builder {
        private static final long CACHE_SIZE = 10L * 1024 * 1024;

        private final Context context;
        private BuildHeadersListener headersListener;
        private boolean cache;
        private CookieJar cookieJar;
        private long readTimeout = -1;
        private long writeTimeout = -1;
        private long connectTimeout = -1;
        private boolean debug;

        /** The context gives the cache directory; it may be null when no cache is asked for. */
        public Builder(Context context) {
            this.context = context;
        }

        /** The listener is asked for the headers of every request, just before it is sent. */
        public Builder setHeaders(BuildHeadersListener listener) {
            this.headersListener = listener;
            return this;
        }

        /** With true, responses are cached in "RxHttpUtilsCache" under the context's cache dir. */
        public Builder setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        /** The cookie store, e.g. SPCookieStore; the client keeps its cookies there. */
        public Builder setCookieType(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        /** Seconds. */
        public Builder setReadTimeout(long seconds) {
            this.readTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder setWriteTimeout(long seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder setConnectTimeout(long seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        /** With true, every request and response is logged with headers and body. */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public OkHttpClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (readTimeout >= 0) {
                builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            }
            if (writeTimeout >= 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            }
            if (connectTimeout >= 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            }
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
            if (cache && context != null) {
                builder.cache(new Cache(new File(context.getCacheDir(), "RxHttpUtilsCache"), CACHE_SIZE));
            }
            if (headersListener != null) {
                builder.addInterceptor(new HeadersInterceptor(headersListener));
            }
            if (debug) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                // Added after the headers interceptor, so the logged request shows its headers.
                builder.addInterceptor(logging);
            }
            return builder.build();
        }
    }

    /**
     * Sets each header the listener returns, replacing a header of the same name. Entries with an
     * empty name or a null value are left out; values may hold non-ASCII text.
     */
    private static final class HeadersInterceptor implements Interceptor {
        private final BuildHeadersListener listener;

        HeadersInterceptor(BuildHeadersListener listener) {
            this.listener = listener;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Map<String, String> headers = listener.buildHeaders();
            if (headers == null || headers.isEmpty()) {
                return chain.proceed(request);
            }
            Headers.Builder merged = request.headers().newBuilder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (name == null || name.trim().isEmpty() || value == null) {
                    continue;
                }
                merged.removeAll(name);
                merged.addUnsafeNonAscii(name, value);
            }
            return chain.proceed(request.newBuilder().headers(merged.build()).build());
        }
    }
}
