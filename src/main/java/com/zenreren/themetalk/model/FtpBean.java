package com.zenreren.themetalk.model;

/**
 * FTP settings as plain String fields, all null until set. Unlike CommentBean it is not
 * Serializable and has no @SerializedName annotations.
 */
public class FtpBean {

    private String PhyPath;
    private String Url;
    private String UserName;
    private String UserPwd;
    private String WANUrl;

    public String getPhyPath() {
        return PhyPath;
    }

    public void setPhyPath(String PhyPath) {
        this.PhyPath = PhyPath;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserPwd() {
        return UserPwd;
    }

    public void setUserPwd(String UserPwd) {
        this.UserPwd = UserPwd;
    }

    public String getWANUrl() {
        return WANUrl;
    }

    public void setWANUrl(String WANUrl) {
        this.WANUrl = WANUrl;
    }
}
