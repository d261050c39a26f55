/*
 * Carries one reply record as plain data: the ids and text of both the reply and the message it
 * answers, the replier's name, photo and type, course details, a creation time, a read flag and
 * two attachment lists. Nothing is computed here; each getter returns its field as stored and each
 * setter overwrites it. Attachments of the answered message and of the reply use two nested
 * classes with identical fields, kept as separate types so the two lists cannot be mixed. With no
 * @SerializedName here, a reflection-based JSON mapping matches keys against these field names
 * exactly, so renaming a field changes the key it reads.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import java.util.List;

/**
 * A reply record pairing the reply (reply*, replier*) with the message it answers (be*). Unlike
 * MessageNumBean, no field here carries a @SerializedName key.
 */
public class MessageReplayBean {

    /**
     * beMessageContent, beReplierPhotoUrl and beReplyId describe the message being answered; the
     * reply's own text and id are in replyContent and replyId.
     */
    private String beMessageContent;
    private String beReplierPhotoUrl;
    private String beReplyId;
    private String courseId;
    private String courseName;
    /**
     * courseType, readFlag, replierType and replyType are primitive ints, so a missing value reads
     * as 0 and cannot be told apart from an explicit 0.
     */
    private int courseType;
    private String coverImgUrl;
    /**
     * createTime is kept as a string with no parsing or time-zone handling here, so sorting on it
     * gives text order unless a caller parses it first.
     */
    private String createTime;
    private int readFlag;
    private String replierId;
    private String replierName;
    private String replierPhotoUrl;
    private int replierType;
    private String replyContent;
    private String replyId;
    private int replyType;
    /**
     * Both lists start null, unlike MicroCourseLeaveMessageBean, which starts its list empty, so
     * callers must check for null before iterating.
     */
    private List<BeMessageContentFileUrlListBean> beMessageContentFileUrlList;
    private List<ReplyContentFileUrlListBean> replyContentFileUrlList;

    public String getBeMessageContent() {
        return beMessageContent;
    }

    /**
     * Returns the stored list reference itself, so adding or removing items through it changes
     * this bean.
     */
    public List<BeMessageContentFileUrlListBean> getBeMessageContentFileUrlList() {
        return beMessageContentFileUrlList;
    }

    public String getBeReplierPhotoUrl() {
        return beReplierPhotoUrl;
    }

    public String getBeReplyId() {
        return beReplyId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public String getReplierId() {
        return replierId;
    }

    public String getReplierName() {
        return replierName;
    }

    public String getReplierPhotoUrl() {
        return replierPhotoUrl;
    }

    public int getReplierType() {
        return replierType;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public List<ReplyContentFileUrlListBean> getReplyContentFileUrlList() {
        return replyContentFileUrlList;
    }

    public String getReplyId() {
        return replyId;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setBeMessageContent(String beMessageContent) {
        this.beMessageContent = beMessageContent;
    }

    /**
     * Stores the given list without copying it, so later changes the caller makes to that list
     * show through this bean; null is accepted.
     */
    public void setBeMessageContentFileUrlList(List<BeMessageContentFileUrlListBean> beMessageContentFileUrlList) {
        this.beMessageContentFileUrlList = beMessageContentFileUrlList;
    }

    public void setBeReplierPhotoUrl(String beReplierPhotoUrl) {
        this.beReplierPhotoUrl = beReplierPhotoUrl;
    }

    public void setBeReplyId(String beReplyId) {
        this.beReplyId = beReplyId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setReplierId(String replierId) {
        this.replierId = replierId;
    }

    public void setReplierName(String replierName) {
        this.replierName = replierName;
    }

    public void setReplierPhotoUrl(String replierPhotoUrl) {
        this.replierPhotoUrl = replierPhotoUrl;
    }

    public void setReplierType(int replierType) {
        this.replierType = replierType;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    /**
     * Like the other list setter, this keeps the reference as given; passing null makes
     * getReplyContentFileUrlList return null.
     */
    public void setReplyContentFileUrlList(List<ReplyContentFileUrlListBean> replyContentFileUrlList) {
        this.replyContentFileUrlList = replyContentFileUrlList;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    /**
     * Attachment entry for the answered message. It has the same seven fields as
     * ReplyContentFileUrlListBean but is a separate type, so a list of one cannot be assigned
     * where a list of the other is expected.
     */
    public static class BeMessageContentFileUrlListBean {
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
         * fileType is an int that reads 0 when never set, and duration is text; nothing here
         * converts duration or checks fileType against any set of values.
         */
        private int fileType;
        /**
         * The four address fields (ftp, http and their wan forms) are stored side by side; this
         * bean never chooses between them, so that choice falls to the caller.
         */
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

    /**
     * Attachment entry for the reply itself. Unlike MicroCourseLeaveMessageBean.FileInfoBean,
     * which has the same fields, neither nested class here implements Serializable.
     */
    public static class ReplyContentFileUrlListBean {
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
