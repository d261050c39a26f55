/*
 * Holds system ID and server address values read from JSON. SysID, WebSvrAddr and WsSvrAddr have
 * no @SerializedName, so they match keys spelled exactly like the field names, and only those
 * three have getters.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemIdInfoBean implements Serializable {
    @SerializedName("mianAddr")
    private String mianAddr;
    private String SysID;
    private String WebSvrAddr;
    private String WsSvrAddr;
    @SerializedName("subjectID")
    private String subjectID;

    public String getSysID() {
        return SysID;
    }

    public String getWebSvrAddr() {
        return WebSvrAddr;
    }

    public String getWsSvrAddr() {
        return WsSvrAddr;
    }
}
