/*
 * Exposes a FrameLayout through getRoot as the root of a view binding, and holds no child view
 * references.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPcScreenSyncBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootLayout;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
