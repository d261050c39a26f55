/*
 * Serializable answer option pairing a choice label with its text and a checked flag. The
 * constructor sets label and text, the flag starts false, and each setter overwrites its field
 * directly.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class OnlineQuestionChoiceBean implements Serializable {
    private String choiceName;
    private String content;
    private boolean check = false;

    public OnlineQuestionChoiceBean(String choiceName, String content) {
        this.choiceName = choiceName;
        this.content = content;
    }

    public String getChoiceName() {
        return choiceName;
    }

    public String getContent() {
        return content;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setChoiceName(String choiceName) {
        this.choiceName = choiceName;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
