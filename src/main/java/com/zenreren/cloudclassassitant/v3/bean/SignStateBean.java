/*
 * Serializable sign-in snapshot: a SignType code, a password string, the attended count and the
 * total count. Counts start at 0, and nothing checks that attendCount stays within totalCount, so
 * a caller computing a ratio must handle a zero total.
 */
package com.zenreren.cloudclassassitant.v3.bean;

import java.io.Serializable;

public class SignStateBean implements Serializable {
    private int SignType;//签到类型
    private String passWord;
    private int attendCount;//签到人数
    private int totalCount;//总人数

    public int getAttendCount() {
        return attendCount;
    }

    public String getPassWord() {
        return passWord;
    }

    public int getSignType() {
        return SignType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setAttendCount(int attendCount) {
        this.attendCount = attendCount;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setSignType(int signType) {
        SignType = signType;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
