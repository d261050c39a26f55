package com.zenreren.cloudclassassitant.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 云课堂版本类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProgramVersionType {

    /**
     * 不支持
     */
    int VERSION_NONE = -1;

    /**
     * 通用网校
     */
    int VERSION_COMMON_NET = 0;

    /**
     * 直播网校
     */
    int VERSION_JAVA = 1;

    /**
     * 专递课堂
     */
    int VERSION_SPECIAL_CLASS = 2;

}
