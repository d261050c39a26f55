package com.zenreren.cloudclassassitant.v4.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 录像清晰度参数
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DefinitionType {
    //低清晰度
    int lld = 0;
    //标清
    int lsd = 1;
    //高清
    int lhd = 2;
}
