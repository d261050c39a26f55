/*
 * Groups recommendation data: a list of banners plus four lists of course entries (excellent,
 * open, course and live). Getters return the stored lists as they are. Banners use the nested
 * BannersBean, whose only logic combines a course id that can arrive under two spellings, courseId
 * and courseID.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import android.text.TextUtils;

import java.util.List;

public class RecommendBeanV4 {

    /**
     * All five lists start null, and one list being set says nothing about the others, so a caller
     * must check each list separately.
     */
    private List<BannersBean> banners;
    private List<ExcellentCourseBeanV4> excellentList;
    private List<ExcellentCourseBeanV4> openList;
    private List<ExcellentCourseBeanV4> courseList;
    private List<ExcellentCourseBeanV4> liveList;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<ExcellentCourseBeanV4> getCourseList() {
        return courseList;
    }

    public List<ExcellentCourseBeanV4> getExcellentList() {
        return excellentList;
    }

    public List<ExcellentCourseBeanV4> getLiveList() {
        return liveList;
    }

    public List<ExcellentCourseBeanV4> getOpenList() {
        return openList;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public void setCourseList(List<ExcellentCourseBeanV4> courseList) {
        this.courseList = courseList;
    }

    public void setExcellentList(List<ExcellentCourseBeanV4> excellentList) {
        this.excellentList = excellentList;
    }

    public void setLiveList(List<ExcellentCourseBeanV4> liveList) {
        this.liveList = liveList;
    }

    public void setOpenList(List<ExcellentCourseBeanV4> openList) {
        this.openList = openList;
    }

    /**
     * A banner entry with course, room, teacher and schedule details. The ints courseState,
     * courseType, favNum, seeNum and orderNum read 0, and courseOrder reads false, when never set.
     */
    public static class BannersBean {

        private String classRoomName;
        private String courseCover;
        /**
         * courseID and courseId differ only in letter case, so a case-sensitive field mapping
         * fills each one only from the key spelled the same way; getCourseId merges the two.
         */
        private String courseID;
        private String courseId;
        private String courseName;
        private String courseNo;
        private int courseState;
        private int courseType;
        /**
         * startTime and endTime are plain strings; nothing here parses or compares them.
         */
        private String endTime;
        private int favNum;
        private int orderNum;
        private String roomID;
        private String roomName;
        private int seeNum;
        private String startTime;
        private String subject;
        private String teacherHead;
        /**
         * teacherID and roomID keep their capital-D spelling and have no lower-case twin, so
         * unlike the course id each has only one field.
         */
        private String teacherID;
        private String teacherName;
        /**
         * courseOrder is a boolean read through isCourseOrder and is separate from the int
         * orderNum.
         */
        private boolean courseOrder;

        // Prefers courseId, falls back to courseID when it is empty
        public String getCourseId() {
            // TextUtils.isEmpty treats both null and "" as empty. For example, courseId "" with
            // courseID "42" gives "42", and courseId "7" with courseID "42" gives "7"; if both are
            // null the result is null.
            if (!TextUtils.isEmpty(courseId)) {
                return courseId;
            } else {
                return courseID;
            }
        }

        public String getClassRoomName() {
            return classRoomName;
        }

        public String getCourseCover() {
            return courseCover;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseNo() {
            return courseNo;
        }

        public int getCourseState() {
            return courseState;
        }

        public int getCourseType() {
            return courseType;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getFavNum() {
            return favNum;
        }

        public String getRoomID() {
            return roomID;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getSeeNum() {
            return seeNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSubject() {
            return subject;
        }

        public String getTeacherHead() {
            return teacherHead;
        }

        public String getTeacherID() {
            return teacherID;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public boolean isCourseOrder() {
            return courseOrder;
        }

        /**
         * Reads orderNum, the value setOrderNum stores; there is no getOrderNum.
         */
        public int isOrderNum() {
            return orderNum;
        }

        public void setClassRoomName(String classRoomName) {
            this.classRoomName = classRoomName;
        }

        public void setCourseCover(String courseCover) {
            this.courseCover = courseCover;
        }

        /**
         * Writes the same value to both spellings, so getCourseId returns it afterwards even when
         * it is empty: with "", the fallback reads courseID, which is also "".
         */
        public void setCourseId(String courseID) {
            this.courseID = courseID;
            this.courseId = courseID;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourseNo(String courseNo) {
            this.courseNo = courseNo;
        }

        public void setCourseOrder(boolean courseOrder) {
            this.courseOrder = courseOrder;
        }

        public void setCourseState(int courseState) {
            this.courseState = courseState;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFavNum(int favNum) {
            this.favNum = favNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public void setRoomID(String roomID) {
            this.roomID = roomID;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setSeeNum(int seeNum) {
            this.seeNum = seeNum;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTeacherHead(String teacherHead) {
            this.teacherHead = teacherHead;
        }

        public void setTeacherID(String teacherID) {
            this.teacherID = teacherID;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }
}
