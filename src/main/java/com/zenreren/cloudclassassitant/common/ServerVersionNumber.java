/*
 * Integer server version number constants in a source-retained annotation, so the annotation
 * itself is absent at runtime.
 */
package com.zenreren.cloudclassassitant.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 云课堂服务器版本
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ServerVersionNumber {

    int VERSION_COMMON = 5300;
    int VERSION_MIDDLE_V3 = 5400;
    int VERSION_MIDDLE_V4 = 5412;
    int VERSION_COLLEGE_V3 = 6400;
    int VERSION_COLLEGE_V4 = 6411;

}
