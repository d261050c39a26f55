package com.zenreren.cloudclassassitant.v4.bean;

/**
 * @Desc: 课程状态定义-----》（按照界面展示进行属性设定）
 * 1：BOD课程
 * 2：直播课程
 * 3：非直播课程
 */
public class CourseStateV522 {
    /**
     * Not final, so these can be reassigned and cannot be switch case labels.
     */
    public static int BOD = 1;
    public static int LIVE = 2;
    public static int NO_LIVE = 3;
}
