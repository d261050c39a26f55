/*
 * View binding whose getRoot returns the stored LinearLayout root; it keeps no other view
 * references.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMain2Binding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
