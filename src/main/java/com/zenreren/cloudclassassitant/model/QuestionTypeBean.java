/*
 * Holds one question type record with its id, name, PharseId and SubjectId, all as strings mapped
 * by Gson.
 */
package com.zenreren.cloudclassassitant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 问题类型
 **/
public class QuestionTypeBean implements Serializable {
    /**
     * Gson fills this field from either the capitalised key or the camel-case alternate when
     * reading JSON, but always writes the capitalised key; the same pattern holds for the three
     * fields below.
     */
    @SerializedName(value = "QuestionsTypeId",alternate = {"questionsTypeId"})
    private String QuestionsTypeId;
    @SerializedName(value = "QuestionsTypeName",alternate = {"questionsTypeName"})
    private String QuestionsTypeName;
    @SerializedName(value = "PharseId",alternate = {"pharseId"})
    private String PharseId;
    /**
     * Kept as a String here, whereas SubjectBean stores its SubjectId as an int, so matching the
     * two needs a conversion.
     */
    @SerializedName(value = "SubjectId",alternate = {"subjectId"})
    private String SubjectId;

    public String getQuestionsTypeId() {
        return QuestionsTypeId;
    }

    public String getQuestionsTypeName() {
        return QuestionsTypeName;
    }

    public String getPharseId() {
        return PharseId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setQuestionsTypeId(String questionsTypeId) {
        QuestionsTypeId = questionsTypeId;
    }

    public void setQuestionsTypeName(String questionsTypeName) {
        QuestionsTypeName = questionsTypeName;
    }

    public void setPharseId(String pharseId) {
        PharseId = pharseId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }
}
