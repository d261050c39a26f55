/*
 * Serializable snapshot of a debate: an overall state string, a title per side, each side's member
 * list, per-side speak and conclusion states, per-side remaining-time counters, and DoTime. The
 * defaults describe a fresh debate, so a new instance is usable before any setter runs. Each
 * accessor reads or writes one field without validation. The two sides live in separate fields
 * that nothing here keeps in step.
 */
package com.zenreren.cloudclassassitant.v3.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DebateStateBean implements Serializable {
    /**
     * setState accepts any string; nothing here checks it against "select" or any other value.
     */
    private String state = "select";//辩论状态，默认 select
    /**
     * Both titles are null until set, unlike the other strings, which have defaults.
     */
    private String positiveTitle;//正方标题
    private String negativeTitle;//反方标题
    private int DoTime = 0;

    /**
     * Lists start empty; getters hand out the lists themselves, so edits by callers change this
     * bean.
     */
    private List<String> SquareGroup = new ArrayList<>();
    private List<String> NegativeGroup = new ArrayList<>();

    /**
     * Speak and conclusion states start at "N" for both sides and change only through their
     * setters.
     */
    private String SquareSpeakState = "N";//正方发言状态
    private String NegativeSpeakState = "N";//反方发言状态

    private String SquareConclusionState = "N";//正方总结状态
    private String NegativeConclusionState = "N";//反方总结状态

    /**
     * Both counters start at 300, and the setters take any int, including negatives; the bean
     * never counts down by itself.
     */
    private int SquareLeaveTime = 300;//正方留言剩余时间
    private int NegativeLeaveTime = 300;//反方留言剩余时间

    public int getDoTime() {
        return DoTime;
    }

    public String getNegativeConclusionState() {
        return NegativeConclusionState;
    }

    public List<String> getNegativeGroup() {
        return NegativeGroup;
    }

    public int getNegativeLeaveTime() {
        return NegativeLeaveTime;
    }

    public String getNegativeSpeakState() {
        return NegativeSpeakState;
    }

    public String getNegativeTitle() {
        return negativeTitle;
    }

    public String getPositiveTitle() {
        return positiveTitle;
    }

    public String getSquareConclusionState() {
        return SquareConclusionState;
    }

    public List<String> getSquareGroup() {
        return SquareGroup;
    }

    public int getSquareLeaveTime() {
        return SquareLeaveTime;
    }

    public String getSquareSpeakState() {
        return SquareSpeakState;
    }

    public String getState() {
        return state;
    }

    public void setDoTime(int doTime) {
        DoTime = doTime;
    }

    public void setNegativeConclusionState(String negativeConclusionState) {
        NegativeConclusionState = negativeConclusionState;
    }

    public void setNegativeGroup(List<String> negativeGroup) {
        NegativeGroup = negativeGroup;
    }

    public void setNegativeLeaveTime(int negativeLeaveTime) {
        NegativeLeaveTime = negativeLeaveTime;
    }

    public void setNegativeSpeakState(String negativeSpeakState) {
        NegativeSpeakState = negativeSpeakState;
    }

    public void setNegativeTitle(String negativeTitle) {
        this.negativeTitle = negativeTitle;
    }

    public void setPositiveTitle(String positiveTitle) {
        this.positiveTitle = positiveTitle;
    }

    public void setSquareConclusionState(String squareConclusionState) {
        SquareConclusionState = squareConclusionState;
    }

    public void setSquareGroup(List<String> squareGroup) {
        SquareGroup = squareGroup;
    }

    public void setSquareLeaveTime(int squareLeaveTime) {
        SquareLeaveTime = squareLeaveTime;
    }

    public void setSquareSpeakState(String squareSpeakState) {
        SquareSpeakState = squareSpeakState;
    }

    public void setState(String state) {
        this.state = state;
    }
}
