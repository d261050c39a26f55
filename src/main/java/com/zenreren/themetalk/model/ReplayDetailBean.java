package com.zenreren.themetalk.model;

import b7.c_2;

import java.util.List;

/****************************************
 * 功能说明:获取回复详情
 ***************************************/
public class ReplayDetailBean {

    /**
     * Carries the same fields and c_2 names as CommentBean.ReplyInfoBean, plus ReplyFile. Unlike
     * that class it is not Serializable and keeps Object's equals, so two instances with the same
     * ReplyID are not equal.
     */
    @c_2("beRepliedID")
    private String BeRepliedID;

    @c_2("beRepliedUserID")
    private String BeRepliedUserID;

    @c_2("beRepliedUserName")
    private String BeRepliedUserName;

    @c_2("commentID")
    private String CommentID;
    @c_2("courseID")
    private String CourseID;

    @c_2("createdTime")
    private String CreatedTime;

    @c_2("orderNo")
    private String OrderNo;

    @c_2("photoUrl")
    private String PhotoUrl;

    @c_2("replyContent")
    private String ReplyContent;

    /**
     * An unbounded wildcard list, so elements read back as Object and need a cast. setReplyFile
     * accepts a list of any element type. It stays null until set.
     */
    @c_2("replyFile")
    private List<?> ReplyFile;

    @c_2("replyID")
    private String ReplyID;

    @c_2("userID")
    private String UserID;

    @c_2("userName")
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

    public List<?> getReplyFile() {
        return ReplyFile;
    }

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
