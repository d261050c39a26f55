/*
 * Bundles one course-history record: course id, typeFlag, iscdn, duration, scanid, course name,
 * and teacher id and name, all supplied at once by the only constructor. Every field has a getter,
 * but courseName, teacherId and teacherName have no setters, so they keep their constructor values
 * for the object's lifetime.
 */
package com.zenreren.cloudclassassitant.v4.bean;

public class HistoryBean {

    private String courseid;
    private int typeFlag;
    private int iscdn;
    /**
     * A plain int with no unit or range enforced here; zero or negative values are stored as
     * given.
     */
    private int duration;
    private String scanid;
    private String courseName;
    private String teacherId;
    private String teacherName;



    /**
     * Parameter order must match the field list: the three ints sit between two String groups, so
     * swapping neighbouring Strings such as teacherId and teacherName still compiles.
     */
    public HistoryBean(String courseid, int typeFlag, int iscdn, int duration, String scanid, String courseName, String teacherId, String teacherName) {
        this.courseid = courseid;
        this.typeFlag = typeFlag;
        this.iscdn = iscdn;
        this.duration = duration;
        this.scanid = scanid;
        this.courseName = courseName;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseid() {
        return courseid;
    }

    public int getDuration() {
        return duration;
    }

    public String getScanid() {
        return scanid;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getTypeFlag() {
        return typeFlag;
    }

    /**
     * Named like a boolean getter but returns the stored int unchanged, so any int value, not only
     * 0 or 1, passes through.
     */
    public int isIscdn() {
        return iscdn;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIscdn(int iscdn) {
        this.iscdn = iscdn;
    }

    public void setScanid(String scanid) {
        this.scanid = scanid;
    }

    public void setTypeFlag(int typeFlag) {
        this.typeFlag = typeFlag;
    }
}
