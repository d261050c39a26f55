package com.zenreren.cloudclassassitant.v4.bean;

import b7.c_2;

/**
 * Each count has a capitalised c_2 key unlike its camel-case field name. Counts are ints, so one
 * never set reads as 0.
 */
public class MessageNumBean {
    @c_2("FansMessageNum")
    private int fansMessageNum;
    @c_2("ReplyNum")
    private int replyNum;
    @c_2("ThumbsUpMessageNum")
    private int thumbsUpMessageNum;

    public int getFansMessageNum() {
        return fansMessageNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getThumbsUpMessageNum() {
        return thumbsUpMessageNum;
    }

    public void setFansMessageNum(int fansMessageNum) {
        this.fansMessageNum = fansMessageNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setThumbsUpMessageNum(int thumbsUpMessageNum) {
        this.thumbsUpMessageNum = thumbsUpMessageNum;
    }
}
