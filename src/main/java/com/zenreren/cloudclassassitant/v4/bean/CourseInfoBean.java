/*
 * Holds the full detail of one course, live or on demand, and nests a CdnParamsBean and an FtpInfo
 * next to flat text, counters and int status flags. Every member is a plain field accessor. The
 * only behaviour is in the field initializers, which give courseNo, isLive, isLiveDir, scheduleId
 * and typeFlag starting values other than null or zero. Those values stay until a setter or
 * deserializer replaces them. The isFav field is reached through two readers and two writers, and
 * courseTag has a getter but no setter.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import java.io.Serializable;

/**
 * @Desc: 课程信息
 */
public class CourseInfoBean implements Serializable {

    /**
     * classHourNo : 99
     * gradeId : f6275ecf-27d3-47fd-b6eb-093c47f9103c
     * gradeName : 初二
     * subjectId : ee1377e1-a554-4260-81c1-165f144ac617
     * subjectName : 化学
     * teacherID : 5caf70ab-13e8-4c4c-8170-3571853cba9c
     * courseID : 0
     * classId : 00000000-0000-0000-0000-000000000000
     * introInfo :
     * seeNum : 15
     * favNum : 1
     * classroomID :
     * classroomName :
     * teacherHead :
     * cdnParams : {}
     * ftpInfo : {}
     * classHourName :
     * courseName : 海尔兄弟
     * startTime :
     * endTime :
     * liveStatus : 3
     * followStatus : 1
     * scheduleId :
     * isLive : 1
     * isLiveDir : 1
     * typeFlag : 1
     */
    private FtpInfo ftpInfo;
    private String bodUrl;
    /**
     * Stays null until set. The getter returns the stored reference, so changes made through it
     * show up in this bean.
     */
    private CdnParamsBean cdnParams;
    /**
     * Kept as raw text with no parsing here. Whatever format the source uses reaches callers
     * unchanged, so code combining it with startTime must handle both forms noted beside the
     * field.
     */
    private String classDate; //直播是纯日期，VOD是日期时间

    private String classHourName;
    /**
     * Stored as a String even when numeric, as in the sample above. Sorting by it compares text,
     * so "100" sorts before "99".
     */
    private String classHourNo;
    private String classId;
    private String classroomID;
    private String classroomName;
    private String courseCover;
    private String courseID;
    private String courseName;
    /**
     * Because of this default, a bean never given a courseNo reads as "unclassified" rather than
     * null. Calling setCourseNo(null) removes that default.
     */
    private String courseNo = "unclassified";//是否为公开课（"unclassified"公开课）
    /**
     * No setter is declared, so this field keeps 0 unless something writes the field directly.
     */
    private int courseTag;//是否有数据、查看权限
    /**
     * Defaults to 0, which is neither 1 nor 2. CourseBaseBeanV522's courseType defaults to 2.
     */
    private int courseType;//课程类型，1：大班课，2：小班课（1保多），如果需要展示课程类型的话，根据课程类型进行区分
    private String endTime; //直播是完整结束时间
    private int favNum;
    /**
     * Starts at 0, the not-followed value, so a bean missing this field shows the course as not
     * followed.
     */
    private int followStatus; //该课程是否被当前用户关注。1表示关注，0表示未关注
    private String gradeId;
    private String gradeName;
    private String introInfo;
    /**
     * getIsFav and isFav both read this one field, and setIsFav and setFav both write it. Changing
     * one pair affects the other.
     */
    private int isFav;//是否收藏
    /**
     * Defaults to 1, so a missing value means live is enabled, not disabled.
     */
    private int isLive = 1; //是否开启直播0未开启，1开启
    /**
     * Defaults to 1, so a missing value means the live directory is enabled.
     */
    private int isLiveDir = 1; //是否开启直播目录 0未开启，1开启
    /**
     * Starts at 0, the not-liked value.
     */
    private int isThumb; //是否点赞（0未点赞、1已点赞）
    /**
     * Starts at 0, the "pending" code, so an unset bean never reads as started, ended or not yet
     * started.
     */
    private int liveStatus; //课程状态。0待定，1已经开课，2直播结束，3未开课
    //用于小班课程——直播课程介绍：“评论”数
    private String microReplyNum; //评论数量（例如：评论(1023)）
    //用于小班课程，话题直播课程列表
    private String microSeeNum;
    /**
     * Defaults to 0. Under the codes beside it, that means not visible, so a bean whose openFlag
     * is never set reads as deleted.
     */
    private int openFlag;//课程状态。0：不可见（已删除），1：可见（可用），2:隐藏（不可用）
    /**
     * Starts as "" rather than null, so reading it before any set returns an empty string.
     */
    private String scheduleId = "";
    private int seeNum;
    private String startTime; //直播是纯时间
    private String subjectId;
    private String subjectName;
    private String teacherHead;
    private String teacherID;
    private String teacherName;
    private int thumbNum; //点赞数
    /**
     * Defaults to 2, so a bean missing typeFlag is treated as a live course rather than on demand.
     */
    private int typeFlag = 2; //1:点播课程 2:直播课程

    public String getBodUrl() {
        return bodUrl;
    }

    public CdnParamsBean getCdnParams() {
        return cdnParams;
    }

    public String getClassDate() {
        return classDate;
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

    public String getCourseNo() {
        return courseNo;
    }

    public int getCourseTag() {
        return courseTag;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFavNum() {
        return favNum;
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

    public String getIntroInfo() {
        return introInfo;
    }

    public int getIsFav() {
        return isFav;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getIsLiveDir() {
        return isLiveDir;
    }

    public int getIsThumb() {
        return isThumb;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getMicroReplyNum() {
        return microReplyNum;
    }

    public String getMicroSeeNum() {
        return microSeeNum;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public int getSeeNum() {
        return seeNum;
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

    public int getThumbNum() {
        return thumbNum;
    }

    public int getTypeFlag() {
        return typeFlag;
    }

    /**
     * Returns the same int as getIsFav, not a boolean.
     */
    public int isFav() {
        return isFav;
    }

    public void setBodUrl(String bodUrl) {
        this.bodUrl = bodUrl;
    }

    public void setCdnParams(CdnParamsBean cdnParams) {
        this.cdnParams = cdnParams;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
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

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Has the same effect as setIsFav. Both assign isFav.
     */
    public void setFav(int isFav) {
        this.isFav = isFav;
    }

    public void setFavNum(int favNum) {
        this.favNum = favNum;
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

    public void setIntroInfo(String introInfo) {
        this.introInfo = introInfo;
    }

    /**
     * Has the same effect as setFav.
     */
    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setIsLiveDir(int isLiveDir) {
        this.isLiveDir = isLiveDir;
    }

    public void setIsThumb(int isThumb) {
        this.isThumb = isThumb;
    }

    public void setMicroReplyNum(String microReplyNum) {
        this.microReplyNum = microReplyNum;
    }

    public void setMicroSeeNum(String microSeeNum) {
        this.microSeeNum = microSeeNum;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setSeeNum(int seeNum) {
        this.seeNum = seeNum;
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

    public void setThumbNum(int thumbNum) {
        this.thumbNum = thumbNum;
    }

    public void setTypeFlag(int typeFlag) {
        this.typeFlag = typeFlag;
    }
}
