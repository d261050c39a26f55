package com.zenreren.cloudclassassitant.v4.bean;

import b7.c_2;

public class IdentityBean {

    @c_2("IdentityCode")
    private String identityCode;
    @c_2("IdentityName")
    private String identityName;
    @c_2("IconUrl")
    private String iconUrl;

    /**
     * Boxed Boolean, so it stays null when no value was set. Unboxing it into a boolean would then
     * throw NullPointerException.
     */
    @c_2("IsPreset")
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

    /**
     * Returns the boxed value, which may be null. Check for null before using it in a condition.
     */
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
