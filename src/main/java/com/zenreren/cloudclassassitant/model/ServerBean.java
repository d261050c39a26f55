/*
 * Carries one server's settings: IP, port, MAC address, physical path, virtual directory name,
 * login name and password, plus an id, number, name and Flag. Every field is a String except the
 * port, and none has a default, so unset strings read as null and an unset port as 0. The fields
 * have capitalised names and no @SerializedName here, so any name-based mapping must use these
 * exact spellings.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class ServerBean implements Serializable {

    /**
     * Flag is a String here, while SpecialClassMqttBean keeps its flag as an int.
     */
    private String Flag;
    private String MacAddr;
    private String PhyPath;
    private String ServerID;
    private String ServerIP;
    private String ServerName;
    /**
     * ServerNo is a String here but an int in SpecialClassMqttBean, so copying between them needs
     * explicit parsing.
     */
    private String ServerNo;
    /**
     * The only numeric field; an unset port reads as 0.
     */
    private int ServerPort;
    private String UserName;
    private String UserPwd;
    private String VirtualDirName;

    public String getFlag() {
        return Flag;
    }

    public String getMacAddr() {
        return MacAddr;
    }

    public String getPhyPath() {
        return PhyPath;
    }

    public String getServerID() {
        return ServerID;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public String getServerName() {
        return ServerName;
    }

    public String getServerNo() {
        return ServerNo;
    }

    public int getServerPort() {
        return ServerPort;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserPwd() {
        return UserPwd;
    }

    public String getVirtualDirName() {
        return VirtualDirName;
    }

    /**
     * Each setter's parameter shares the field's name, so the this. prefix is what reaches the
     * field rather than the parameter.
     */
    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public void setMacAddr(String MacAddr) {
        this.MacAddr = MacAddr;
    }

    public void setPhyPath(String PhyPath) {
        this.PhyPath = PhyPath;
    }

    public void setServerID(String ServerID) {
        this.ServerID = ServerID;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public void setServerName(String ServerName) {
        this.ServerName = ServerName;
    }

    public void setServerNo(String ServerNo) {
        this.ServerNo = ServerNo;
    }

    public void setServerPort(int ServerPort) {
        this.ServerPort = ServerPort;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setUserPwd(String UserPwd) {
        this.UserPwd = UserPwd;
    }

    public void setVirtualDirName(String VirtualDirName) {
        this.VirtualDirName = VirtualDirName;
    }


}
