// Stand-in for the Tencent QQ open SDK (com.tencent.connect.UserInfo), not served. getUserInfo
// hands back, on the main thread, the profile (nickname, figureurl, figureurl_qq_1) of the
// sign-in answer that was given to Tencent.login (see Tencent); no QQ server is asked.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject signIn = QQToken.signInResponse;
            if (token.getAccessToken() == null || signIn == null) {
                listener.onError(new UiError(100030, "not signed in", null));
                return;
            }
            try {
                JSONObject profile = new JSONObject();
                profile.put("ret", 0);
                profile.put("nickname", signIn.optString("nickname"));
                profile.put("figureurl", signIn.optString("figureurl"));
                profile.put("figureurl_qq_1", signIn.optString("figureurl_qq_1"));
                listener.onComplete(profile);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage(), null));
            }
        });
    }
}
