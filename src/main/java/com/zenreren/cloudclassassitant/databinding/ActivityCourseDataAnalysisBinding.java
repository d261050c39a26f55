/*
 * Implements ViewBinding for one screen, returning its stored ConstraintLayout root from getRoot;
 * no child views are held.
 */
package com.zenreren.cloudclassassitant.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCourseDataAnalysisBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
