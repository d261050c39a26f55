package com.zenreren.cloudclassassitant.v4.bean;

/**
 * One college of the school (pc/common/college).
 */
public class CollegeBeanV4 {

    private String collegeId;
    private String collegeName;

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }
}
