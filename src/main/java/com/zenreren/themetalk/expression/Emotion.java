package com.zenreren.themetalk.expression;

/**
 * One emoticon of assets/emotion.json: its code in the text ("[微笑]") and its drawable's name.
 */
public class Emotion {
    private String code;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
