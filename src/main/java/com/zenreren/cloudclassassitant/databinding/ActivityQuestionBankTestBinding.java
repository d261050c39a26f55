/*
 * Implements ViewBinding for one layout, exposing only its root ConstraintLayout, which getRoot
 * returns from the private rootView field.
 */
package com.zenreren.cloudclassassitant.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityQuestionBankTestBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
