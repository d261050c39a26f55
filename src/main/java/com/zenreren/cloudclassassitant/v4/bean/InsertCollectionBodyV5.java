/*
 * Carries one collection request: course type and id, the isCollection flag, a user id, the course
 * name, and teacher id and name. All seven fields are supplied by the single constructor and can
 * then be read and replaced through the accessors; no value is checked, so any String may be null.
 */
package com.zenreren.cloudclassassitant.v4.bean;

public class InsertCollectionBodyV5 {
    private String courseType;
    private String courseid;
    /**
     * Exposed as isCollection() and setCollection(boolean); the setter drops the "is" prefix that
     * the field name keeps.
     */
    private boolean isCollection;
    private String userId;
    private String courseName;
    private String teacherId;
    private String teacherName;

    /**
     * Every parameter except the boolean is a String, so passing them out of order still compiles;
     * keep the order courseType, courseid, isCollection, userId, courseName, teacherId,
     * teacherName.
     */
    public InsertCollectionBodyV5(String courseType, String courseid, boolean isCollection, String userId, String courseName, String teacherId, String teacherName) {
        this.courseType = courseType;
        this.courseid = courseid;
        this.isCollection = isCollection;
        this.userId = userId;
        this.courseName = courseName;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCourseid() {
        return courseid;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
