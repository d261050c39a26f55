package com.zenreren.cloudclassassitant.v4.bean;

/**
 * One grade (pc/common/grade).
 */
public class GradeBeanV4 {

    private String gradeId;
    private String gradeName;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
