/*
 * Describes one college by its ID and name, plus a nested list of groups, each an ID and name
 * pair. The class only stores and returns what is set, with no checks and no copying.
 */
package com.zenreren.base.authentication.bean;

import java.util.List;

public class CollegeAndGroupBean {


    private String CollegeID;
    private String CollegeName;
    /**
     * The same list reference is stored and returned, so changes made through either side show on
     * the other; it is null until set.
     */
    private List<GroupListBean> GroupList;

    public String getCollegeID() {
        return CollegeID;
    }

    public String getCollegeName() {
        return CollegeName;
    }

    public List<GroupListBean> getGroupList() {
        return GroupList;
    }

    public void setCollegeID(String CollegeID) {
        this.CollegeID = CollegeID;
    }

    public void setCollegeName(String CollegeName) {
        this.CollegeName = CollegeName;
    }

    public void setGroupList(List<GroupListBean> GroupList) {
        this.GroupList = GroupList;
    }

    public static class GroupListBean {

        private String GroupID;
        private String GroupName;

        public String getGroupID() {
            return GroupID;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupID(String GroupID) {
            this.GroupID = GroupID;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }
    }
}
