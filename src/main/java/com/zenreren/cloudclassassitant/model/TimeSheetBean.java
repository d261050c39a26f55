/*
 * Records one student's attendance entry: id, name, head image, attendance state and whether that
 * state was changed by hand. Equality compares userId only, so two entries for the same student
 * with different attendance count as equal, for example in List.contains or indexOf.
 */
package com.zenreren.cloudclassassitant.model;

public class TimeSheetBean {
    private String userId;           //学生ID
    private String userName;     //学生名字
    private String userHead; //学生头像
    private String attend; //考勤状态
    private boolean bModifyForHand; //是否手动更改了考勤状态

    /**
     * New entries always start with bModifyForHand false; it becomes true only through
     * setModifyForHand.
     */
    public TimeSheetBean(String userId, String userName, String userHead, String attend) {
        this.userId = userId;
        this.userName = userName;
        this.userHead = userHead;
        this.attend = attend;
        this.bModifyForHand = false;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TimeSheetBean)) return false;
        TimeSheetBean person = (TimeSheetBean) obj;
        // Calls equals on this entry's userId, so that userId must be non-null; a null userId on
        // the argument just gives false.
        return this.getUserId() .equals(person.getUserId());
    }

    /**
     * Sets userId to "", so equals works on such entries, but leaves attend null, unlike the other
     * string fields.
     */
    public TimeSheetBean() {
        this.userId = "";
        this.userName = "";
        this.userHead = "";
        this.bModifyForHand = false;
    }

    public String getAttend() {
        return attend;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isbModifyForHand() {
        return bModifyForHand;
    }

    public void setAttend(String attend) {
        this.attend = attend;
    }

    public void setModifyForHand(boolean bModifyForHand) {
        this.bModifyForHand = bModifyForHand;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
