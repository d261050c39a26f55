/*
 * Exposes a LinearLayout through getRoot as the root of a view binding, and holds no child view
 * references.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMineBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
