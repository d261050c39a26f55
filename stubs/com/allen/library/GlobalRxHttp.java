// Stand-in for RxHttpUtils (com.allen.library), which is not served: the global settings object
// returned by RxHttpUtils.config() (base URL and OkHttpClient used by RxHttpUtils.createApi).
package com.allen.library;

import okhttp3.OkHttpClient;

/**
 * Global settings read by {@link RxHttpUtils#createApi(Class)}. A change takes effect at the next
 * createApi call.
 */
public class GlobalRxHttp {
    private volatile String baseUrl;
    private volatile OkHttpClient okClient;

    GlobalRxHttp() {
    }

    /** Base URL of the services created by {@link RxHttpUtils#createApi(Class)}. */
    public GlobalRxHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Client used by every service created by RxHttpUtils, keyed or not. */
    public GlobalRxHttp setOkClient(OkHttpClient okClient) {
        this.okClient = okClient;
        return this;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    OkHttpClient getOkClient() {
        return okClient;
    }
}
