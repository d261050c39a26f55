/*
 * Holds one thumbs-up record as plain data: the user who acted (id, name, photo, type), the course
 * involved (id, name, type, cover), a creation time, a read flag and an operation record id.
 * Getters return the fields and setters overwrite them, with no checks and no derived values.
 */
package com.zenreren.cloudclassassitant.v4.bean;

public class MessageThumbBean {

    private String courseId;
    private String courseName;
    private int courseType;
    private String coverImgUrl;
    private String createTime;
    /**
     * The three id strings (operateRecordId, courseId and userId) are stored as given, and none is
     * checked for null or empty.
     */
    private String operateRecordId;
    private String photoUrl;
    /**
     * readFlag, courseType and userType are ints, so a value never set reads as 0; the string
     * fields, createTime among them, default to null.
     */
    private int readFlag;
    private String userId;
    private String userName;
    private int userType;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOperateRecordId() {
        return operateRecordId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOperateRecordId(String operateRecordId) {
        this.operateRecordId = operateRecordId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
