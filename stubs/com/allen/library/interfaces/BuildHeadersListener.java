// Stand-in for RxHttpUtils (com.allen.library), which is not served: the listener OkHttpConfig asks
// for the headers to put on each request.
package com.allen.library.interfaces;

import java.util.Map;

/**
 * Supplies the headers for one request. OkHttpConfig asks again for every request, so the values
 * may change between requests (timestamps, tokens, signatures).
 */
public interface BuildHeadersListener {
    Map<String, String> buildHeaders();
}
