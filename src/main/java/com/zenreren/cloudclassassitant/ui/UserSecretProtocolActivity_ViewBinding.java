/*
 * Assigns UserSecretProtocolActivity's three annotated TextViews from the given root view and
 * forwards taps on the return button to onViewClicked. Lookups throw if a required id is absent or
 * has another type, so the layout must contain all three.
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

public class UserSecretProtocolActivity_ViewBinding implements Unbinder {
  private UserSecretProtocolActivity target;

  private View tvAboutReturnView;

  @UiThread
  public UserSecretProtocolActivity_ViewBinding(final UserSecretProtocolActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvAboutReturn, "field 'tvAboutReturn' and method 'onViewClicked'");
    target.tvAboutReturn = Utils.castView(view, R.id.tvAboutReturn, "field 'tvAboutReturn'", TextView.class);
    tvAboutReturnView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvAboutTitle = Utils.findRequiredViewAsType(source, R.id.tvAboutTitle, "field 'tvAboutTitle'", TextView.class);
    target.tvProtocolContent = Utils.findRequiredViewAsType(source, R.id.tvProtocolContent, "field 'tvProtocolContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSecretProtocolActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAboutReturn = null;
    target.tvAboutTitle = null;
    target.tvProtocolContent = null;

    tvAboutReturnView.setOnClickListener(null);
    tvAboutReturnView = null;
  }
}
