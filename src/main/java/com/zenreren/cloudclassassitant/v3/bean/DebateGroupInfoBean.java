/*
 * Serializable holder of two string lists, SquareGroup and NegativeGroup, each starting empty.
 * Getters return the lists themselves, so changes by callers alter the bean, and setters replace
 * them outright.
 */
package com.zenreren.cloudclassassitant.v3.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DebateGroupInfoBean implements Serializable {
    private List<String> SquareGroup = new ArrayList<>();
    private List<String> NegativeGroup = new ArrayList<>();

    public List<String> getNegativeGroup() {
        return NegativeGroup;
    }

    public List<String> getSquareGroup() {
        return SquareGroup;
    }

    public void setNegativeGroup(List<String> negativeGroup) {
        NegativeGroup = negativeGroup;
    }

    public void setSquareGroup(List<String> squareGroup) {
        SquareGroup = squareGroup;
    }
}
