/*
 * Holds one live course session: identity and naming text, schedule times as text, a view counter,
 * follow and live status ints, and nested CdnParamsBean, LiveUrlBean and FtpInfo objects. Every
 * member is a plain accessor. The only starting values other than zero or null are isLive and
 * isLiveDir, both 1. isLive is read through isLive() and written through setLive, while isLiveDir
 * uses getIsLiveDir and setIsLiveDir. Unlike CourseInfoBean, this class does not implement
 * Serializable.
 */
package com.zenreren.cloudclassassitant.v4.bean;

/**
 * @Desc: 直播课课程信息
 */
public class CourseLiveInfoBean {

    /**
     * classHourNo : 12
     * gradeId : 6d9f9044-0511-4365-9d21-fa0d12e1dbf1
     * gradeName : 专业技术公共选修课
     * subjectId : 8f1a08df-e447-4342-9f46-4d8fee58dbca
     * subjectName : Extra-circular Activity
     * teacherID : aecabfcd-a41f-48f3-8120-9a9a438b6dd4
     * courseID : 160cde6d-d565-40d7-8e3f-ba7591415444
     * classId : 379977f2-70f0-4bf2-919f-3f7810446abb
     * liveUrl : {"RTMPUrl":"rtmp://172.18.9.12/videolive/","HlsUrl":"","MMSUrl":"http://172.18.9.12/videolive/260725_0001.wmv"}
     * cdnParams : {}
     * scanNum : 93
     * classroomID : c8e13e26-5ba0-45d0-b613-42731bb9a818
     * classroomName : 线上视频学习
     * teacherHead :
     * classHourName : 集安钟氏（第二部分）
     * startTime : 2017-12-28 14:00
     * courseCover : http://172.18.9.12/coursecover/en3_cip_250x250.jpg
     * endTime : 2017-12-29 12:00
     * liveStatus : 1
     * followStatus : 0
     * isLive : 1
     * isLiveDir : 1
     */

    private CdnParamsBean cdnParams;
    /**
     * Class hour name and number are both text. A numeric classHourNo, as in the sample above,
     * compares as a string, so "100" sorts before "12".
     */
    private String classHourName;
    private String classHourNo;
    private String classId;
    private String classroomID;
    private String classroomName;
    private String courseCover;
    private String courseID;
    private String courseName;
    /**
     * Held as a String here, whereas CourseInfoBean uses an int. A check against 0 must compare
     * with "0" or parse the text first, and null matches neither branch.
     */
    private String courseType;//0-公开课，非0-小班课
    private String endTime;
    /**
     * Starts at 0, so the session reads as not followed until a value is set.
     */
    private int followStatus;
    private FtpInfo ftpInfo;
    private String gradeId;
    private String gradeName;
    /**
     * An int status that stays 0 until set. Nothing in this class maps the codes to states.
     */
    private int liveStatus;
    /**
     * Stays null until set. The getter returns the stored reference, so callers must handle null
     * before reading stream addresses from it.
     */
    private LiveUrlBean liveUrl;
    /**
     * A plain int counter, 0 when absent.
     */
    private int scanNum; //观看人数
    /**
     * Start and end times are kept as text, in the date plus hours and minutes form shown in the
     * sample. Nothing here parses them, so comparing start with end is left to callers. Comparing
     * the text directly only works while that fixed-width form holds.
     */
    private String startTime;
    private String subjectId;
    private String subjectName;
    private String teacherHead;
    private String teacherID;
    private String teacherName;

    /**
     * Defaults to 1, so a missing value means live is enabled.
     */
    private int isLive = 1;//是否开启直播 0未开启，1开启

    /**
     * Defaults to 1, so a missing value means the live directory is enabled.
     */
    private int isLiveDir = 1;//是否开启直播目录 0未开启，1开启

    public CdnParamsBean getCdnParams() {
        return cdnParams;
    }

    public String getClassHourName() {
        return classHourName;
    }

    public String getClassHourNo() {
        return classHourNo;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassroomID() {
        return classroomID;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public FtpInfo getFtpInfo() {
        return ftpInfo;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getIsLiveDir() {
        return isLiveDir;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public LiveUrlBean getLiveUrl() {
        return liveUrl;
    }

    public int getScanNum() {
        return scanNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherHead() {
        return teacherHead;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Returns the int flag, not a boolean. It is the only reader of isLive.
     */
    public int isLive() {
        return isLive;
    }

    public void setCdnParams(CdnParamsBean cdnParams) {
        this.cdnParams = cdnParams;
    }

    public void setClassHourName(String classHourName) {
        this.classHourName = classHourName;
    }

    public void setClassHourNo(String classHourNo) {
        this.classHourNo = classHourNo;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassroomID(String classroomID) {
        this.classroomID = classroomID;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setFtpInfo(FtpInfo ftpInfo) {
        this.ftpInfo = ftpInfo;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setIsLiveDir(int isLiveDir) {
        this.isLiveDir = isLiveDir;
    }

    /**
     * The only writer of isLive. It is named setLive, and its parameter is live.
     */
    public void setLive(int live) {
        isLive = live;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLiveUrl(LiveUrlBean liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setScanNum(int scanNum) {
        this.scanNum = scanNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTeacherHead(String teacherHead) {
        this.teacherHead = teacherHead;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
