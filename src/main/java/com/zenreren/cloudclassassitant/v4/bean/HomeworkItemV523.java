/*
 * Maps one homework task from JSON with Gson: each @SerializedName binds a capitalised key such as
 * "TaskID" or "DeadLine" to a camel-case field, so the Java field can be renamed freely but
 * changing an annotation string breaks the mapping. taskDetailBeanV523 and isOpen carry no
 * annotation, so Gson matches them by their field names; they are otherwise filled through
 * setters. Identity rests on taskID alone: equals and hashCode both use only it, so other fields
 * may change without moving the item in a hash-based collection.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class HomeworkItemV523 {
    /**
     * Int fields bound here read as 0 when their key is missing from the JSON.
     */
    @SerializedName("AnswerType")
    private int answerType;
    @SerializedName("CommitStudentCount")
    private int commitStudentCount;
    @SerializedName("CorrectType")
    private int correctType;
    /**
     * CreateTime and DeadLine stay raw strings; no date parsing or ordering check happens in this
     * class.
     */
    @SerializedName("CreateTime")
    private String createTime;
    @SerializedName("DeadLine")
    private String deadLine;
    @SerializedName("IsFreezed")
    private int isFreezed;
    @SerializedName("No")
    private int no;
    @SerializedName("TaskID")
    private String taskID;
    @SerializedName("TaskIntro")
    private String taskIntro;
    @SerializedName("TaskName")
    private String taskName;
    @SerializedName("TaskStatus")
    private int taskStatus;
    @SerializedName("UnCommitStudentCount")
    private int unCommitStudentCount;
    /**
     * Not part of equals or hashCode, so attaching or replacing the details never changes how the
     * item compares or hashes.
     */
    private TaskDetailBeanV523 taskDetailBeanV523;
    /**
     * Starts false and is excluded from equality, so toggling it through setOpen keeps an item
     * findable in a HashSet.
     */
    private boolean isOpen=false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means a subclass instance is never equal
        // to a plain HomeworkItemV523, even with the same taskID.
        if (o == null || getClass() != o.getClass()) return false;
        HomeworkItemV523 that = (HomeworkItemV523) o;
        // Objects.equals treats two null taskIDs as equal, so all items without an id compare
        // equal to one another.
        return Objects.equals(taskID, that.taskID);
    }

    public int getAnswerType() {
        return answerType;
    }

    public int getCommitStudentCount() {
        return commitStudentCount;
    }

    public int getCorrectType() {
        return correctType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public int getIsFreezed() {
        return isFreezed;
    }

    public int getNo() {
        return no;
    }

    public TaskDetailBeanV523 getTaskDetailBeanV523() {
        return taskDetailBeanV523;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskIntro() {
        return taskIntro;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getUnCommitStudentCount() {
        return unCommitStudentCount;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing taskID only; Objects.hash wraps it in a one-element array and
        // gives 31 + taskID.hashCode(), so "A" (hash 65) yields 96 and a null taskID yields 31.
        return Objects.hash(taskID);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setCommitStudentCount(int commitStudentCount) {
        this.commitStudentCount = commitStudentCount;
    }

    public void setCorrectType(int correctType) {
        this.correctType = correctType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }

    public void setIsFreezed(int isFreezed) {
        this.isFreezed = isFreezed;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setTaskDetailBeanV523(TaskDetailBeanV523 taskDetailBeanV523) {
        this.taskDetailBeanV523 = taskDetailBeanV523;
    }

    /**
     * Changing taskID changes both equality and hash, so an item held in a HashSet or used as a
     * HashMap key must be removed before this call and re-added after it.
     */
    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskIntro(String taskIntro) {
        this.taskIntro = taskIntro;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setUnCommitStudentCount(int unCommitStudentCount) {
        this.unCommitStudentCount = unCommitStudentCount;
    }
}
