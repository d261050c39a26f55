/*
 * Serializable chapter record for Gson. Each data field accepts either a capitalised or a
 * camel-case JSON key through SerializedName alternates, and is written back out under the
 * capitalised name. The accessors are plain, with no checks or conversion.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class ChaptersBean implements Serializable {

    /**
     * If one JSON object holds both spellings, Gson keeps whichever key it reads last, since both
     * feed the same field. The int fields read 0 when neither key is present.
     */
    @com.google.gson.annotations.SerializedName(value = "ChapterId", alternate = {"chapterId"})
    private int ChapterId;
    @com.google.gson.annotations.SerializedName(value = "ChapterName", alternate = {"chapterName"})
    private String ChapterName;
    @com.google.gson.annotations.SerializedName(value = "EditionId", alternate = {"editionId"})
    private int EditionId;
    @com.google.gson.annotations.SerializedName(value = "Gradeid", alternate = {"gradeid"})
    private int Gradeid;
    @com.google.gson.annotations.SerializedName(value = "PharseId", alternate = {"pharseId"})
    private int PharseId;
    @com.google.gson.annotations.SerializedName(value = "Pid", alternate = {"pid"})
    private int Pid;
    @com.google.gson.annotations.SerializedName(value = "SonNum", alternate = {"sonNum"})
    private int SonNum;
    @com.google.gson.annotations.SerializedName(value = "SubjectId", alternate = {"subjectId"})
    private int SubjectId;


    /**
     * Not annotated, so Gson maps it only under the key bFocus. It starts false.
     */
    private boolean bFocus = false;

    public int getChapterId() {

        return ChapterId;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public int getEditionId() {
        return EditionId;
    }

    public int getGradeid() {
        return Gradeid;
    }

    public int getPharseId() {
        return PharseId;
    }

    public int getPid() {
        return Pid;
    }

    public int getSonNum() {
        return SonNum;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public void setChapterId(int ChapterId) {
        this.ChapterId = ChapterId;
    }

    public void setChapterName(String ChapterName) {
        this.ChapterName = ChapterName;
    }

    public void setEditionId(int EditionId) {
        this.EditionId = EditionId;
    }

    public void setGradeid(int Gradeid) {
        this.Gradeid = Gradeid;
    }

    public void setPharseId(int PharseId) {
        this.PharseId = PharseId;
    }

    public void setPid(int Pid) {
        this.Pid = Pid;
    }

    public void setSonNum(int SonNum) {
        this.SonNum = SonNum;
    }

    public void setSubjectId(int SubjectId) {
        this.SubjectId = SubjectId;
    }

    /**
     * The focus flag has its own accessors and is not tied to any chapter field.
     */
    public boolean isbFocus() {
        return bFocus;
    }

    public void setbFocus(boolean bFocus) {
        this.bFocus = bFocus;
    }
}
