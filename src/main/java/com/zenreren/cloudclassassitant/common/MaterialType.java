/*
 * Material kinds. Reordering the constants changes their ordinal() values.
 */
package com.zenreren.cloudclassassitant.common;

public enum MaterialType {
    HTML,
    AUDIO,
    PDF,
    VIDEO,
    OTHER,
    NULL_FILE,
    PPT,
    EXAM,
    NOT_SUPPORT,
    IMAGE,
    WORD,
    TXT
}
