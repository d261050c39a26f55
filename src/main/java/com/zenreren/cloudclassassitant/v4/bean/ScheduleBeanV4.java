/*
 * Holds one schedule or class entry as plain mutable state: course, class and teacher identifiers,
 * the schedule's date, times and reminder settings, link and flag values, and the viewing user's
 * details. Each getter returns its field as stored, and each setter overwrites it with no check,
 * so null, empty or malformed strings pass through unchanged. The only logic is in the
 * constructor, which starts every new instance as ongoing. Every other field starts as null (or 0
 * for the ints) until it is set.
 */
package com.zenreren.cloudclassassitant.v4.bean;

public class ScheduleBeanV4 {
    private String title;
    /**
     * Kept as a String. classRoomIdInt below carries the same description but is a separate field,
     * so setting one leaves the other untouched.
     */
    private String classRoomId;//上课地点，班级ID
    private String teacherId;
    private String teacherName;
    private String className;
    private String classId;
    private String courseName;
    /**
     * An int, so an entry whose section number was never set reads as 0 rather than null, and
     * callers cannot tell an unset value from an explicit 0.
     */
    private int classHourNo;//节次

    private String courseNo;
    private String courseClassId;
    private String courseClassName;
    private String time;
    private String introduce;
    private String subjectId;

    private String scheduleId;
    private String scheduleContent;
    private String scheduleTitle;
    private String scheduleLocation;
    private String scheduleType;
    /**
     * Because the date is a zero-padded yyyy-MM-dd string, plain String comparison orders dates
     * correctly within the same format: a "-01-" month sorts before "-02-" in the same year.
     */
    private String scheduleDate;//yyyy-MM-dd
    /**
     * Held as free text; nothing in this class checks that it names a weekday.
     */
    private String repeatTime;//具体星期
    /**
     * Zero-padded HH:mm:ss strings compare as text in time order, so
     * "08:00:00".compareTo("10:30:00") is negative. An unpadded "8:00:00" would sort after
     * "10:30:00", because '8' is greater than '1'.
     */
    private String startTime;//具体时间HH:mm:ss，例如08:00:00
    private String endTime;//同上
    /**
     * Stored as the text "1" or "0" rather than a boolean, so checks have to compare strings, and
     * null matches neither value.
     */
    private String remindFlag;//是否弹窗提醒：‘1’：是     ‘0’：否
    /**
     * remindTime and remindRealTime are independent Strings; no code here keeps them consistent
     * with each other or with startTime.
     */
    private String remindTime;//提前弹窗提醒事件每周哪一天
    private String remindRealTime;//提前时间的具体时间
    /**
     * A primitive boolean that the constructor sets to true, overriding the false that Java would
     * otherwise give it.
     */
    private boolean onGoing;
    private String appFlag;
    private String pcLinkType;
    private String pcLink;

    private String appLink;
    private String appletsFlag;
    private String appletsLink;
    private String classRoomType;
    /**
     * A String like classRoomId; nothing in this class keeps the two fields in sync or converts
     * between them.
     */
    private String classRoomIdInt;//上课地点，班级ID

    private String scheduleTypeName;
    private String mainScheduleId;
    /**
     * Member information is held as a single String, not a collection, so any per-member use needs
     * the caller to parse it.
     */
    private String scheduleMemberList;//日程成员信息
    private String collegeId;
    private String collegeName;
    private String gradeId;

    /**
     * 1 and 2 are the described values. An entry whose type was never set reads as 0, which
     * matches neither.
     */
    private int courseType;//1设定课程，2选修课程
    private String gradeName;
    private String schoolId;

    /**
     * The count is held as a String, so arithmetic requires parsing, and a null or non-numeric
     * value has to be handled by the caller.
     */
    private String inviteCount;
    private String beCourse;
    private String photoPath;
    private String userType;

    private String userName;
    private String userId;
    /**
     * Like remindFlag, this is a "0"/"1" string, and a null value is neither of the two.
     */
    private String markDone;//	是否已签到：‘0’：否 ‘1’：是
    private String sysId;

    /**
     * New instances start as ongoing. Anything that never calls setOnGoing leaves the flag true,
     * and setOnGoing(false) is the only way to clear it.
     */
    public ScheduleBeanV4() {
        super();
        onGoing = true;
    }

    public String getAppFlag() {
        return appFlag;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getAppletsFlag() {
        return appletsFlag;
    }

    public String getAppletsLink() {
        return appletsLink;
    }

    public String getBeCourse() {
        return beCourse;
    }

    public int getClassHourNo() {
        return classHourNo;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public String getClassRoomIdInt() {
        return classRoomIdInt;
    }

    public String getClassRoomType() {
        return classRoomType;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCourseClassId() {
        return courseClassId;
    }

    public String getCourseClassName() {
        return courseClassName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getInviteCount() {
        return inviteCount;
    }

    public String getMainScheduleId() {
        return mainScheduleId;
    }

    public String getMarkDone() {
        return markDone;
    }

    public String getPcLink() {
        return pcLink;
    }

    public String getPcLinkType() {
        return pcLinkType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getRemindFlag() {
        return remindFlag;
    }

    public String getRemindRealTime() {
        return remindRealTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public String getRepeatTime() {
        return repeatTime;
    }

    public String getScheduleContent() {
        return scheduleContent;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getScheduleLocation() {
        return scheduleLocation;
    }

    /**
     * Returns the raw member string exactly as it was set, with no parsing.
     */
    public String getScheduleMemberList() {
        return scheduleMemberList;
    }

    public String getScheduleTitle() {
        return scheduleTitle;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public String getScheduleTypeName() {
        return scheduleTypeName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSysId() {
        return sysId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Uses the is prefix that JavaBeans conventions give boolean getters, so bean-style tools
     * expose it as the property onGoing.
     */
    public boolean isOnGoing() {
        return onGoing;
    }

    public void setAppFlag(String appFlag) {
        this.appFlag = appFlag;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setAppletsFlag(String appletsFlag) {
        this.appletsFlag = appletsFlag;
    }

    public void setAppletsLink(String appletsLink) {
        this.appletsLink = appletsLink;
    }

    public void setBeCourse(String beCourse) {
        this.beCourse = beCourse;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public void setClassRoomIdInt(String classRoomIdInt) {
        this.classRoomIdInt = classRoomIdInt;
    }

    public void setClassRoomType(String classRoomType) {
        this.classRoomType = classRoomType;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setCourseClassId(String courseClassId) {
        this.courseClassId = courseClassId;
    }

    public void setCourseClassName(String courseClassName) {
        this.courseClassName = courseClassName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    /**
     * Accepts any int, so values other than 1 and 2 are stored without complaint.
     */
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setInviteCount(String inviteCount) {
        this.inviteCount = inviteCount;
    }

    public void setMainScheduleId(String mainScheduleId) {
        this.mainScheduleId = mainScheduleId;
    }

    public void setMarkDone(String markDone) {
        this.markDone = markDone;
    }

    public void setOnGoing(boolean onGoing) {
        this.onGoing = onGoing;
    }

    public void setPcLink(String pcLink) {
        this.pcLink = pcLink;
    }

    public void setPcLinkType(String pcLinkType) {
        this.pcLinkType = pcLinkType;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Any string is accepted here, including values other than "1" and "0".
     */
    public void setRemindFlag(String remindFlag) {
        this.remindFlag = remindFlag;
    }

    public void setRemindRealTime(String remindRealTime) {
        this.remindRealTime = remindRealTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public void setRepeatTime(String repeatTime) {
        this.repeatTime = repeatTime;
    }

    public void setScheduleContent(String scheduleContent) {
        this.scheduleContent = scheduleContent;
    }

    /**
     * There is no format check: a date not written as zero-padded yyyy-MM-dd is stored as is, and
     * text comparison then no longer matches date order.
     */
    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScheduleLocation(String scheduleLocation) {
        this.scheduleLocation = scheduleLocation;
    }

    public void setScheduleMemberList(String scheduleMemberList) {
        this.scheduleMemberList = scheduleMemberList;
    }

    public void setScheduleTitle(String scheduleTitle) {
        this.scheduleTitle = scheduleTitle;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setScheduleTypeName(String scheduleTypeName) {
        this.scheduleTypeName = scheduleTypeName;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * There is no format check: a start time that is not zero-padded HH:mm:ss is stored as is and
     * breaks the text-order comparison described at the field.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
