package com.zenreren.cloudclassassitant.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 云课堂服务器版本
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ServerVersionType {

    /**
     * 通用版本
     */
    int VERSION_COMMON = 0;

    /**
     * 中学版本
     */
    int VERSION_MIDDLE = 1;

    /**
     * 大学版本
     */
    int VERSION_COLLEGE = 2;

    /**
     * 大学分组直播版本
     */
    int VERSION_COLLEGE_GROUP = 3;

    /**
     * 中学分组直播版本
     */
    int VERSION_MIDDLE_GROUP = 4;

    /**
     * 中小学助手版本
     */
    int VERSION_SMALL_ASSISTANT = 5;

    /**
     * 纯课堂助手版本（4.0）
     */
    int VERSION_ASSISTANT_V4_COLLEGE = 6;

    /**
     * 专递课堂版本
     */
    int VERSION_SPECIAL_CLASS = 7;

    /**
     * 纯课堂助手版本（4.0 中学版）
     */
    int VERSION_ASSISTANT_V4_MIDDLE = 8;

}
