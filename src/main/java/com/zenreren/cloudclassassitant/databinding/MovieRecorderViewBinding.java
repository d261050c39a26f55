/*
 * Implements ViewBinding for one layout by returning its root RelativeLayout from getRoot, with no
 * child view fields.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MovieRecorderViewBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
