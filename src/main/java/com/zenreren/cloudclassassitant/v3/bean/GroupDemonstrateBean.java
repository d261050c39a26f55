/*
 * Serializable holder for a demonstration setup: a top-level PcScreenPath plus three lists. One
 * list holds GroupInfo entries, each pairing a group name with its own PcScreenPath. One holds
 * plain strings. One holds FreeDispatchGroupInfo entries, each pairing a name with a list of
 * strings. All lists start empty, and getters return them directly, so callers edit the bean in
 * place.
 */
package com.zenreren.cloudclassassitant.v3.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupDemonstrateBean implements Serializable {
    /**
     * Separate from the PcScreenPath in each GroupInfo; nothing links the two.
     */
    private String PcScreenPath;
    private List<GroupInfo> selectGroupInfoList = new ArrayList<>();
    private List<String> groupInfoList = new ArrayList<>();
    private List<FreeDispatchGroupInfo> freeDispatchGroupInfoList = new ArrayList<>();

    public List<FreeDispatchGroupInfo> getFreeDispatchGroupInfoList() {
        return freeDispatchGroupInfoList;
    }

    public List<String> getGroupInfoList() {
        return groupInfoList;
    }

    public String getPcScreenPath() {
        return PcScreenPath;
    }

    public List<GroupInfo> getSelectGroupInfoList() {
        return selectGroupInfoList;
    }

    public void setFreeDispatchGroupInfoList(List<FreeDispatchGroupInfo> freeDispatchGroupInfoList) {
        this.freeDispatchGroupInfoList = freeDispatchGroupInfoList;
    }

    public void setGroupInfoList(List<String> groupInfoList) {
        this.groupInfoList = groupInfoList;
    }

    public void setPcScreenPath(String pcScreenPath) {
        PcScreenPath = pcScreenPath;
    }

    public void setSelectGroupInfoList(List<GroupInfo> selectGroupInfoList) {
        this.selectGroupInfoList = selectGroupInfoList;
    }

    /**
     * Both nested classes are static and Serializable, so they serialize along with the outer
     * lists.
     */
    public static class FreeDispatchGroupInfo implements Serializable{
        private String groupName;
        private List<String> groupList = new ArrayList<>();

        public List<String> getGroupList() {
            return groupList;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupList(List<String> groupList) {
            this.groupList = groupList;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }

    /**
     * groupName and PcScreenPath are null until set, and no check ties groupName to the strings in
     * groupInfoList.
     */
    public static class GroupInfo implements Serializable{
        private String groupName;
        private String PcScreenPath;

        public String getGroupName() {
            return groupName;
        }

        public String getPcScreenPath() {
            return PcScreenPath;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setPcScreenPath(String pcScreenPath) {
            PcScreenPath = pcScreenPath;
        }
    }
}
