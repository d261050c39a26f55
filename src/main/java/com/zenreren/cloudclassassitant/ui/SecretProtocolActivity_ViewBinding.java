/*
 * Binds SecretProtocolActivity's four view fields to views in a source layout and routes clicks on
 * the return view to onViewClicked. The constructor keeps that view so unbind can detach its
 * listener after nulling the activity's fields; a second unbind throws because target is already
 * null.
 */
package com.zenreren.cloudclassassitant.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cloudclassassitant.R;

public class SecretProtocolActivity_ViewBinding implements Unbinder {
  private SecretProtocolActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View tvAboutReturnView;

  @UiThread
  public SecretProtocolActivity_ViewBinding(final SecretProtocolActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_about_return, "field 'tvAboutReturn' and method 'onViewClicked'");
    target.tvAboutReturn = Utils.castView(view, R.id.tv_about_return, "field 'tvAboutReturn'", TextView.class);
    tvAboutReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.tvAboutTitle = Utils.findRequiredViewAsType(source, R.id.tv_about_title, "field 'tvAboutTitle'", TextView.class);
    target.clAboutTitle = Utils.findRequiredViewAsType(source, R.id.cl_about_title, "field 'clAboutTitle'", ConstraintLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecretProtocolActivity target = this.target;
    // A second unbind hits this check because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAboutReturn = null;
    target.tvAboutTitle = null;
    target.clAboutTitle = null;
    target.webview = null;

    tvAboutReturnView.setOnClickListener(null);
    tvAboutReturnView = null;
  }
}
