/*
 * Holds nine string settings for a file-transfer location: a user name, a password, URLs, paths
 * and a MAC address string. Unlike the other beans in this package it does not implement
 * Serializable, so it cannot go through Java serialization as they can. Each field is null until
 * its setter runs.
 */
package com.zenreren.cloudclassassitant.v3.bean;

public class RecordFtpInfoBean {
    private String httpUrl;
    private String macAddr;
    private String passWord;
    private String path;
    private String rootPath;
    /**
     * Two address pairs are kept, url with httpUrl and wanUrl with wanHttpUrl. The bean stores
     * both pairs and leaves the choice between them to callers.
     */
    private String url;
    private String userName;
    private String wanHttpUrl;
    private String wanUrl;

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getPath() {
        return path;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getWanHttpUrl() {
        return wanHttpUrl;
    }

    public String getWanUrl() {
        return wanUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWanHttpUrl(String wanHttpUrl) {
        this.wanHttpUrl = wanHttpUrl;
    }

    public void setWanUrl(String wanUrl) {
        this.wanUrl = wanUrl;
    }
}
