/*
 * Numbers comment message kinds from 1 to 3; SOURCE retention keeps the annotation out of compiled
 * classes.
 */
package com.zenreren.cloudclassassitant.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CommentMessageType {
    int TEXT = 1;
    int PICTURE = 2;
    int AUDIO = 3;
}
