/*
 * Holds one task's details in a shape suited to Gson, where each @SerializedName maps a
 * capitalised JSON key such as "TaskID" onto a camelCase field. A task carries a list of student
 * answers, each with its own list of attached files, plus a separate list of task files; nested
 * static classes model these entries. All fields are plain mutable state: getters return the
 * stored values and the lists themselves, and setters replace them without checks.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Does not implement Serializable, unlike FileListDTO, so among these types only file entries can
 * go through Java serialization on their own.
 */
public class TaskDetailBeanV523 {
    @SerializedName("AnswerList")
    private List<AnswerListDTO> answerList;
    @SerializedName("AnswerType")
    private int answerType;
    @SerializedName("CorrectType")
    private int correctType;
    @SerializedName("DeadLine")
    private String deadLine;
    @SerializedName("FileList")
    private List<FileListDTO> fileList;
    @SerializedName("ReferenceFileUrl")
    private String referenceFileUrl;
    @SerializedName("TaskID")
    private String taskID;
    @SerializedName("TaskIntro")
    private String taskIntro;
    @SerializedName("TaskName")
    private String taskName;
    @SerializedName("TaskStatus")
    private int taskStatus;

    /**
     * Returns the bean's own list, so adding or removing entries through it changes this task's
     * answers.
     */
    public List<AnswerListDTO> getAnswerList() {
        return answerList;
    }

    public int getAnswerType() {
        return answerType;
    }

    public int getCorrectType() {
        return correctType;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public List<FileListDTO> getFileList() {
        return fileList;
    }

    public String getReferenceFileUrl() {
        return referenceFileUrl;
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

    /**
     * Stores the given list reference directly, so later changes the caller makes to that list
     * show up in this task.
     */
    public void setAnswerList(List<AnswerListDTO> answerList) {
        this.answerList = answerList;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setCorrectType(int correctType) {
        this.correctType = correctType;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }

    public void setFileList(List<FileListDTO> fileList) {
        this.fileList = fileList;
    }

    public void setReferenceFileUrl(String referenceFileUrl) {
        this.referenceFileUrl = referenceFileUrl;
    }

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

    /**
     * One student's answer. IsCommit and No are ints, so missing keys read as 0, which looks the
     * same as an explicit 0.
     */
    public static class AnswerListDTO {
        @SerializedName("AnswerContent")
        private String answerContent;
        @SerializedName("AnswerFiles")
        private List<AnswerFilesDTO> answerFiles;
        @SerializedName("AnswerID")
        private String answerID;
        @SerializedName("IsCommit")
        private int isCommit;
        @SerializedName("No")
        private int no;
        @SerializedName("SaveTime")
        private String saveTime;
        @SerializedName("StuID")
        private String stuID;
        @SerializedName("StuName")
        private String stuName;
        @SerializedName("StuPhotoUrl")
        private String stuPhotoUrl;

        public String getAnswerContent() {
            return answerContent;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<AnswerFilesDTO> getAnswerFiles() {
            return answerFiles;
        }

        public String getAnswerID() {
            return answerID;
        }

        public int getIsCommit() {
            return isCommit;
        }

        public int getNo() {
            return no;
        }

        public String getSaveTime() {
            return saveTime;
        }

        public String getStuID() {
            return stuID;
        }

        public String getStuName() {
            return stuName;
        }

        public String getStuPhotoUrl() {
            return stuPhotoUrl;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public void setAnswerFiles(List<AnswerFilesDTO> answerFiles) {
            this.answerFiles = answerFiles;
        }

        public void setAnswerID(String answerID) {
            this.answerID = answerID;
        }

        public void setIsCommit(int isCommit) {
            this.isCommit = isCommit;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public void setSaveTime(String saveTime) {
            this.saveTime = saveTime;
        }

        public void setStuID(String stuID) {
            this.stuID = stuID;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public void setStuPhotoUrl(String stuPhotoUrl) {
            this.stuPhotoUrl = stuPhotoUrl;
        }

        /**
         * Reads the same JSON keys as FileListDTO but is a distinct type that does not implement
         * Serializable, so one cannot be passed where the other is expected.
         */
        public static class AnswerFilesDTO {
            @SerializedName("FileName")
            private String fileName;
            @SerializedName("FileUrl")
            private String fileUrl;

            public String getFileName() {
                return fileName;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }
        }
    }

    /**
     * Implements Serializable, and since both fields are Strings, a single file entry can be
     * written through Java serialization.
     */
    public static class FileListDTO implements Serializable {
        @SerializedName("FileName")
        private String fileName;
        @SerializedName("FileUrl")
        private String fileUrl;

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
