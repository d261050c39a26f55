/*
 * Holds one message left on a course: the author's name and photo, a class name, course and reply
 * ids, the text, a creation time and a list of attached files. Unlike the other beans in this
 * package, className, replyContent and fileUrlList start non-null (an empty string, an empty
 * string and an empty list). A new instance can therefore be shown or iterated without null checks
 * until a setter stores null. Attachments use the nested FileInfoBean.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The outer class is not Serializable while FileInfoBean is, so Java serialization can write
 * attachment entries on their own but cannot write this whole message.
 */
public class MicroCourseLeaveMessageBean {


    /**
     * className : string
     * courseId : string
     * createTime : string
     * fileUrlList : [{"duration":"string","fileType":0,"ftpUrl":"string","httpUrl":"string","objectID":"string","wanFtpUrl":"string","wanHttpUrl":"string"}]
     * replyContent : string
     * replyId : string
     * userName : string
     * userPhoto : string
     */

    private String className = "";
    /**
     * courseId, createTime, replyId, userName and userPhoto have no initializer and start null,
     * unlike className and replyContent.
     */
    private String courseId;
    private String createTime;
    private String replyContent = "";
    private String replyId;
    private String userName;
    private String userPhoto;
    /**
     * A new list is created for each instance, so two beans never share one; setFileUrlList
     * replaces it and accepts null.
     */
    private List<FileInfoBean> fileUrlList = new ArrayList<>();

    public String getClassName() {
        return className;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the live list, so items added through it become part of this bean.
     */
    public List<FileInfoBean> getFileUrlList() {
        return fileUrlList;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileUrlList(List<FileInfoBean> fileUrlList) {
        this.fileUrlList = fileUrlList;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    /**
     * Implements Serializable without a serialVersionUID, so the runtime computes one from the
     * fields, and any field change breaks copies serialized earlier.
     */
    public static class FileInfoBean implements Serializable{
        /**
         * duration : string
         * fileType : 0
         * ftpUrl : string
         * httpUrl : string
         * objectID : string
         * wanFtpUrl : string
         * wanHttpUrl : string
         */

        private String duration;
        /**
         * fileType reads 0 when never set, and duration is kept as text with no unit conversion.
         */
        private int fileType;
        private String ftpUrl;
        private String httpUrl;
        private String objectID;
        private String wanFtpUrl;
        private String wanHttpUrl;

        public String getDuration() {
            return duration;
        }

        public int getFileType() {
            return fileType;
        }

        public String getFtpUrl() {
            return ftpUrl;
        }

        public String getHttpUrl() {
            return httpUrl;
        }

        public String getObjectID() {
            return objectID;
        }

        public String getWanFtpUrl() {
            return wanFtpUrl;
        }

        public String getWanHttpUrl() {
            return wanHttpUrl;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public void setFtpUrl(String ftpUrl) {
            this.ftpUrl = ftpUrl;
        }

        public void setHttpUrl(String httpUrl) {
            this.httpUrl = httpUrl;
        }

        public void setObjectID(String objectID) {
            this.objectID = objectID;
        }

        public void setWanFtpUrl(String wanFtpUrl) {
            this.wanFtpUrl = wanFtpUrl;
        }

        public void setWanHttpUrl(String wanHttpUrl) {
            this.wanHttpUrl = wanHttpUrl;
        }
    }
}
