// Stand-in for the Tencent QQ open SDK (com.tencent.connect.auth.QQToken), not served: the signed-in
// access token and open id. signInResponse keeps the last sign-in answer, whose profile
// UserInfo.getUserInfo hands back.
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {
    public static JSONObject signInResponse;

    private final String appId;
    private String accessToken;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
