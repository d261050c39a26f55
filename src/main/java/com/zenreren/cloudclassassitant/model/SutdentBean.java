/*
 * Holds one student's id, name, head image reference and answer text.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class SutdentBean implements Serializable {


    private String userId;
    private String userName;
    private String userHead;
    /**
     * Starts as an empty string so a student with no answer reads as "" rather than null; id, name
     * and head stay null until set.
     */
    private String userAnswer = "";

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
