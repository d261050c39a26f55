/*
 * Implements ViewBinding for one layout, exposing only its root RelativeLayout, which getRoot
 * returns from the private rootView field.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
