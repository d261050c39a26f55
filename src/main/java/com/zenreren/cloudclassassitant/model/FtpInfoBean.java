/*
 * Serializable holder of FTP server details: host, port, user name and password, a physical path,
 * plain, HTTP and WAN URLs, and a MAC address. Each getter and setter reads or writes its field
 * directly, with no checks, so values leave exactly as they were set.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class FtpInfoBean implements Serializable {

    private String url;
    private String macAddr;
    private String userPwd;
    private String FtpIp;
    /**
     * Zero until set; no default FTP port is supplied here.
     */
    private int ftpPort;
    private String userName;
    private String phyPath;
    private String httpUrl;
    /**
     * The accessors are getWANUrl and setWANUrl while the field is wANUrl, so bean tools derive
     * the property name WANUrl from them.
     */
    private String wANUrl;

    public String getFtpIp() {
        return FtpIp;
    }

    public int getFtpPort() {
        return ftpPort;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getPhyPath() {
        return phyPath;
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

    public String getWANUrl() {
        return wANUrl;
    }

    public void setFtpIp(String ftpIp) {
        FtpIp = ftpIp;
    }

    public void setFtpPort(int ftpPort) {
        this.ftpPort = ftpPort;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setPhyPath(String phyPath) {
        this.phyPath = phyPath;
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

    public void setWANUrl(String wANUrl) {
        this.wANUrl = wANUrl;
    }
}
