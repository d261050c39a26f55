// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk.WbSdk), a sign-in SDK whose 4.x is not
// served: install() keeps the app's AuthInfo for SsoHandler.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
