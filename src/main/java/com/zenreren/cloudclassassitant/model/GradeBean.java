package com.zenreren.cloudclassassitant.model;

import b7.c_2;

import java.io.Serializable;

/**
 * Setters write the capitalized fields directly, because the parameters differ from them only in
 * case.
 */
public class GradeBean implements Serializable {

    @c_2(alternate = "gradeId", value = "GradeId")
    private int GradeId;
    @c_2(alternate = "gradeName", value = "GradeName")
    private String GradeName;

    public int getGradeId() {
        return GradeId;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }
}
