/*
 * Describes one sub-server entry that Gson reads from the keys SubjectID, SysID, WebSvrAddr and
 * WsSvrAddr, each kept as a string.
 */
package com.zenreren.base.authentication.utils.java_env.bean;

import com.google.gson.annotations.SerializedName;

public class SubServerBean {

    @SerializedName("SubjectID")
    private String subjectID;
    @SerializedName("SysID")
    private String sysID;
    /**
     * Both addresses are stored as given, with no check that they are well-formed, so any scheme
     * or port handling falls to the caller.
     */
    @SerializedName("WebSvrAddr")
    private String webSvrAddr;
    @SerializedName("WsSvrAddr")
    private String wsSvrAddr;

    public String getSubjectID() {
        return subjectID;
    }

    public String getSysID() {
        return sysID;
    }

    public String getWebSvrAddr() {
        return webSvrAddr;
    }

    public String getWsSvrAddr() {
        return wsSvrAddr;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public void setSysID(String sysID) {
        this.sysID = sysID;
    }

    public void setWebSvrAddr(String webSvrAddr) {
        this.webSvrAddr = webSvrAddr;
    }

    public void setWsSvrAddr(String wsSvrAddr) {
        this.wsSvrAddr = wsSvrAddr;
    }
}
