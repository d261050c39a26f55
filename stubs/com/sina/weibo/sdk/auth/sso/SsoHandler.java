// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk.auth.sso.SsoHandler), a sign-in SDK whose
// 4.x is not served. authorize() starts the sign-in as the SDK does, as an activity for result
// (request code 32973, action ACTION_AUTHORIZE); no Weibo app is here, so whoever answers that
// activity (a test, or a person at a run) hands back the result: RESULT_OK with the extras "uid",
// "access_token", "expires_in" (and the profile "name", "profile_image_url" that the Weibo API
// stand-in, com.sina.weibo.sdk.WeiboApiServer, then hands back), or RESULT_CANCELED.
// authorizeCallBack() keeps the answer in signInAnswer and passes it on.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";

    /** The last sign-in answer handed back, for the Weibo API stand-in. */
    public static Bundle signInAnswer;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        AuthInfo info = WbSdk.getAuthInfo();
        Intent intent = new Intent(ACTION_AUTHORIZE);
        if (info != null) {
            intent.putExtra("appKey", info.getAppKey())
                    .putExtra("redirectUri", info.getRedirectUrl())
                    .putExtra("scope", info.getScope());
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.cancel();
            return;
        }
        signInAnswer = data == null ? null : data.getExtras();
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(signInAnswer);
        if (token.isSessionValid()) {
            listener.onSuccess(token);
        } else {
            listener.onFailure(new WbConnectErrorMessage("-1", "no valid token in the sign-in answer"));
        }
    }
}
