/*
 * Binds GroupActivity's four views by id and sends clicks on the return and start buttons to
 * onViewClicked through debouncing listeners. unbind() clears the fields and detaches both
 * listeners. It throws if bindings are cleared twice.
 */
package com.zenreren.cloudclassassitant.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.zenreren.cloudclassassitant.R;

public class GroupActivity_ViewBinding implements Unbinder {
  private GroupActivity target;

  /**
   * The two clickable views are kept here so unbind() can remove their click listeners.
   */
  private View tvAboutReturnView;

  private View tvStartGroupView;

  @UiThread
  public GroupActivity_ViewBinding(final GroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the id, so a renamed id is
    // caught when binding.
    view = Utils.findRequiredView(source, R.id.tv_about_return, "field 'tvAboutReturn' and method 'onViewClicked'");
    target.tvAboutReturn = Utils.castView(view, R.id.tv_about_return, "field 'tvAboutReturn'", TextView.class);
    tvAboutReturnView = view;
    // Debouncing drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_group, "field 'tvStartGroup' and method 'onViewClicked'");
    target.tvStartGroup = Utils.castView(view, R.id.tv_start_group, "field 'tvStartGroup'", SuperButton.class);
    tvStartGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupActivity target = this.target;
    // Clearing target first makes a second unbind() call fail instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAboutReturn = null;
    target.rvGroup = null;
    target.tvTip = null;
    target.tvStartGroup = null;

    tvAboutReturnView.setOnClickListener(null);
    tvAboutReturnView = null;
    tvStartGroupView.setOnClickListener(null);
    tvStartGroupView = null;
  }
}
