package com.zenreren.cloudclassassitant.v4.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 课程类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CourseTypeV2 {
    //直播课
    int COURSE_LIVE = 1;
    //名师课
    int COURSE_FAMOUS_TEACHER = 2;
    //点播课
    int COURSE_COMMON = 3;
    //微课
    int COURSE_MICRO = 4;
    //公开公观摩活动
    int COURSE_OPEN_CLASS = 5;
    //名校课
    int COURSE_OPEN_FAMOUS_COURSE = 6;
    //互动校园活动
    int COURSE_OPEN_CAMPUS_ACTIVITY = 7;
}
