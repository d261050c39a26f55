package com.zenreren.cloudclassassitant.model;

import org.litepal.crud.LitePalSupport;

/**
 * The online questions a teacher edited and saved: content holds the questions as a JSON list.
 */
public class QuestionDatabaseBean extends LitePalSupport {
    private String userId;
    private String content;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
