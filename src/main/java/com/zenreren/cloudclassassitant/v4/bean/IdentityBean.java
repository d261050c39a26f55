/*
 * Gson-mapped identity entry: a code, a display name, an icon URL and an IsPreset flag, each bound
 * to its capitalised JSON key by @SerializedName.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import com.google.gson.annotations.SerializedName;

public class IdentityBean {

    @SerializedName("IdentityCode")
    private String identityCode;
    @SerializedName("IdentityName")
    private String identityName;
    @SerializedName("IconUrl")
    private String iconUrl;

    /**
     * A boxed Boolean, so it stays null when the key is absent or null in the JSON; unboxing
     * getIsPreset() into a boolean then throws NullPointerException, so test for null or compare
     * with Boolean.TRUE.
     */
    @SerializedName("IsPreset")
    private Boolean isPreset;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public String getIdentityName() {
        return identityName;
    }

    public Boolean getIsPreset() {
        return isPreset;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public void setIsPreset(Boolean isPreset) {
        this.isPreset = isPreset;
    }
}
