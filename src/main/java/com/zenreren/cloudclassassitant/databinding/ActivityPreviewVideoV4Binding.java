/*
 * Implements ViewBinding for one layout, exposing only its root FrameLayout, which getRoot returns
 * from the private rootView field.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPreviewVideoV4Binding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
