/*
 * Holds a course's basic fields, with the cover, course id and teacher id each kept in two fields.
 * Three getters resolve those pairs. getCourseCover prefers courseUrl over courseCover,
 * getCourseID prefers courseId over courseID, and getTeacherID prefers teacherId over teacherID.
 * Each one falls back when the preferred field is null or "" as TextUtils.isEmpty judges it. Every
 * other member reads or writes a single field with no logic.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @Desc: 课程信息-----》基础类
 * 只包含课程基本信息（直播课程和点播课程都需要展示的内容）
 */
public class CourseBaseBeanV522 implements Serializable {
    private String classId; //班级ID
    private String collegeName; //高校名称
    private String courseCover; //课程封面
    /**
     * This field is only the fallback for getCourseID, read when courseId is null or empty. A
     * value set here is hidden whenever courseId holds any text.
     */
    private String courseID; //课程ID（课程代表课程或直播类型）
    /**
     * getCourseId returns this field raw, while getCourseID returns the resolved value. For
     * example, with courseId "" and courseID "42", getCourseId gives "" but getCourseID gives
     * "42".
     */
    private String courseId; //课程ID（课程表中取得）
    private String courseName; //课程名称
    private String courseNo; //课程号
    private int courseNum; //课程节数
    private int courseOrder; //课程序号
    /**
     * The values 1 to 3 match the BOD, LIVE and NO_LIVE constants in CourseStateV522. The default
     * of 0 matches none of them, so a record whose state was never set fits no branch keyed on
     * those constants.
     */
    private int courseState; //1：BOD, 2：直播，3：非直播
    /**
     * Starts at 2, so a record that never calls setCourseType reads as type 2 rather than 0.
     * CourseInfoBean's courseType, by contrast, starts at 0.
     */
    private int courseType = 2; //课程类型 1：大班课 2：小班课（1对多）
    /**
     * No getter or setter is declared for courseUrl. While it stays null, getCourseCover returns
     * courseCover.
     */
    private String courseUrl; //课程封面url
    private String endTime; //结束时间
    private int favNum; //收藏数量
    private int orderNum; //订阅数量
    private String roomID; //直播房间ID
    private String roomName; //直播房间名称
    private int seeNum; //浏览量
    private String startTime; //开始时间
    private String subject; //科目名称
    private String teacherHead; //老师头像
    private String teacherID; //老师ID
    /**
     * No setter is declared for teacherId. While it stays null, getTeacherID returns teacherID.
     */
    private String teacherId; //老师ID（课程表中取得）
    private String teacherName; //老师姓名
    private String termId; //学期id
    private String termName; //学期

    //课程封面链接
    public String getCourseCover() {
        // TextUtils.isEmpty treats null and "" alike, so an empty courseUrl falls back to
        // courseCover. If both are empty, courseCover comes back as it is, which may be null or
        // "".
        if (!TextUtils.isEmpty(courseUrl)) {
            return courseUrl;
        } else {
            return courseCover;
        }
    }

    //ID获取
    public String getCourseID() {
        // For example, courseId null with courseID "c1" gives "c1". courseId "c2" gives "c2"
        // whatever courseID holds.
        if (!TextUtils.isEmpty(courseId))
            return courseId;
        else
            return courseID;
    }

    public String getTeacherID() {
        // Uses the same rule as getCourseID. teacherId "" with teacherID "t1" gives "t1".
        if (!TextUtils.isEmpty(teacherId))
            return teacherId;
        else
            return teacherID;
    }

    public String getClassId() {
        return classId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public int getCourseOrder() {
        return courseOrder;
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

    public int getOrderNum() {
        return orderNum;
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

    public String getTeacherName() {
        return teacherName;
    }

    public String getTermId() {
        return termId;
    }

    public String getTermName() {
        return termName;
    }

    /**
     * Returns the same int as getCourseOrder, not a boolean.
     */
    public int isCourseOrder() {
        return courseOrder;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    /**
     * Writes only the fallback field. If courseUrl is non-empty, getCourseCover still returns
     * courseUrl.
     */
    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    /**
     * Writes only the fallback field. getCourseID keeps returning courseId while that field is
     * non-empty.
     */
    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public void setCourseOrder(int courseOrder) {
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

    /**
     * Writes only the fallback field. getTeacherID keeps returning teacherId while that field is
     * non-empty.
     */
    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }
}
