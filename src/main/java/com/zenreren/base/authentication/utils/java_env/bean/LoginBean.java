/*
 * Carries a login reply that Gson fills from the keys firstLogin, time and token; there is no
 * logic, only getters and setters.
 */
package com.zenreren.base.authentication.utils.java_env.bean;

import com.google.gson.annotations.SerializedName;

public class LoginBean {

    /**
     * Boolean and Integer are boxed, so absent keys give null rather than false or 0.
     */
    @SerializedName("firstLogin")
    private Boolean firstLogin;
    @SerializedName("time")
    private Integer time;
    @SerializedName("token")
    private String token;

    public Boolean getFirstLogin() {
        return firstLogin;
    }

    public Integer getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public void setFirstLogin(Boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
