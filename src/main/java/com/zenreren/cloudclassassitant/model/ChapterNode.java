/*
 * Wraps one integer, set by the constructor and changeable through its setter.
 */
package com.zenreren.cloudclassassitant.model;

public class ChapterNode {
    private int sonNum;

    public ChapterNode(int SonNum) {
        sonNum = SonNum;
    }

    public int getSonNum() {
        return sonNum;
    }

    public void setSonNum(int sonNum) {
        this.sonNum = sonNum;
    }
}
