/*
 * Binds MiddlePrimaryMainActivity's views. The constructor finds each required view by id in
 * source, casts it and stores it in the activity's fields, and connects clicks on the return-home
 * text to onViewClicked. unbind reverses this by setting the fields to null and removing the click
 * listener.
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
import com.zenreren.cloudclassassitant.view.NoScrollViewPager;
import com.zenreren.cloudclassassitant.view.bottomView.BottomItem;
import com.zenreren.cloudclassassitant.view.bottomView.BottomViewLayout;

public class MiddlePrimaryMainActivity_ViewBinding implements Unbinder {
  private MiddlePrimaryMainActivity target;

  /**
   * The clicked view is kept so unbind can still remove its listener after the activity's fields
   * are set to null.
   */
  private View returnHomeView;

  @UiThread
  public MiddlePrimaryMainActivity_ViewBinding(final MiddlePrimaryMainActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mBottomViewLayout = Utils.findRequiredViewAsType(source, R.id.mBottomViewLayout, "field 'mBottomViewLayout'", BottomViewLayout.class);
    view = Utils.findRequiredView(source, R.id.tvreturnHome, "field 'tvreturnHome' and method 'onViewClicked'");
    target.tvreturnHome = Utils.castView(view, R.id.tvreturnHome, "field 'tvreturnHome'", TextView.class);
    returnHomeView = view;
    // DebouncingOnClickListener filters taps that arrive in quick succession, so a fast double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvConnectTip = Utils.findRequiredViewAsType(source, R.id.tvConnectTip, "field 'tvConnectTip'", TextView.class);
    target.viewRecord = Utils.findRequiredViewAsType(source, R.id.viewRecord, "field 'viewRecord'", BottomItem.class);
    target.viewProjection = Utils.findRequiredViewAsType(source, R.id.viewProjection, "field 'viewProjection'", BottomItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiddlePrimaryMainActivity target = this.target;
    // target is cleared by the first unbind, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBottomViewLayout = null;
    target.tvreturnHome = null;
    target.tvConnectTip = null;
    target.viewRecord = null;
    target.viewProjection = null;

    returnHomeView.setOnClickListener(null);
    returnHomeView = null;
  }
}
