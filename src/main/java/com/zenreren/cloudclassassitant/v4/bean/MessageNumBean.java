package com.zenreren.cloudclassassitant.v4.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Each count has a capitalised @SerializedName key unlike its camel-case field name. Counts are
 * ints, so one never set reads as 0.
 */
public class MessageNumBean {
    @SerializedName("FansMessageNum")
    private int fansMessageNum;
    @SerializedName("ReplyNum")
    private int replyNum;
    @SerializedName("ThumbsUpMessageNum")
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
