// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent), a sign-in SDK that is not
// served. Only the members the app calls. login() starts the sign-in the way the SDK does, as an
// activity for result (request code 11101, action ACTION_LOGIN); no QQ app is here, so whoever
// answers that activity (a test, or a person at a run) hands back the sign-in result: RESULT_OK
// with the sign-in JSON in the "key_response" extra (access_token, expires_in, openid, and the
// profile that UserInfo.getUserInfo then hands back: nickname, figureurl, figureurl_qq_1), or
// RESULT_CANCELED. onActivityResultData() passes it to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_API = 10102;
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra("appid", token.getAppId())
                .putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** Hands the sign-in answer of login() to the listener; false when the request is not a sign-in. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_API) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("key_response") == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject response = new JSONObject(data.getStringExtra("key_response"));
            QQToken.signInResponse = response;
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "sign-in response is not JSON", e.getMessage()));
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public boolean isSessionReady() {
        return token.getAccessToken() != null && token.getOpenId() != null;
    }

    public QQToken getQQToken() {
        return token;
    }
}
