/*
 * A comment record that Gson fills from the JSON keys given in @SerializedName, with nested lists
 * of ReplyInfoBean replies and CommentFileBean attachments. Two comments are equal when both
 * CommentID and ReplyCount match, so a copy taken before a new reply arrives no longer equals the
 * updated one. Two replies are equal on ReplyID alone.
 */
package com.zenreren.themetalk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentBean implements Serializable {

    @SerializedName("commentContent")
    private String CommentContent;

    @SerializedName("commentID")
    private String CommentID;

    @SerializedName("courseID")
    private String CourseID;

    @SerializedName("createdTime")
    private String CreatedTime;

    @SerializedName("orderNo")
    private String OrderNo;

    @SerializedName("photoUrl")
    private String PhotoUrl;

    /**
     * ReplyCount feeds equals and hashCode, so changing it on an instance already stored in a
     * HashSet or used as a HashMap key leaves that entry filed under its old hash.
     */
    @SerializedName("replyCount")
    private int ReplyCount;

    @SerializedName("userID")
    private String UserID;

    @SerializedName("userName")
    private String UserName;

    /**
     * Unlike the neighbouring fields, isRecommend and recommendNum carry no @SerializedName
     * annotation. Both stay 0 until their setters run.
     */
    private int isRecommend;

    private int recommendNum;
    /**
     * On a fresh instance getReplyInfo returns an empty list rather than null; setReplyInfo can
     * still replace it with null.
     */
    @SerializedName("replyInfo")
    private List<ReplyInfoBean> ReplyInfo = new ArrayList<>();

    /**
     * The @SerializedName value differs from the field and accessor names (CommentFile), so
     * renaming one side does not rename the other.
     */
    @SerializedName("fileUrlList")
    private List<CommentFileBean> CommentFile;


    /**
     * Unlike ReplyInfo, this list has no initializer and stays null until set.
     */
    public List<CommentFileBean> getCommentFile() {
        return CommentFile;
    }

    public void setCommentFile(List<CommentFileBean> commentFile) {
        CommentFile = commentFile;
    }

    /**
     * The instanceof test also rejects null. Example: two beans with CommentID "a" and ReplyCount
     * 2 are equal, but they differ once one of them has ReplyCount 3.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CommentBean)) {
            return false;
        }
        CommentBean commentBean = (CommentBean) obj;
        //内存地址是否相等
        if (this == obj) {
            return true;
        }
        return this.CommentID.equals(commentBean.getCommentID())&&this.ReplyCount==commentBean.getReplyCount();


    }

    /**
     * Uses the same two fields as equals, treating a null CommentID as 0. For an id whose hash is
     * h and a ReplyCount of 2, the result is h * 31 + 2, and int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        return (CommentID == null ? 0 : CommentID.hashCode()) * 31 + ReplyCount;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public String getCommentID() {
        return CommentID;
    }

    public void setCommentID(String commentID) {
        CommentID = commentID;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public int getRecommendNum() {
        return recommendNum;
    }

    public void setRecommendNum(int recommendNum) {
        this.recommendNum = recommendNum;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    /**
     * The new count changes both equality and the hash code, so remove the bean from hashed
     * collections before calling this.
     */
    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    public List<ReplyInfoBean> getReplyInfo() {
        return ReplyInfo;
    }

    public void setReplyInfo(List<ReplyInfoBean> replyInfo) {
        ReplyInfo = replyInfo;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * One reply inside a comment's replyInfo list, identified for equality by ReplyID alone.
     */
    public static class ReplyInfoBean implements Serializable {

        @SerializedName("beRepliedID")
        private String BeRepliedID;

        @SerializedName("beRepliedUserID")
        private String BeRepliedUserID;

        @SerializedName("beRepliedUserName")
        private String BeRepliedUserName;

        @SerializedName("commentID")
        private String CommentID;

        @SerializedName("courseID")
        private String CourseID;

        @SerializedName("createdTime")
        private String CreatedTime;

        @SerializedName("orderNo")
        private String OrderNo;

        @SerializedName("photoUrl")
        private String PhotoUrl;

        @SerializedName("replyContent")
        private String ReplyContent;

        @SerializedName("replyID")
        private String ReplyID;

        @SerializedName("userID")
        private String UserID;

        @SerializedName("userName")
        private String UserName;

        /**
         * The hash codes are compared first as a quick reject. Because hashCode is just ReplyID's
         * hash, equal ids always pass that check and reach the String comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ReplyInfoBean)) {
                return false;
            }
            ReplyInfoBean replyInfo = (ReplyInfoBean) obj;
            //内存地址是否相等
            if (this == obj) {
                return true;
            }
            if (replyInfo.hashCode() != hashCode()) {
                return false;
            }
            return this.ReplyID.equals(replyInfo.ReplyID);
        }

        /**
         * A null ReplyID hashes to 0.
         */
        @Override
        public int hashCode() {
            return ReplyID == null ? 0 : ReplyID.hashCode();
        }

        public String getBeRepliedID() {
            return BeRepliedID;
        }

        public void setBeRepliedID(String beRepliedID) {
            BeRepliedID = beRepliedID;
        }

        public String getBeRepliedUserID() {
            return BeRepliedUserID;
        }

        public void setBeRepliedUserID(String beRepliedUserID) {
            BeRepliedUserID = beRepliedUserID;
        }

        public String getBeRepliedUserName() {
            return BeRepliedUserName;
        }

        public void setBeRepliedUserName(String beRepliedUserName) {
            BeRepliedUserName = beRepliedUserName;
        }

        public String getCommentID() {
            return CommentID;
        }

        public void setCommentID(String commentID) {
            CommentID = commentID;
        }

        public String getCourseID() {
            return CourseID;
        }

        public void setCourseID(String courseID) {
            CourseID = courseID;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String createdTime) {
            CreatedTime = createdTime;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            PhotoUrl = photoUrl;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public void setReplyContent(String replyContent) {
            ReplyContent = replyContent;
        }

        public String getReplyID() {
            return ReplyID;
        }

        public void setReplyID(String replyID) {
            ReplyID = replyID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }
    }

    /**
     * One attachment of a comment. FileType is an int that this class never interprets, and
     * Duration is kept as the String that arrives in the JSON.
     */
    public static class CommentFileBean implements Serializable {

        @SerializedName("duration")
        private String Duration;

        @SerializedName("fileType")
        private int FileType;

        @SerializedName("ftpUrl")
        private String FtpUrl;

        @SerializedName("httpUrl")
        private String HttpUrl;

        /**
         * The JSON key is lower-camel "wanHttpUrl", while the field and its accessors keep the
         * upper-case WAN prefix.
         */
        @SerializedName("wanHttpUrl")
        private String WANHttpUrl;


        public String getDuration() {
            return Duration;
        }

        public void setDuration(String duration) {
            Duration = duration;
        }

        public int getFileType() {
            return FileType;
        }

        public void setFileType(int fileType) {
            FileType = fileType;
        }

        public String getFtpUrl() {
            return FtpUrl;
        }

        public void setFtpUrl(String ftpUrl) {
            FtpUrl = ftpUrl;
        }

        public String getHttpUrl() {
            return HttpUrl;
        }

        public void setHttpUrl(String httpUrl) {
            HttpUrl = httpUrl;
        }

        public String getWANHttpUrl() {
            return WANHttpUrl;
        }

        public void setWANHttpUrl(String WANHttpUrl) {
            this.WANHttpUrl = WANHttpUrl;
        }
    }
}
