/*
 * Persistent record of one grouping session stored through LitePal. Extending LitePalSupport gives
 * each instance save, update and delete operations, and each private field maps to a table column.
 */
package com.zenreren.cloudclassassitant.model;

import org.litepal.crud.LitePalSupport;

//创建一个实体类并且继承LitePalSupport;
public class GroupHistoryBean extends LitePalSupport {
    private String classRoom;
    private String userID;
    private String courseName;
    /**
     * All five values are strings, so createTime and groupDetail hold text in whatever format the
     * caller writes; nothing here parses them.
     */
    private String createTime;
    private String groupDetail;

    public String getClassRoom() {
        return classRoom;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupDetail() {
        return groupDetail;
    }

    public String getUserID() {
        return userID;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupDetail(String groupDetail) {
        this.groupDetail = groupDetail;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
