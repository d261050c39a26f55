/*
 * Holds the current user's session and teaching context (teacher, class, course, term, school,
 * classroom, token and network mode) as one Serializable bean. Every method is a plain getter or
 * setter with no checks, and no setter touches any field but its own. A few fields get defaults at
 * construction: class name, course name and web URL start empty, course id and user name start at
 * fixed values, and the photo URL is read from SPUtils preferences. All other reference fields
 * stay null, and numeric and boolean fields stay 0 or false, until set.
 */
package com.zenreren.themetalk.v522;

import com.blankj.utilcode.util.SPUtils;
import java.io.Serializable;

/**
 * Being Serializable, an instance can travel whole in a Bundle or Intent extra; on deserialization
 * the field values come from the stream rather than from the initializers below.
 */
public class UserModelV522 implements Serializable {
    private String teacherId;//老师Id
    private String teacherName;//老师姓名
    /**
     * Starts as "" rather than null, so callers can compare or concatenate it before setClassId
     * runs.
     */
    private String classId = "";//班级id
    private String className = "";//班级名称
    /**
     * Preset, so getCourseID returns this value even if setCourseID is never called.
     */
    private String courseID = "48d5c80ab4310069";//课程id
    private String courseName = "";//课程名称
    private String curUserID;//当前用户Id
    private String token;

    /**
     * Both int fields read 0 until their setters run.
     */
    private int userType;//当前用户类型
    private int typeFlag;//当前用户标识
    /**
     * False until setOutInternet(true) is called.
     */
    private boolean isOutInternet;//是否外网
    private String webUrl="";
    private int courseType;//课程类型
    private String courseNo;
    private String termId;
    private String schoolId;
    private String classroomId;


    private String curUserName="学校超级网管";//当前用户姓名
    /**
     * Read once per instance at construction from the COMMENT_DEFAULT_PHOTO_URL preference, with
     * the second argument as the fallback when that key is unset; changing the preference later
     * affects only models created afterwards.
     */
    private String curUserPhotoUrl=SPUtils.getInstance().getString("COMMENT_DEFAULT_PHOTO_URL",
            "http://172.16.52.15:8003/lgftp/userinfo/photo/default/nopic.jpg");//当前用户头像


    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Unlike classId, this and the other id fields below are null until set.
     */
    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCurUserID() {
        return curUserID;
    }

    public void setCurUserID(String curUserID) {
        this.curUserID = curUserID;
    }

    public String getCurUserName() {
        return curUserName;
    }

    public void setCurUserName(String curUserName) {
        this.curUserName = curUserName;
    }

    public String getCurUserPhotoUrl() {
        return curUserPhotoUrl;
    }

    public void setCurUserPhotoUrl(String curUserPhotoUrl) {
        this.curUserPhotoUrl = curUserPhotoUrl;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isOutInternet() {
        return isOutInternet;
    }

    public void setOutInternet(boolean outInternet) {
        isOutInternet = outInternet;
    }
}
