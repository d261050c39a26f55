/*
 * Holds a single reply's details as Gson fills them from the JSON keys given in @SerializedName.
 * Every field starts null and changes only through its setter or through deserialization. No
 * accessor validates or transforms its value, and ReplyFile is left untyped.
 */
package com.zenreren.themetalk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/****************************************
 * 功能说明:获取回复详情
 ***************************************/
public class ReplayDetailBean {

    /**
     * Carries the same fields and @SerializedName names as CommentBean.ReplyInfoBean, plus
     * ReplyFile. Unlike that class it is not Serializable and keeps Object's equals, so two
     * instances with the same ReplyID are not equal.
     */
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

    /**
     * The wildcard element type leaves Gson no bean class to target, so elements arrive as its
     * generic values such as maps, lists, strings and numbers, and callers must cast them.
     */
    @SerializedName("replyFile")
    private List<?> ReplyFile;

    @SerializedName("replyID")
    private String ReplyID;

    @SerializedName("userID")
    private String UserID;

    @SerializedName("userName")
    private String UserName;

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

    /**
     * Because the type is List<?>, elements can only be read as Object without a cast, and add
     * accepts nothing but null.
     */
    public List<?> getReplyFile() {
        return ReplyFile;
    }

    /**
     * Any list type is accepted and stored as given, with no copy or check.
     */
    public void setReplyFile(List<?> replyFile) {
        ReplyFile = replyFile;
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
