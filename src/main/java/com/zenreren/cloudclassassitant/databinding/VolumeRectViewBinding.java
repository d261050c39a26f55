/*
 * Implements ViewBinding by handing out a LinearLayout kept in a private field as the layout's
 * root view.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VolumeRectViewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
