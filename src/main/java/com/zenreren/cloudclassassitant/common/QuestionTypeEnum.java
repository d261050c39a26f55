package com.zenreren.cloudclassassitant.common;

/**
 * Ordinals follow declaration order, so reordering changes any stored ordinal values.
 */
public enum QuestionTypeEnum {

  SINGLE_CHOICE,//单选题
  MULTI_CHOICE,//多选题
  BLANK,//填空题
  JUDGE//判断题
}
