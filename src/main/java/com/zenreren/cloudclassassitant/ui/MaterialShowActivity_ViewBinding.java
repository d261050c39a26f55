/*
 * Connects MaterialShowActivity's annotated fields to views found under a source view and routes
 * seven of them to onViewClicked. The constructor finds each view by id and casts it to the
 * field's type, keeping every view that gets a click listener in a private field. unbind nulls the
 * activity's view fields, then detaches those listeners through the saved views. It can run once
 * per binding; a second call throws IllegalStateException.
 */
package com.zenreren.cloudclassassitant.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cloudclassassitant.view.TPView;
import com.zenreren.useraccount.R;

public class MaterialShowActivity_ViewBinding implements Unbinder {
  private MaterialShowActivity target;

  /**
   * Each of these seven fields holds a view that received a click listener, kept only so unbind
   * can remove the listener after the activity's fields are cleared.
   */
  private View viewMaterialReturn;

  private View viewSwitchMaterial;

  private View viewPen;

  private View viewErase;

  private View viewRevoke;

  private View viewUnrevoke;

  private View viewTool;

  @UiThread
  public MaterialShowActivity_ViewBinding(final MaterialShowActivity target, View source) {
    this.target = target;

    View view;
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_material_return, "field 'tvMaterialReturn' and method 'onViewClicked'");
    target.tvMaterialReturn = Utils.castView(view, R.id.tv_material_return, "field 'tvMaterialReturn'", TextView.class);
    viewMaterialReturn = view;
    // Clicks go through ButterKnife's debouncing listener, which suppresses repeat clicks in quick
    // succession before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNoSupport = Utils.findRequiredViewAsType(source, R.id.tv_no_support, "field 'tvNoSupport'", TextView.class);
    // This raw id must stay equal to the one in the activity's @BindView and @OnClick and in its
    // click switch.
    view = Utils.findRequiredView(source, 2131297197, "field 'tvSwitchMaterial' and method 'onViewClicked'");
    target.tvSwitchMaterial = Utils.castView(view, 2131297197, "field 'tvSwitchMaterial'", ImageView.class);
    viewSwitchMaterial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tpview = Utils.findRequiredViewAsType(source, R.id.tp_view, "field 'tpview'", TPView.class);
    target.clMaterialShowTitle = Utils.findRequiredViewAsType(source, R.id.cl_material_show_title, "field 'clMaterialShowTitle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pen, "field 'tvPen' and method 'onViewClicked'");
    target.tvPen = Utils.castView(view, R.id.tv_pen, "field 'tvPen'", TextView.class);
    viewPen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_erase, "field 'tvErase' and method 'onViewClicked'");
    target.tvErase = Utils.castView(view, R.id.tv_erase, "field 'tvErase'", TextView.class);
    viewErase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_revoke, "field 'tvRevoke' and method 'onViewClicked'");
    target.tvRevoke = Utils.castView(view, R.id.tv_revoke, "field 'tvRevoke'", TextView.class);
    viewRevoke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unrevoke, "field 'tvUnrevoke' and method 'onViewClicked'");
    target.tvUnrevoke = Utils.castView(view, R.id.tv_unrevoke, "field 'tvUnrevoke'", TextView.class);
    viewUnrevoke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tool, "field 'ivTool' and method 'onViewClicked'");
    target.ivTool = Utils.castView(view, R.id.iv_tool, "field 'ivTool'", ImageView.class);
    viewTool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two are plain lookups with no click listener, so unbind has no saved view to clear for
    // them.
    target.clTool = Utils.findRequiredViewAsType(source, R.id.cl_tool, "field 'clTool'", ConstraintLayout.class);
    target.clmaterialroot = Utils.findRequiredViewAsType(source, R.id.clmaterialroot, "field 'clmaterialroot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy lets the guard run and the field be nulled before the target's fields
    // are cleared.
    MaterialShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.tvMaterialReturn = null;
    target.tvTitle = null;
    target.tvNoSupport = null;
    target.tvSwitchMaterial = null;
    target.tpview = null;
    target.clMaterialShowTitle = null;
    target.tvPen = null;
    target.tvErase = null;
    target.tvRevoke = null;
    target.tvUnrevoke = null;
    target.ivTool = null;
    target.clTool = null;
    target.clmaterialroot = null;

    // Listeners are removed through the saved views, because the activity's matching fields were
    // already set to null above.
    viewMaterialReturn.setOnClickListener(null);
    viewMaterialReturn = null;
    viewSwitchMaterial.setOnClickListener(null);
    viewSwitchMaterial = null;
    viewPen.setOnClickListener(null);
    viewPen = null;
    viewErase.setOnClickListener(null);
    viewErase = null;
    viewRevoke.setOnClickListener(null);
    viewRevoke = null;
    viewUnrevoke.setOnClickListener(null);
    viewUnrevoke = null;
    viewTool.setOnClickListener(null);
    viewTool = null;
  }
}
