/*
 * Callback reporting a question index together with whether it is selected.
 */
package com.zenreren.cloudclassassitant.common;

public interface QuestionBankCallback {

  void questionIndex(int index, boolean selected);
}
