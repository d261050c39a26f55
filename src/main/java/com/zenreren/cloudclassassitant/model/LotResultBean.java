/*
 * Serializable result with a content string and a success flag; content has a getter but no setter
 * here.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class LotResultBean implements Serializable {
    private String content;
    private boolean Success;

    public String getContent() {
        return content;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }
}
