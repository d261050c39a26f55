/*
 * Groups an auth key, a domain name and an int validTime. It is Serializable so it can travel
 * inside CourseInfoBean, which is itself Serializable and holds one as its cdnParams field.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import java.io.Serializable;

public class CdnParamsBean implements Serializable{

    private String authKey;
    private String domainName;
    private int validTime;

    public String getAuthKey() {
        return authKey;
    }

    public String getDomainName() {
        return domainName;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }
}
