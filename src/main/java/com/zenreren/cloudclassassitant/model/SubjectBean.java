/*
 * Holds a subject's numeric id and name, which Gson reads from either capitalised or camel-case
 * keys.
 */
package com.zenreren.cloudclassassitant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 科目
 **/
public class SubjectBean implements Serializable {
    /**
     * As an int, a missing id reads as 0, and a value Gson cannot read as a number makes parsing
     * throw.
     */
    @SerializedName(value = "SubjectId",alternate = {"subjectId"})
    private int SubjectId;
    @SerializedName(value = "SubjectName",alternate = {"subjectName"})
    private String SubjectName;

    public int getSubjectId() {
        return SubjectId;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }
}
