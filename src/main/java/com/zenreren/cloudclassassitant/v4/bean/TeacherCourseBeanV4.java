package com.zenreren.cloudclassassitant.v4.bean;

/**
 * One course the teacher gives (pc/common/teacherCourse): its number and name.
 */
public class TeacherCourseBeanV4 {

    private String courseNo;
    private String courseName;

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
