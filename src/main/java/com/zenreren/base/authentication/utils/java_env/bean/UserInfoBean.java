package com.zenreren.base.authentication.utils.java_env.bean;

import b7.c_2;

/**
 * User profile fields. Everything is a String except userClass and userType, which are primitive
 * ints. Those two read 0 when never set, while the String fields read null. Flags such as
 * isEnglishStu and lockerState are strings too, so compare them as text.
 */
public class UserInfoBean {

    @c_2("CollegeID")
    private String collegeID;
    @c_2("CollegeName")
    private String collegeName;
    @c_2("Gender")
    private String gender;
    @c_2("GlobalGrade")
    private String globalGrade;
    @c_2("GradeID")
    private String gradeID;
    @c_2("GradeName")
    private String gradeName;
    @c_2("GroupID")
    private String groupID;
    @c_2("GroupName")
    private String groupName;
    @c_2("IsEnglishStu")
    private String isEnglishStu;
    @c_2("LockerState")
    private String lockerState;
    @c_2("LoginInfo")
    private String loginInfo;
    @c_2("PhotoPath")
    private String photoPath;
    @c_2("PreLoginIP")
    private String preLoginIP;
    @c_2("PreLoginTime")
    private String preLoginTime;
    @c_2("SchoolID")
    private String schoolID;
    @c_2("SchoolName")
    private String schoolName;
    /**
     * The field name here does not follow the annotation value the way the other fields do. Keep
     * that in mind when searching by either name.
     */
    @c_2("Share_Token")
    private String shareToken;
    @c_2("ShortName")
    private String shortName;
    @c_2("Sign")
    private String sign;
    @c_2("StudyLevel")
    private String studyLevel;
    /**
     * SubjectIDs and SubjectNames are each held as one String. No splitting happens here, so any
     * list structure inside them is left to the caller.
     */
    @c_2("SubjectIDs")
    private String subjectIDs;
    @c_2("SubjectNames")
    private String subjectNames;
    @c_2("UpdateTime")
    private String updateTime;
    /**
     * Primitive int, so there is no way to tell "unset" apart from an explicit 0.
     */
    @c_2("UserClass")
    private int userClass;
    @c_2("UserID")
    private String userID;
    @c_2("UserName")
    private String userName;
    @c_2("UserType")
    private int userType;

    public String getCollegeID() {
        return collegeID;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getGender() {
        return gender;
    }

    public String getGlobalGrade() {
        return globalGrade;
    }

    public String getGradeID() {
        return gradeID;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIsEnglishStu() {
        return isEnglishStu;
    }

    public String getLockerState() {
        return lockerState;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPreLoginIP() {
        return preLoginIP;
    }

    public String getPreLoginTime() {
        return preLoginTime;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getShareToken() {
        return shareToken;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSign() {
        return sign;
    }

    public String getStudyLevel() {
        return studyLevel;
    }

    public String getSubjectIDs() {
        return subjectIDs;
    }

    public String getSubjectNames() {
        return subjectNames;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserClass() {
        return userClass;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setCollegeID(String collegeID) {
        this.collegeID = collegeID;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGlobalGrade(String globalGrade) {
        this.globalGrade = globalGrade;
    }

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIsEnglishStu(String isEnglishStu) {
        this.isEnglishStu = isEnglishStu;
    }

    public void setLockerState(String lockerState) {
        this.lockerState = lockerState;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPreLoginIP(String preLoginIP) {
        this.preLoginIP = preLoginIP;
    }

    public void setPreLoginTime(String preLoginTime) {
        this.preLoginTime = preLoginTime;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStudyLevel(String studyLevel) {
        this.studyLevel = studyLevel;
    }

    public void setSubjectIDs(String subjectIDs) {
        this.subjectIDs = subjectIDs;
    }

    public void setSubjectNames(String subjectNames) {
        this.subjectNames = subjectNames;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserClass(int userClass) {
        this.userClass = userClass;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
