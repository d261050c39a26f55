/*
 * Serializable holder for one set of tallies: two integer counts and ten lists of SutdentBean,
 * each behind a plain getter and setter with no checks. Nothing is initialised, so both ints start
 * at 0 and every list is null until set. The field names keep their leading capitals.
 * Reflection-based mapping such as Gson's default therefore expects keys spelled exactly that way,
 * for example RightCount and TotalA.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;
import java.util.List;

public class CensusBean implements Serializable {

    /**
     * The two counts are separate fields. No method here keeps them in line with the sizes of the
     * lists.
     */
    private int RightCount;
    private int Total;
    /**
     * Getters return the stored list itself, so a caller that changes a returned list changes this
     * bean.
     */
    private List<SutdentBean> TotalA;
    private List<SutdentBean> TotalAnswer;
    private List<SutdentBean> TotalB;
    private List<SutdentBean> TotalC;
    private List<SutdentBean> TotalD;
    private List<SutdentBean> TotalE;
    private List<SutdentBean> TotalF;
    private List<SutdentBean> TotalFalse;
    private List<SutdentBean> TotalNon;
    private List<SutdentBean> TotalTrue;

    public int getRightCount() {
        return RightCount;
    }

    public int getTotal() {
        return Total;
    }

    public List<SutdentBean> getTotalA() {
        return TotalA;
    }

    public List<SutdentBean> getTotalAnswer() {
        return TotalAnswer;
    }

    public List<SutdentBean> getTotalB() {
        return TotalB;
    }

    public List<SutdentBean> getTotalC() {
        return TotalC;
    }

    public List<SutdentBean> getTotalD() {
        return TotalD;
    }

    public List<SutdentBean> getTotalE() {
        return TotalE;
    }

    public List<SutdentBean> getTotalF() {
        return TotalF;
    }

    public List<SutdentBean> getTotalFalse() {
        return TotalFalse;
    }

    public List<SutdentBean> getTotalNon() {
        return TotalNon;
    }

    public List<SutdentBean> getTotalTrue() {
        return TotalTrue;
    }

    public void setRightCount(int RightCount) {
        this.RightCount = RightCount;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    /**
     * Setters store the given reference as is, and passing null resets the list to its initial
     * state.
     */
    public void setTotalA(List<SutdentBean> TotalA) {
        this.TotalA = TotalA;
    }

    public void setTotalAnswer(List<SutdentBean> TotalAnswer) {
        this.TotalAnswer = TotalAnswer;
    }

    public void setTotalB(List<SutdentBean> TotalB) {
        this.TotalB = TotalB;
    }

    public void setTotalC(List<SutdentBean> TotalC) {
        this.TotalC = TotalC;
    }

    public void setTotalD(List<SutdentBean> TotalD) {
        this.TotalD = TotalD;
    }

    public void setTotalE(List<SutdentBean> TotalE) {
        this.TotalE = TotalE;
    }

    public void setTotalF(List<SutdentBean> TotalF) {
        this.TotalF = TotalF;
    }

    public void setTotalFalse(List<SutdentBean> TotalFalse) {
        this.TotalFalse = TotalFalse;
    }

    public void setTotalNon(List<SutdentBean> TotalNon) {
        this.TotalNon = TotalNon;
    }

    public void setTotalTrue(List<SutdentBean> TotalTrue) {
        this.TotalTrue = TotalTrue;
    }
}
