package com.zenreren.cloudclassassitant.model;

import org.litepal.crud.LitePalSupport;

/**
 * The scratch cards a teacher made last: content holds the cards' texts as a JSON list.
 */
public class ScratchBean extends LitePalSupport {
    private String userID;
    private String content;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
