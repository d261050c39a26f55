/*
 * View binding whose getRoot returns the stored RelativeLayout root field; it keeps no other view
 * references.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityDragPhotoBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
