/*
 * Mutable, Serializable holder for the current user, class, course, FTP settings and session
 * token, with plain getters and setters and no validation. Most fields start as null, 0 or false.
 * The exceptions are curUserName and courseID, which start from fixed literals; webUrl, classId
 * and className, which start as empty strings; and curUserPhotoUrl, which is read from SPUtils
 * when the instance is built.
 */
package com.zenreren.themetalk.model;

import com.blankj.utilcode.util.SPUtils;
import java.io.Serializable;

public class UserModel implements Serializable {

    private String curUserID;
    private String curUserName = "学校超级网管";
    /**
     * The preference is read once, at construction, from the default SPUtils store, and the
     * literal is used when the key is absent. Later changes to the preference do not reach
     * existing instances. Java deserialization restores the stored value without reading SPUtils
     * again.
     */
    private String curUserPhotoUrl = SPUtils.getInstance().getString("COMMENT_DEFAULT_PHOTO_URL",
            "http://172.16.52.15:8003/lgftp/userinfo/photo/default/nopic.jpg");
    private int userType;
    private boolean isOutInternet;
    private int typeFlag;
    /**
     * webUrl, classId and className start as empty strings, so their getters return "" rather than
     * null until set, unlike schoolId, teacherId and the other uninitialised Strings.
     */
    private String webUrl = "";

    /**
     * A fixed literal is used as the course id until setCourseID replaces it.
     */
    private String courseID = "48d5c80ab4310069";

    private String classId = "";
    private String className = "";

    /**
     * The FTP fields and token have no defaults, and as fields of a Serializable object they are
     * written out with the rest of the instance when it is serialized.
     */
    private String ftpurl;
    private String ftpUploadPath;
    private String ftpUserName;
    private String ftpPwd;

    private String schoolId;
    private String teacherId;
    private String teacherName;
    private String classroomId;
    private String token;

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

    public String getCurUserID() {
        return curUserID;
    }

    public String getCurUserName() {
        return curUserName;
    }

    public String getCurUserPhotoUrl() {
        return curUserPhotoUrl;
    }

    public String getFtpPwd() {
        return ftpPwd;
    }

    public String getFtpUploadPath() {
        return ftpUploadPath;
    }

    public String getFtpUserName() {
        return ftpUserName;
    }

    public String getFtpurl() {
        return ftpurl;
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

    public void setCurUserID(String curUserID) {
        this.curUserID = curUserID;
    }

    public void setCurUserName(String curUserName) {
        this.curUserName = curUserName;
    }

    public void setCurUserPhotoUrl(String curUserPhotoUrl) {
        this.curUserPhotoUrl = curUserPhotoUrl;
    }

    public void setFtpPwd(String ftpPwd) {
        this.ftpPwd = ftpPwd;
    }

    public void setFtpUploadPath(String ftpUploadPath) {
        this.ftpUploadPath = ftpUploadPath;
    }

    public void setFtpUserName(String ftpUserName) {
        this.ftpUserName = ftpUserName;
    }

    public void setFtpurl(String ftpurl) {
        this.ftpurl = ftpurl;
    }

    /**
     * The boolean follows the bean pattern: the getter is isOutInternet() and the setter drops the
     * "is" prefix.
     */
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
