/*
 * Binds AboutActivity's return button and protocol text. The constructor finds both views under
 * source, stores them in the activity's fields and routes return-button clicks to onViewClicked.
 * unbind reverses all of this and may run only once.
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

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewAboutReturn;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.tv_about_return, "field 'tvAboutReturn' and method 'onViewClicked'");
    target.tvAboutReturn = Utils.castView(view, R.id.tv_about_return, "field 'tvAboutReturn'", TextView.class);
    viewAboutReturn = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a double tap finishes
    // the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvSecretPotorol = Utils.findRequiredViewAsType(source, R.id.tv_secretPotorol, "field 'tvSecretPotorol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAboutReturn = null;
    target.tvSecretPotorol = null;

    viewAboutReturn.setOnClickListener(null);
    viewAboutReturn = null;
  }
}
