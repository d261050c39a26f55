/*
 * Connects TouchPadActivity's annotated fields to views found by id under the given root, and
 * routes taps on the return button to onViewClicked. unbind undoes this once; a second call
 * throws. Clearing the stored listener drops the reference its closure holds to the activity.
 */
package com.zenreren.cloudclassassitant.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.view.TouchPadMoveView;

public class TouchPadActivity_ViewBinding implements Unbinder {
  private TouchPadActivity target;

  private View tvAboutReturnView;

  @UiThread
  public TouchPadActivity_ViewBinding(final TouchPadActivity target, View source) {
    this.target = target;

    View view;
    target.viewTouchPad = Utils.findRequiredViewAsType(source, R.id.view_touchPad, "field 'viewTouchPad'", TouchPadMoveView.class);
    // Looked up as a plain View first, so the same instance can be cast into the field and also
    // kept for removing its listener in unbind. A missing id fails here with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.tvAboutReturn, "field 'tvAboutReturn' and method 'onViewClicked'");
    target.tvAboutReturn = Utils.castView(view, R.id.tvAboutReturn, "field 'tvAboutReturn'", TextView.class);
    tvAboutReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivLeftClick = Utils.findRequiredViewAsType(source, R.id.ivLeftClick, "field 'ivLeftClick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouchPadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTouchPad = null;
    target.tvAboutReturn = null;
    target.ivLeftClick = null;

    tvAboutReturnView.setOnClickListener(null);
    tvAboutReturnView = null;
  }
}
