/*
 * Holds five strings for reaching a remote location: two addresses (url and wanurl), a user name,
 * a password and a path. Instances come either from the five-argument constructor or from the
 * empty one followed by setters, and Serializable lets the whole set be written out together.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import java.io.Serializable;

public class FtpInfo implements Serializable {
    private String url;
    private String wanurl;
    private String userName;
    private String userPwd;
    private String path;

    /**
     * Parameters arrive as url then wanurl while the body assigns wanurl first; the order of
     * assignment has no effect on the result.
     */
    public FtpInfo(String url,String wanurl, String userName, String userPwd, String path) {
        this.wanurl = wanurl;
        this.url = url;
        this.userName = userName;
        this.userPwd = userPwd;
        this.path = path;
    }

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public FtpInfo() {
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getWanurl() {
        return wanurl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setWanurl(String wanurl) {
        this.wanurl = wanurl;
    }
}
