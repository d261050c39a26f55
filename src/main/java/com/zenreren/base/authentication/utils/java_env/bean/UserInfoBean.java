/*
 * Carries a user's profile as Gson reads it from PascalCase JSON keys: identity, school, college,
 * grade and group, subject lists, photo path, previous login details and a share token. All fields
 * but two are strings, so flags, IDs and times arrive unconverted; the two others, UserClass and
 * UserType, are primitive ints. There is no logic beyond plain getters and setters.
 */
package com.zenreren.base.authentication.utils.java_env.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {

    @SerializedName("CollegeID")
    private String collegeID;
    @SerializedName("CollegeName")
    private String collegeName;
    @SerializedName("Gender")
    private String gender;
    @SerializedName("GlobalGrade")
    private String globalGrade;
    @SerializedName("GradeID")
    private String gradeID;
    @SerializedName("GradeName")
    private String gradeName;
    @SerializedName("GroupID")
    private String groupID;
    @SerializedName("GroupName")
    private String groupName;
    /**
     * A string, not a boolean, so callers compare the text themselves; Gson does not coerce it.
     */
    @SerializedName("IsEnglishStu")
    private String isEnglishStu;
    /**
     * A string rather than a number or flag, stored exactly as received.
     */
    @SerializedName("LockerState")
    private String lockerState;
    /**
     * Kept as one string; any structure inside it is not parsed here.
     */
    @SerializedName("LoginInfo")
    private String loginInfo;
    /**
     * A path string only; nothing here resolves it to a file or URL.
     */
    @SerializedName("PhotoPath")
    private String photoPath;
    /**
     * Previous login IP and time are both strings; the time is not parsed into a date type.
     */
    @SerializedName("PreLoginIP")
    private String preLoginIP;
    @SerializedName("PreLoginTime")
    private String preLoginTime;
    @SerializedName("SchoolID")
    private String schoolID;
    @SerializedName("SchoolName")
    private String schoolName;
    /**
     * This key has an underscore, Share_Token, unlike the other keys; if the annotation value
     * stops matching the JSON, the field is silently left null.
     */
    @SerializedName("Share_Token")
    private String shareToken;
    @SerializedName("ShortName")
    private String shortName;
    /**
     * Kept as the raw string sent; this class neither computes nor checks it.
     */
    @SerializedName("Sign")
    private String sign;
    @SerializedName("StudyLevel")
    private String studyLevel;
    /**
     * SubjectIDs and SubjectNames are single strings, not lists, so any splitting into separate
     * subjects happens outside this class.
     */
    @SerializedName("SubjectIDs")
    private String subjectIDs;
    @SerializedName("SubjectNames")
    private String subjectNames;
    /**
     * UpdateTime is text like the other times; no ordering or format is enforced.
     */
    @SerializedName("UpdateTime")
    private String updateTime;
    /**
     * Primitive int: when UserClass is missing or JSON null, Gson leaves the field at 0, so 0
     * cannot be told apart from an absent value.
     */
    @SerializedName("UserClass")
    private int userClass;
    @SerializedName("UserID")
    private String userID;
    @SerializedName("UserName")
    private String userName;
    /**
     * Same as UserClass: a missing or null UserType reads as 0.
     */
    @SerializedName("UserType")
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

    /**
     * Returns null when the reply carried no Share_Token key.
     */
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

    /**
     * Returns 0 for a missing value, never null.
     */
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

    /**
     * Accepts any int; no range of user classes is enforced here.
     */
    public void setUserClass(int userClass) {
        this.userClass = userClass;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Likewise accepts any int without checking it against known user types.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }
}
