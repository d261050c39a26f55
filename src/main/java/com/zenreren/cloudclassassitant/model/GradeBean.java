/*
 * Gson-mapped id and name pair for a grade, with plain accessors.
 */
package com.zenreren.cloudclassassitant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GradeBean implements Serializable {

    /**
     * Written out as GradeId and GradeName; when reading, Gson also accepts the lower-camel keys
     * gradeId and gradeName.
     */
    @SerializedName(alternate = "gradeId", value = "GradeId")
    private int GradeId;
    @SerializedName(alternate = "gradeName", value = "GradeName")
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
