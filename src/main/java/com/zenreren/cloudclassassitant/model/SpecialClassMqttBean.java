/*
 * Holds server settings much like ServerBean, but with camel-case names, int flag, id and
 * serverNo, and two extra strings for a WAN IP and WAN port. Every field has a plain getter and
 * setter and no default, so unset strings read as null and unset ints as 0.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class SpecialClassMqttBean implements Serializable {

    /**
     * As an int, a flag that was never set and one set to 0 look the same.
     */
    private int flag;
    private int id;
    private String macAddr;
    private String phyPath;
    private String serverID;
    private String serverIP;
    private String serverName;
    /**
     * An int here but a String in ServerBean, so converting between the two beans needs explicit
     * parsing.
     */
    private int serverNo;
    /**
     * serverPort is an int while wanPort below is a String, so the two ports need different
     * handling when compared or built into an address.
     */
    private int serverPort;
    private String userName;
    private String userPwd;
    private String virtualDirName;
    private String wanPort;
    /**
     * Spelled wanip with lower-case letters, unlike serverIP; reflective mappers match the exact
     * field spelling.
     */
    private String wanip;

    public int getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getPhyPath() {
        return phyPath;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerIP() {
        return serverIP;
    }

    public String getServerName() {
        return serverName;
    }

    public int getServerNo() {
        return serverNo;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getVirtualDirName() {
        return virtualDirName;
    }

    public String getWanPort() {
        return wanPort;
    }

    public String getWanip() {
        return wanip;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setPhyPath(String phyPath) {
        this.phyPath = phyPath;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerNo(int serverNo) {
        this.serverNo = serverNo;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setVirtualDirName(String virtualDirName) {
        this.virtualDirName = virtualDirName;
    }

    public void setWanPort(String wanPort) {
        this.wanPort = wanPort;
    }

    public void setWanip(String wanip) {
        this.wanip = wanip;
    }
}
