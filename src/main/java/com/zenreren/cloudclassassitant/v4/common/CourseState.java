package com.zenreren.cloudclassassitant.v4.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 表示课程当前状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CourseState {
    //已完成
    int COURSE_COMPLETE = 1;
    //进行中
    int COURSE_LIVE = 2;
    //未开始
    int COURSE_NOT_STARTED = 3;
}
