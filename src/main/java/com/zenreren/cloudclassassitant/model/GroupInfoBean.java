/*
 * Serializable description of one student group: a name, a leader name and id, a count, a method
 * code, and a list of member entries, each holding a name, id, IP and head value. The list starts
 * empty rather than null, so members can be added through getmGroupDetailBeans without creating it
 * first. That getter returns the live list, so changes through it alter this group, and
 * setmGroupDetailBeans swaps in the given list object, including null.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoBean implements Serializable {
    private String groupName;
    /**
     * Placeholder leader name until setGroupLeader is called; groupLeaderID stays null meanwhile,
     * so the two are not kept in step.
     */
    private String groupLeader = "未指定";
    private String groupLeaderID;
    /**
     * Stored on its own and not tied to the size of the member list.
     */
    private int groupNum;
    /**
     * Method code kept as given; no values are defined here.
     */
    private int groupMethod;
    private List<GroupDetailBean> mGroupDetailBeans = new ArrayList<>();

    public String getGroupLeader() {
        return groupLeader;
    }

    public String getGroupLeaderID() {
        return groupLeaderID;
    }

    public int getGroupMethod() {
        return groupMethod;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public List<GroupDetailBean> getmGroupDetailBeans() {
        return mGroupDetailBeans;
    }

    public void setGroupLeader(String groupLeader) {
        this.groupLeader = groupLeader;
    }

    public void setGroupLeaderID(String groupLeaderID) {
        this.groupLeaderID = groupLeaderID;
    }

    public void setGroupMethod(int groupMethod) {
        this.groupMethod = groupMethod;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setmGroupDetailBeans(List<GroupDetailBean> mGroupDetailBeans) {
        this.mGroupDetailBeans = mGroupDetailBeans;
    }

    /**
     * Nested members travel with the group when it is serialized; this class must stay
     * Serializable or writing a group with members throws NotSerializableException.
     */
    public static class GroupDetailBean implements Serializable {
        private String userName;
        private String userId;
        private String userIp;
        private String userHead;

        public String getUserHead() {
            return userHead;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserIp() {
            return userIp;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserIp(String userIp) {
            this.userIp = userIp;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

}
