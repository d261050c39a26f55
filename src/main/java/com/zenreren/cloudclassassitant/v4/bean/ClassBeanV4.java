package com.zenreren.cloudclassassitant.v4.bean;

/**
 * One of the teacher's classes (getTeacherClass).
 */
public class ClassBeanV4 {

    private String classId;
    private String className;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
