/*
 * Implements ViewBinding for one layout by returning its root LinearLayout from getRoot, with no
 * child view fields.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopuGroupLeaderBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
