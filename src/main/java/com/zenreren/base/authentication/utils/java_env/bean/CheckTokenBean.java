/*
 * Gson maps the capitalised JSON keys of a token-check reply onto these two fields.
 */
package com.zenreren.base.authentication.utils.java_env.bean;

import com.google.gson.annotations.SerializedName;

public class CheckTokenBean {
    @SerializedName("LogoutContent")
    private String logoutContent;
    /**
     * Boxed, so a reply without Result leaves null, and unboxing that null would throw.
     */
    @SerializedName("Result")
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
