/*
 * Holds three counters for a teacher's profile: followers, accounts followed and likes received.
 * Each is a primitive int, so a counter that was never set reads as 0, and the setters store
 * negative values unchanged.
 */
package com.zenreren.cloudclassassitant.v4.bean;

public class TeacherInfoBean {
    private int followNum;//被关注量
    private int attentionNum;//个人的关注量
    private int thumbUpNum;//获赞量

    public int getAttentionNum() {
        return attentionNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getThumbUpNum() {
        return thumbUpNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setThumbUpNum(int thumbUpNum) {
        this.thumbUpNum = thumbUpNum;
    }
}
