/*
 * Serializable bundle of settings for one class session. It holds class and course identity, the
 * classroom, the PC peer's address, ports, screen size and version, FTP login and path, a token
 * and a few switches. Every member is a plain getter or setter over one field with no validation,
 * so each value is whatever was last stored. Several fields start with non-empty defaults, so
 * their getters return a value before any setter runs. Field spelling is mixed, with CourseID and
 * ClassRoomType capitalised, which matters to any reflection-based mapping.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class ClassBasicInfoBean implements Serializable {

    private String classId;
    private String CourseID;
    private String className;
    private boolean deviceAccess;
    /**
     * recordHttpUrl, userName and token start as empty strings rather than null, so string calls
     * on them work before a value is set.
     */
    private String recordHttpUrl = "";
    /**
     * teacherId starts as a fixed non-empty string and keeps it until setTeacherId is called.
     */
    private String teacherId = "0001";
    /**
     * The class exposes only a getter for this, so within it the value stays false unless written
     * reflectively.
     */
    private boolean isRecordAudio;
    private String sysConfig;
    /**
     * ClassRoomType defaults to 1 rather than 0.
     */
    private int ClassRoomType = 1;
    private String courseName;
    private String userName = "";
    /**
     * Screen size and ports are ints, so an unset one reads as 0, and callers cannot tell unset
     * from zero.
     */
    private int pcHeight;
    private int pcPort;
    private int pcWidth;
    private int screenProjectionPort;
    private int httpPort;
    private String token="";
    private String classRoomId;
    /**
     * Starts as a non-empty default name, so getClassRoomName returns a string until something
     * stores null.
     */
    private String classRoomName = "未命名教室";
    private String pcMac;
    private String mobilePadMac;
    private String meetingId;
    private String grade;
    private String pcVersion;
    private String pcIp;
    /**
     * The FTP port, user name, password and path are separate plain fields, returned exactly as
     * stored.
     */
    private int ftpPort;
    private String ftpUserName;
    private String ftpPassword;
    private String ftpPath;
    private String subject;
    private String term;

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getClassRoomName() {
        return classRoomName;
    }

    public void setClassRoomName(String classRoomName) {
        this.classRoomName = classRoomName;
    }

    public String getPcMac() {
        return pcMac;
    }

    public void setPcMac(String pcMac) {
        this.pcMac = pcMac;
    }

    public String getMobilePadMac() {
        return mobilePadMac;
    }

    public void setMobilePadMac(String mobilePadMac) {
        this.mobilePadMac = mobilePadMac;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPcVersion() {
        return pcVersion;
    }

    public void setPcVersion(String pcVersion) {
        this.pcVersion = pcVersion;
    }

    public String getPcIp() {
        return pcIp;
    }

    public void setPcIp(String pcIp) {
        this.pcIp = pcIp;
    }

    public int getPcHeight() {
        return pcHeight;
    }

    public void setPcHeight(int pcHeight) {
        this.pcHeight = pcHeight;
    }

    public int getPcWidth() {
        return pcWidth;
    }

    public void setPcWidth(int pcWidth) {
        this.pcWidth = pcWidth;
    }



    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getPcPort() {
        return pcPort;
    }

    public void setPcPort(int pcPort) {
        this.pcPort = pcPort;
    }


    public int getScreenProjectionPort() {
        return screenProjectionPort;
    }

    public void setScreenProjectionPort(int screenProjectionPort) {
        this.screenProjectionPort = screenProjectionPort;
    }


    public int getFtpPort() {
        return ftpPort;
    }

    public void setFtpPort(int ftpPort) {
        this.ftpPort = ftpPort;
    }

    public String getFtpUserName() {
        return ftpUserName;
    }

    public void setFtpUserName(String ftpUserName) {
        this.ftpUserName = ftpUserName;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    public String getFtpPath() {
        return ftpPath;
    }

    public void setFtpPath(String ftpPath) {
        this.ftpPath = ftpPath;

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSysConfig() {
        return sysConfig;
    }

    public void setSysConfig(String sysConfig) {
        this.sysConfig = sysConfig;
    }

    public void setDeviceAccess(boolean deviceAccess) {
        this.deviceAccess = deviceAccess;
    }



    /**
     * maxGroupCount is an int, so it reads 0 until set.
     */
    private int maxGroupCount;

    public int getMaxGroupCount() {
        return maxGroupCount;
    }

    public void setMaxGroupCount(int maxGroupCount) {
        this.maxGroupCount = maxGroupCount;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubject() {


        return subject;
    }

    /**
     * The parameter is named Subject, but the value goes into the lowercase subject field read by
     * getSubject.
     */
    public void setSubject(String Subject) {
        this.subject = Subject;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * deviceAccess is a primitive boolean, so it reads false until setDeviceAccess runs.
     */
    public boolean isDeviceAccess() {
        return deviceAccess;
    }

    public String getRecordHttpUrl() {
        return recordHttpUrl;
    }

    public void setRecordHttpUrl(String recordHttpUrl) {
        this.recordHttpUrl = recordHttpUrl;
    }

    public boolean isRecordAudio() {
        return isRecordAudio;
    }

    public int getClassRoomType() {
        return ClassRoomType;
    }

    public void setClassRoomType(int ClassRoomType) {
        this.ClassRoomType = ClassRoomType;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String CourseID) {
        this.CourseID = CourseID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    /**
     * questionsAddr is declared below its accessors, which Java allows, and it starts null.
     */
    public String getQuestionsAddr() {
        return questionsAddr;
    }

    public void setQuestionsAddr(String questionsAddr) {
        this.questionsAddr = questionsAddr;
    }

    private String questionsAddr;

}
