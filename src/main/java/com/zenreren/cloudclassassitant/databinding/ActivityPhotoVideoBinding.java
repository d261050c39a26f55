/*
 * Exposes a RelativeLayout through getRoot as the root of a view binding, and holds no child view
 * references.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPhotoVideoBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
