package com.zenreren.base.authentication.utils.java_env.bean;

import b7.c_2;

/**
 * Login response values. FirstLogin and time are boxed, so each may be null when never set.
 * Auto-unboxing a null throws NullPointerException, so check before reading as primitives.
 */
public class LoginBean {

    @c_2("firstLogin")
    private Boolean firstLogin;
    @c_2("time")
    private Integer time;
    @c_2("token")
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
