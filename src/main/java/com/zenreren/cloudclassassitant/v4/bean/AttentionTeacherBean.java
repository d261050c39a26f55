/*
 * Holds one followed teacher as seven independent strings: an id, a display name, an avatar, and
 * grade and subject each as an id and name pair. Every member is a plain getter or setter, and
 * nothing links one field to another.
 */
package com.zenreren.cloudclassassitant.v4.bean;

/**
 * @Desc: 我关注的老师
 */
public class AttentionTeacherBean {
    /**
     * Grade is stored twice, as this id and as teacherGradeName. Setting one does not update the
     * other, so code that changes a teacher's grade must set both or the two will disagree.
     */
    private String teacherGradeId;
    private String teacherGradeName;
    private String teacherHead;
    private String teacherID;
    private String teacherName;
    /**
     * Subject uses the same id and name pairing as grade, and both parts stay null until set.
     */
    private String teacherSubjectId;
    private String teacherSubjectName;

    public String getTeacherGradeId() {
        return teacherGradeId;
    }

    public void setTeacherGradeId(String teacherGradeId) {
        this.teacherGradeId = teacherGradeId;
    }

    public String getTeacherGradeName() {
        return teacherGradeName;
    }

    public void setTeacherGradeName(String teacherGradeName) {
        this.teacherGradeName = teacherGradeName;
    }

    public String getTeacherHead() {
        return teacherHead;
    }

    public void setTeacherHead(String teacherHead) {
        this.teacherHead = teacherHead;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherSubjectId() {
        return teacherSubjectId;
    }

    public void setTeacherSubjectId(String teacherSubjectId) {
        this.teacherSubjectId = teacherSubjectId;
    }

    public String getTeacherSubjectName() {
        return teacherSubjectName;
    }

    public void setTeacherSubjectName(String teacherSubjectName) {
        this.teacherSubjectName = teacherSubjectName;
    }
}
