/*
 * Pairs a school name with an address string; it only stores and returns them, and both are null
 * until their setters run.
 */
package com.zenreren.base.authentication.bean;

public class SchoolAddress {
    private String schoolName;
    private String schoolAddress;

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
