/*
 * Three nested levels describe one pushed message: the outer object holds a message string and an
 * ExtrasDTO, ExtrasDTO holds a guid, an int notificationType and a DataDTO, and DataDTO holds
 * course, room, time and teacher details as strings. Reaching course data means walking
 * getExtra().getData(), and each step returns null when that level was never set, so callers check
 * every link before going deeper. No class here declares a constructor, so all reference fields
 * start null and notificationType starts at 0.
 */
package com.zenreren.cloudclassassitant.v4.bean;

public class JPushMessageBeanV4 {

    /**
     * Null until setExtra is called; getExtra().getData() on such an instance throws
     * NullPointerException.
     */
    private ExtrasDTO extra;
    private String message;

    public ExtrasDTO getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public void setExtra(ExtrasDTO extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be created without an outer instance, as new
     * JPushMessageBeanV4.ExtrasDTO().
     */
    public static class ExtrasDTO {

        private DataDTO data;
        private String guid;
        /**
         * A raw int with no named constants in this class; unset it reads as 0, so callers cannot
         * tell a missing type from an explicit 0.
         */
        private int notificationType;

        public DataDTO getData() {
            return data;
        }

        public String getGuid() {
            return guid;
        }

        public int getNotificationType() {
            return notificationType;
        }

        public void setData(DataDTO data) {
            this.data = data;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setNotificationType(int notificationType) {
            this.notificationType = notificationType;
        }

        /**
         * Also static, created as new JPushMessageBeanV4.ExtrasDTO.DataDTO(); every field is a
         * String, numbers and times included.
         */
        public static class DataDTO {

            private String courseCover;
            private String courseId;
            private String courseName;
            /**
             * courseState and courseType are free text here; no value set is enforced and
             * comparisons need exact string matches.
             */
            private String courseState;
            private String courseType;
            /**
             * endTime and startTime are unparsed strings; nothing checks their format or that
             * start precedes end.
             */
            private String endTime;
            /**
             * favNum and seeNum are Strings, so they may be null or non-numeric and need parsing
             * with error handling before arithmetic.
             */
            private String favNum;
            /**
             * roomID and teacherID use a capital "ID", unlike courseId, and their accessors follow
             * that spelling (getRoomID, getTeacherID).
             */
            private String roomID;
            private String roomName;
            private String seeNum;
            private String startTime;
            private String teacherHead;
            private String teacherID;
            private String teacherName;
            private String byUserId;
            private String byUserName;

            public String getCourseCover() {
                return courseCover;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseState() {
                return courseState;
            }

            public String getCourseType() {
                return courseType;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getFavNum() {
                return favNum;
            }

            public String getRoomID() {
                return roomID;
            }

            public String getRoomName() {
                return roomName;
            }

            public String getSeeNum() {
                return seeNum;
            }

            public String getStartTime() {
                return startTime;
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

            public void setCourseCover(String courseCover) {
                this.courseCover = courseCover;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setCourseState(String courseState) {
                this.courseState = courseState;
            }

            public void setCourseType(String courseType) {
                this.courseType = courseType;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setFavNum(String favNum) {
                this.favNum = favNum;
            }

            public void setRoomID(String roomID) {
                this.roomID = roomID;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public void setSeeNum(String seeNum) {
                this.seeNum = seeNum;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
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


}
