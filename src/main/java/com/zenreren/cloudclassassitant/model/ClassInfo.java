/*
 * Plain serializable holder for a classroom PC's connection details: address and ports, a
 * password, the MACs of both ends, screen size, a connect type, FTP access values, a file name,
 * and a program type and version. Each instance field is private and read or written directly
 * through its getter and setter, with no checks, so null strings and any int pass through
 * unchanged. Only screenPort and classrommName start with non-default values; all other fields
 * stay null or zero until set.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class ClassInfo implements Serializable {
    /**
     * Fixed stream version id; changing it makes earlier serialized ClassInfo objects fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String classIP;
    private int classPort;
    /**
     * Starts at 30000, so a caller that never calls setScreenPort gets that port rather than 0.
     */
    private int screenPort=30000;
    /**
     * Default room name until setClassrommName replaces it, which may also set it to null.
     */
    private String classrommName="未命名教室";
    private String password;
    private String MessageType;
    private String pcMac;
    private String clientMac;
    /**
     * Height and width are kept as given; no units or bounds are enforced.
     */
    private int pcheight;
    private int pcwidth;
    private int connectType;
    /**
     * Each of the five classFtp fields is set and read on its own; nothing here checks that they
     * are filled in together.
     */
    private String classFtpIP;
    private int classFtpPort;
    private String classFtpUser;
    private String classFtpPwd;
    private String classFtpPath;
    private String fileName;
    private int ProgramType;
    private String ProgramVersion;

    public String getClassFtpIP() {
        return classFtpIP;
    }

    public String getClassFtpPath() {
        return classFtpPath;
    }

    public int getClassFtpPort() {
        return classFtpPort;
    }

    public String getClassFtpPwd() {
        return classFtpPwd;
    }

    public String getClassFtpUser() {
        return classFtpUser;
    }

    public String getClassIP() {
        return classIP;
    }

    public int getClassPort() {
        return classPort;
    }

    public String getClassrommName() {
        return classrommName;
    }

    public String getClientMac() {
        return clientMac;
    }

    public int getConnectType() {
        return connectType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMessageType() {
        return MessageType;
    }

    public String getPassword() {
        return password;
    }

    public String getPcMac() {
        return pcMac;
    }

    public int getPcheight() {
        return pcheight;
    }

    public int getPcwidth() {
        return pcwidth;
    }

    public int getProgramType() {
        return ProgramType;
    }

    public String getProgramVersion() {
        return ProgramVersion;
    }

    public int getScreenPort() {
        return screenPort;
    }

    public void setClassFtpIP(String classFtpIP) {
        this.classFtpIP = classFtpIP;
    }

    public void setClassFtpPath(String classFtpPath) {
        this.classFtpPath = classFtpPath;
    }

    public void setClassFtpPort(int classFtpPort) {
        this.classFtpPort = classFtpPort;
    }

    public void setClassFtpPwd(String classFtpPwd) {
        this.classFtpPwd = classFtpPwd;
    }

    public void setClassFtpUser(String classFtpUser) {
        this.classFtpUser = classFtpUser;
    }

    public void setClassIP(String classIP) {
        this.classIP = classIP;
    }

    public void setClassPort(int classPort) {
        this.classPort = classPort;
    }

    public void setClassrommName(String classrommName) {
        this.classrommName = classrommName;
    }

    public void setClientMac(String clientMac) {
        this.clientMac = clientMac;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPcMac(String pcMac) {
        this.pcMac = pcMac;
    }

    public void setPcheight(int pcheight) {
        this.pcheight = pcheight;
    }

    public void setPcwidth(int pcwidth) {
        this.pcwidth = pcwidth;
    }

    public void setProgramType(int programType) {
        ProgramType = programType;
    }

    public void setProgramVersion(String programVersion) {
        ProgramVersion = programVersion;
    }

    public void setScreenPort(int screenPort) {
        this.screenPort = screenPort;
    }
}
