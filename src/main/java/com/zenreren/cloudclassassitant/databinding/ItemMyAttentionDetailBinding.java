/*
 * Implements ViewBinding for one layout by returning its root ConstraintLayout from getRoot, with
 * no fields for child views.
 */
package com.zenreren.cloudclassassitant.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMyAttentionDetailBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
