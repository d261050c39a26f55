/*
 * Serializable pair of an option name and a vote count. Unlike VoteInfoBean.VoteOptionBean,
 * optionName here starts null rather than empty, and there is no id or image field.
 */
package com.zenreren.cloudclassassitant.v3.bean;

import java.io.Serializable;

public class VoteDetailBean implements Serializable {
    private String optionName;
    private int voteCount;

    public String getOptionName() {
        return optionName;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
