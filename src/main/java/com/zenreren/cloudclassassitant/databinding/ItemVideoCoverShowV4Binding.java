/*
 * Implements ViewBinding for one layout by returning its root FrameLayout from getRoot, with no
 * child view fields.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemVideoCoverShowV4Binding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

}
