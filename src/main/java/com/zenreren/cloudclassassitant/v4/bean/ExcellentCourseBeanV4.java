/*
 * Plain mutable holder for one course record: course, class, teacher, grade, subject, college and
 * location fields plus counters and start/end times, all stored exactly as given with no
 * validation or conversion. Callers fill it through setters and read it back through the matching
 * getters, and each method touches only its own field. Because it implements Serializable and
 * every field is a String or an int, a filled instance can be written whole into a Java
 * serialization stream.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String field null
 * except courseNo and introInfo, and every int field at 0.
 */
public class ExcellentCourseBeanV4 implements Serializable {
    private String courseName;
    /**
     * Starts as "unclassified" instead of null, so getCourseNo returns that text until setCourseNo
     * replaces it; passing null to the setter is accepted and null is then returned.
     */
    private String courseNo = "unclassified";
    private String coverImg;
    /**
     * teacherPhoto and teacherPhotoUrl are separate fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    private String teacherPhoto;
    private String classId;
    private String className;
    private String teacherId;
    private String teacherName;
    private String teacherPhotoUrl;
    private String courseId;
    /**
     * The four counters are plain ints with no bounds checks; a counter never set reads as 0,
     * which cannot be told apart from a real count of zero.
     */
    private int downloadNums;
    private int viewNums;
    private int recommendNums;
    private int collectNums;
    /**
     * Starts as the empty string, so a fresh instance returns "" rather than null from
     * getIntroInfo until setIntroInfo stores something else, null included.
     */
    private String introInfo ="";
    /**
     * Times are kept as raw strings; nothing here parses them or checks that startTime comes
     * before endTime.
     */
    private String startTime;
    private String endTime;
    /**
     * Kept as a bare int with no named constants in this class; an unset value reads as 0.
     */
    private int liveStatus;
    private String gradeName;
    private String gradeId;
    private String subjectId;
    private String subjectName;
    private String collegeId;
    private String collegeName;
    /**
     * Like liveStatus, a raw int that reads as 0 when never set.
     */
    private int  type;
    /**
     * Unlike the int counters above, seeNum is a String, so it can be null or non-numeric and must
     * be parsed and checked before any arithmetic.
     */
    private String seeNum;
    private int replyNum;
    private int openFlag;
    /**
     * The class date and the class-hour, classroom, floor and building id/name pairs are stored
     * independently; nothing keeps an id and its name consistent with each other.
     */
    private String classDate;
    private String classHourId;
    private String classHourName;
    private String classroomId;
    private String classroomName;
    private String floorId;
    private String floorName;
    private String buildingId;
    private String buildingName;



    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getClassDate() {
        return classDate;
    }

    public String getClassHourId() {
        return classHourId;
    }

    public String getClassHourName() {
        return classHourName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public int getCollectNums() {
        return collectNums;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * Returns "unclassified" when setCourseNo was never called.
     */
    public String getCourseNo() {
        return courseNo;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getDownloadNums() {
        return downloadNums;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    /**
     * Returns "" when setIntroInfo was never called.
     */
    public String getIntroInfo() {
        return introInfo;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public int getRecommendNums() {
        return recommendNums;
    }

    public int getReplyNum() {
        return replyNum;
    }

    /**
     * Returns null, not "0", on an instance where setSeeNum was never called.
     */
    public String getSeeNum() {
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

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public String getTeacherPhotoUrl() {
        return teacherPhotoUrl;
    }

    public int getType() {
        return type;
    }

    public int getViewNums() {
        return viewNums;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public void setClassHourId(String classHourId) {
        this.classHourId = classHourId;
    }

    public void setClassHourName(String classHourName) {
        this.classHourName = classHourName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public void setCollectNums(int collectNums) {
        this.collectNums = collectNums;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDownloadNums(int downloadNums) {
        this.downloadNums = downloadNums;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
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

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public void setRecommendNums(int recommendNums) {
        this.recommendNums = recommendNums;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setSeeNum(String seeNum) {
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

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }

    public void setTeacherPhotoUrl(String teacherPhotoUrl) {
        this.teacherPhotoUrl = teacherPhotoUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewNums(int viewNums) {
        this.viewNums = viewNums;
    }

}
