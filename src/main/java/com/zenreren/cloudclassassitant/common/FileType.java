/*
 * Integer file-category codes from 0 to 10, with OTHER last; SOURCE retention keeps the annotation
 * out of compiled classes.
 */
package com.zenreren.cloudclassassitant.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FileType {
    int DOC = 0;
    int EXCEL = 1;
    int PPT = 2;
    int PDF = 3;
    int TXT=4;
    int IMAGE=5;
    int VIDEO=6;
    int MUSIC=7;
    int HTML=8;
    int GIF=9;
    int OTHER=10;
}
