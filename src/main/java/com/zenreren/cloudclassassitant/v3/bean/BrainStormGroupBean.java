/*
 * Serializable pair of a group name, null until set, and the showRedPint flag, which starts false;
 * the accessors read and write both without checks.
 */
package com.zenreren.cloudclassassitant.v3.bean;

import java.io.Serializable;

public class BrainStormGroupBean implements Serializable {
    private String GroupName;
    private boolean showRedPint = false;

    public String getGroupName() {
        return GroupName;
    }

    public boolean isShowRedPint() {
        return showRedPint;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setShowRedPint(boolean showRedPint) {
        this.showRedPint = showRedPint;
    }
}
