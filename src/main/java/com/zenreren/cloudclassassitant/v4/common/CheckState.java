/*
 * Source-retained annotation holding three int constants for the none, half and all check states.
 */
package com.zenreren.cloudclassassitant.v4.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CheckState {
    int CHECK_NONE = 0;
    int CHECK_HALF = 1;
    int CHECK_ALL = 2;
}
