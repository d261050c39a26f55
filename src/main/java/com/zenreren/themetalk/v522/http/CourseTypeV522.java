package com.zenreren.themetalk.v522.http;

/**
 * 区分课程种类的
 */
public class CourseTypeV522 {
    /**
     * Plain int constants, not an enum, so any int compiles where a course type is expected. The
     * values are not in declaration order: NORMAL_BOD is 3 and MIC_BOD is 4.
     */
    public static final int ALL = -1;// 方法参数 用于获取所有课程
    /**
     * 视频直播 或 预习直播
     */
    public static final int LIVE = 1;
    /**
     * 名校课堂
     */
    public static final int FAMOUS_CLASS = 2;
    /**
     * 微课
     */
    public static final int MIC_BOD = 4;
    /**
     * 普通课程
     */
    public static final int NORMAL_BOD = 3;
    /**
     * 好课堂
     */
    public static final int OPEN_CLASS = 5;
    /**
     * 讲座
     */
    public static final int LECTURE = 6;
    /**
     * 校园活动
     */
    public static final int SCHOOL_ACTIVITY = 7;
}
