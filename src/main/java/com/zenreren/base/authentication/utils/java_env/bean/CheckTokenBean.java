package com.zenreren.base.authentication.utils.java_env.bean;

import b7.c_2;

/**
 * Holds a token-check response. Result is a boxed Boolean, so it may be null; unboxing a null
 * throws, so compare with Boolean.TRUE.equals.
 */
public class CheckTokenBean {
    @c_2("LogoutContent")
    private String logoutContent;
    @c_2("Result")
    private Boolean result;

    public String getLogoutContent() {
        return logoutContent;
    }

    public Boolean getResult() {
        return result;
    }

    public void setLogoutContent(String logoutContent) {
        this.logoutContent = logoutContent;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
