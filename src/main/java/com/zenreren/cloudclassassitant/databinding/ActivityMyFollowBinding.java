/*
 * Exposes a ConstraintLayout through getRoot as the root of a view binding, and holds no child
 * view references.
 */
package com.zenreren.cloudclassassitant.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMyFollowBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
