package com.zenreren.cloudclassassitant.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UserType {

    /**
     * 老师身份
     */
    int USER_TEACHER = 1;

    /**
     * 学生身份
     */
    int USER_STUDENT = 2;

}
