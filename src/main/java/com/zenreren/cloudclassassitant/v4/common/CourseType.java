package com.zenreren.cloudclassassitant.v4.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 课程类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CourseType {
    //直播课
    int COURSE_LIVE = 0;
    //点播课
    int COURSE_COMMON = 1;
    //名师课
    int COURSE_FAMOUS_TEACHER = 2;
    //公开课
    int COURSE_OPEN_CLASS = 3;
    //微课
    int COURSE_MICRO = 4;

}
