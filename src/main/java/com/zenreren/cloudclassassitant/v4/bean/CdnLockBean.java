/*
 * Carries an int result and a long usageTime, both zero until set. They are exposed only through
 * plain accessors, with no logic tying them together.
 */
package com.zenreren.cloudclassassitant.v4.bean;

public class CdnLockBean {
    private int result;
    private long usageTime;

    public int getResult() {
        return result;
    }

    public long getUsageTime() {
        return usageTime;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }

}
