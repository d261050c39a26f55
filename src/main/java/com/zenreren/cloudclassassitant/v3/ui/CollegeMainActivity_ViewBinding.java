/*
 * Fills the activity's view fields and wires the return-home click from a root view, then clears
 * them on unbind. Each lookup by id fails with the field name in its message if the view is
 * missing or of the wrong type. The return-home view is kept in its own field so its listener can
 * be detached later, and unbind may succeed only once.
 */
package com.zenreren.cloudclassassitant.v3.ui;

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

public class CollegeMainActivity_ViewBinding implements Unbinder {
  private CollegeMainActivity target;

  private View tvReturnHomeView;

  @UiThread
  public CollegeMainActivity_ViewBinding(final CollegeMainActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mBottomViewLayout = Utils.findRequiredViewAsType(source, R.id.bottomViewLayout, "field 'mBottomViewLayout'", BottomViewLayout.class);
    // One view serves both the tvreturnHome field and the onViewClicked handler, so the error
    // message names both.
    view = Utils.findRequiredView(source, R.id.tv_reutrnHome, "field 'tvreturnHome' and method 'onViewClicked'");
    target.tvreturnHome = Utils.castView(view, R.id.tv_reutrnHome, "field 'tvreturnHome'", TextView.class);
    tvReturnHomeView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a fast double tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvConnectTip = Utils.findRequiredViewAsType(source, R.id.tvConnectTip, "field 'tvConnectTip'", TextView.class);
    target.viewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'viewRecord'", BottomItem.class);
    target.viewProjection = Utils.findRequiredViewAsType(source, R.id.view_projection, "field 'viewProjection'", BottomItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollegeMainActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBottomViewLayout = null;
    target.tvreturnHome = null;
    target.tvConnectTip = null;
    target.viewRecord = null;
    target.viewProjection = null;

    // Detaching the listener stops the view from keeping the activity reachable through the
    // anonymous class.
    tvReturnHomeView.setOnClickListener(null);
    tvReturnHomeView = null;
  }
}
