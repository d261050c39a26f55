/*
 * Mutable record of one server entry: an id, number and server id, a name, LAN IP and port, WAN IP
 * and port, user name and password, a virtual directory, a physical path, a MAC address and a
 * flag. Accessors read and write fields directly without checks. It does not implement
 * Serializable, so Java serialization of this object, or of a Serializable object holding it in a
 * field, throws NotSerializableException.
 */
package com.zenreren.cloudclassassitant.model;

public class MqttInfoBeanV2 {
    private String virtualDirName;
    /**
     * Integer flag kept as given; no meanings for its values are defined here.
     */
    private int flag;
    private String userPwd;
    /**
     * serverID is a string while serverNo and id are ints; the three are set independently and
     * nothing here ties them together.
     */
    private String serverID;
    private String userName;
    /**
     * Both ports are strings, so callers must parse them to numbers before use, and a non-numeric
     * value fails only at that point.
     */
    private String serverPort;
    private String wanPort;
    private String serverName;
    private String wanip;
    private int serverNo;
    private String serverIP;
    private String phyPath;
    private String macAddr;
    private int id;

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

    public String getServerPort() {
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

    public void setServerPort(String serverPort) {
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
