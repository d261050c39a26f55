package com.zenreren.cloudclassassitant.v3.bean;

import java.util.List;

/**
 * A question a student sent in class, as the PC hands it over (PT_StudentQuestios): who sent it,
 * its text, when ("yyyy-MM-dd HH:mm:ss") and the addresses of its images.
 */
public class StudentQuestionBean {
    private String userId;
    private String userName;
    private String userHead;
    private String content;
    private String sendTime;
    private List<String> imageUrl;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }
}
