/*
 * Same shape as the collection request above but with an isThumb flag: course type and id, the
 * flag, a user id, the course name, and teacher id and name. All seven fields are set by the
 * single constructor and can be replaced through setters; nothing is validated.
 */
package com.zenreren.cloudclassassitant.v4.bean;

public class InsertThumbBodyV5 {
    private String courseType;
    /**
     * The accessors for this field are spelled getCourseid and setCourseid.
     */
    private String courseId;
    /**
     * Exposed as isThumb() and setThumb(boolean); the setter drops the "is" prefix that the field
     * name keeps.
     */
    private boolean isThumb;
    private String userId;
    private String courseName;
    private String teacherId;
    private String teacherName;


    /**
     * All parameters but the boolean are Strings, so a misordered call still compiles; the order
     * is courseType, courseId, isThumb, userId, courseName, teacherId, teacherName.
     */
    public InsertThumbBodyV5(String courseType, String courseId, boolean isThumb, String userId, String courseName, String teacherId, String teacherName) {
        this.courseType = courseType;
        this.courseId = courseId;
        this.isThumb = isThumb;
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
        return courseId;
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

    public boolean isThumb() {
        return isThumb;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCourseid(String courseid) {
        this.courseId = courseid;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setThumb(boolean thumb) {
        isThumb = thumb;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
