/*
 * Pairs a school ID with its name as two plain string fields, both null until set.
 */
package com.zenreren.base.authentication.bean;

public class School {

    private String SchoolID;
    private String SchoolName;

    public String getSchoolID() {
        return SchoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }
}
