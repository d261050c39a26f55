/*
 * Carries the data for one follow-state change about a teacher: the teacher id, the isfollow flag,
 * a user id and the teacher's name, head image URL, subject id and name, and grade id and name.
 * All nine fields are set together by the single constructor; afterwards isfollow and the teacher
 * fields can be replaced through setters.
 */
package com.zenreren.cloudclassassitant.v4.bean;

/**
 * No no-argument constructor is declared, so every creation must supply all nine values; none is
 * checked, so any of them may be null.
 */
public class FollowTeacherBodyV5 {

    private String teacherid;
    /**
     * The getter is isIsfollow and the setter setIsfollow because the field name itself already
     * starts with "is".
     */
    private boolean isfollow;

    private String userId;
    private String teacherName;
    private String teacherHeadUrl;
    private String teacherSubjectId;
    private String teacherSubjectName;
    private String teacherGradeId;
    private String teacherGradeName;


    /**
     * Arguments are assigned straight to fields; teacherid, userId and the name fields are all
     * Strings, so passing them in the wrong order still compiles and goes unnoticed.
     */
    public FollowTeacherBodyV5(String teacherid, boolean isfollow, String userId, String teacherName, String teacherHeadUrl, String teacherSubjectId, String teacherSubjectName, String teacherGradeId, String teacherGradeName) {
        this.teacherid = teacherid;
        this.isfollow = isfollow;
        this.userId = userId;
        this.teacherName = teacherName;
        this.teacherHeadUrl = teacherHeadUrl;
        this.teacherSubjectId = teacherSubjectId;
        this.teacherSubjectName = teacherSubjectName;
        this.teacherGradeId = teacherGradeId;
        this.teacherGradeName = teacherGradeName;
    }

    public String getTeacherGradeId() {
        return teacherGradeId;
    }

    public String getTeacherGradeName() {
        return teacherGradeName;
    }

    public String getTeacherHeadUrl() {
        return teacherHeadUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherSubjectId() {
        return teacherSubjectId;
    }

    public String getTeacherSubjectName() {
        return teacherSubjectName;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public boolean isIsfollow() {
        return isfollow;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public void setTeacherGradeId(String teacherGradeId) {
        this.teacherGradeId = teacherGradeId;
    }

    public void setTeacherGradeName(String teacherGradeName) {
        this.teacherGradeName = teacherGradeName;
    }

    public void setTeacherHeadUrl(String teacherHeadUrl) {
        this.teacherHeadUrl = teacherHeadUrl;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherSubjectId(String teacherSubjectId) {
        this.teacherSubjectId = teacherSubjectId;
    }

    public void setTeacherSubjectName(String teacherSubjectName) {
        this.teacherSubjectName = teacherSubjectName;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }
}
