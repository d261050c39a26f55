/*
 * One-method callback that is passed the index to switch to.
 */
package com.zenreren.cloudclassassitant.common;

public interface QuestionQuickSwitchCallback {

  void switchCallback(int index);
}
