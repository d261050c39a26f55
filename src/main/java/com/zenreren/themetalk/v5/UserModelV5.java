/*
 * Holds the current user's context for the talk screens: identity, display name and photo, class,
 * school, course and teacher ids, token, user type, a posting-type flag and whether the app is on
 * the outside network. It is a plain Serializable bean, so a whole instance can go through Java
 * serialization. Each field has a getter and setter, and no method derives one value from another.
 * Some fields start with defaults, so an unfilled bean still has a user name, a course id and
 * empty class and course strings. The rest start as null, false or 0.
 */
package com.zenreren.themetalk.v5;

import com.blankj.utilcode.util.SPUtils;
import java.io.Serializable;

/**
 * Fields without an initializer (user id, school, classroom, token and the two teacher fields)
 * stay null until set. The photo URL default is read from SPUtils when each instance is built, and
 * it falls back to a built-in address when the stored key is absent.
 */
public class UserModelV5 implements Serializable {
    /**
     * 当前用户id
     */
    private String curUserID;
    /**
     * 当前用户名字
     */
    private String curUserName = "学校超级网管";
    /**
     * 当前用户头像
     */
    private String curUserPhotoUrl = SPUtils.getInstance().getString("COMMENT_DEFAULT_PHOTO_URL",
            "http://203.0.113.15:8003/lgftp/" + "userinfo/photo/default/nopic.jpg");

    /**
     * 班级id
     */
    private String classId = "";
    /**
     * 班级名称
     */
    private String className = "";
    /**
     * 学校id
     */
    private String schoolId;
    /**
     * 课程id
     */
    private String courseID = "48d5c80ab4310069";
    /**
     * 课程名
     */
    private String courseName = "";
    private String teacherId;
    private String teacherName;
    /**
     * webUrl starts empty rather than null, unlike teacherId and teacherName just above it.
     */
    private String webUrl = "";

    /**
     * 是否在外网(云)
     */
    private boolean isOutInternet;
    /**
     * 班级空间id
     */
    private String classroomId;
    /**
     * token
     */
    private String token;
    /**
     * 用户类型
     */
    private int userType;
    /**
     * 发表类型标志
     */
    private int typeFlag;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCurUserID() {
        return curUserID;
    }

    public String getCurUserName() {
        return curUserName;
    }

    public String getCurUserPhotoUrl() {
        return curUserPhotoUrl;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getToken() {
        return token;
    }

    public int getTypeFlag() {
        return typeFlag;
    }

    public int getUserType() {
        return userType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * The getter keeps the field's name while the setter is named setOutInternet; both use the
     * same isOutInternet field.
     */
    public boolean isOutInternet() {
        return isOutInternet;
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

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCurUserID(String curUserID) {
        this.curUserID = curUserID;
    }

    public void setCurUserName(String curUserName) {
        this.curUserName = curUserName;
    }

    public void setCurUserPhotoUrl(String curUserPhotoUrl) {
        this.curUserPhotoUrl = curUserPhotoUrl;
    }

    public void setOutInternet(boolean outInternet) {
        isOutInternet = outInternet;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTypeFlag(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
