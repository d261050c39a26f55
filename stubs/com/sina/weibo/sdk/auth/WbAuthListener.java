// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk.auth.WbAuthListener), not served: the
// callback of SsoHandler.authorize.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
