package com.zenreren.cloudclassassitant.v3.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The points one group has sent in a brainstorm (PT_UpdateBrainStormPoint): the group's name and
 * each student's point.
 */
public class BrainStormPointBean implements Serializable {
    private String GroupNumber;
    private List<StudentPointBean> StudentPointBeanList = new ArrayList<>();

    public String getGroupNumber() {
        return GroupNumber;
    }

    public List<StudentPointBean> getStudentPointBeanList() {
        return StudentPointBeanList;
    }

    /** One student's point: its text and an image address, either of which may be empty. */
    public static class StudentPointBean implements Serializable {
        private String UserId;
        private String UserName;
        private String UserHead;
        private String Content;
        private String ImageUrl;
        private String SendTime;

        public String getUserId() {
            return UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public String getUserHead() {
            return UserHead;
        }

        public String getContent() {
            return Content;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getSendTime() {
            return SendTime;
        }
    }
}
