package com.zenreren.cloudclassassitant.v4.bean;

/**
 * A time shown as one row of a filter list.
 */
public class TimeItem {
    private final String time;

    public TimeItem(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
