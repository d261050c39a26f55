/*
 * Implements ViewBinding for one layout, exposing only its root LinearLayout, which getRoot
 * returns from the private rootView field.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AlertPrivacyAgreementBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
