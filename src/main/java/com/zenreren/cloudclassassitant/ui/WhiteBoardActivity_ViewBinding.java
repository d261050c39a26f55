/*
 * Fills WhiteBoardActivity's nine annotated fields from views found under the given root. It
 * attaches one debouncing click listener to each of the six clickable buttons, and each listener
 * passes the tapped view to onViewClicked so the activity can switch on its id. Each clickable
 * view is also kept in a private field so unbind can detach its listener. unbind then nulls the
 * activity's fields and may run only once.
 */
package com.zenreren.cloudclassassitant.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.view.TPView;

public class WhiteBoardActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a second call.
   */
  private WhiteBoardActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity's own field is nulled separately.
   */
  private View tvMaterialReturnView;

  private View tvScreenProjectionView;

  private View tvPenView;

  private View tvEraseView;

  private View tvRevokeView;

  private View tvUnrevokeView;

  @UiThread
  public WhiteBoardActivity_ViewBinding(final WhiteBoardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is absent, and castView
    // throws if the found view is not a TextView. A layout mismatch therefore fails at bind time
    // rather than at first use.
    view = Utils.findRequiredView(source, R.id.tvMaterialReturn, "field 'tvMaterialReturn' and method 'onViewClicked'");
    target.tvMaterialReturn = Utils.castView(view, R.id.tvMaterialReturn, "field 'tvMaterialReturn'", TextView.class);
    tvMaterialReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the single onViewClicked switch on the id of whichever button was
        // tapped.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step and need no stored reference,
    // since unbind has no listener to remove from them.
    target.ivScreenBroadcast = Utils.findRequiredViewAsType(source, R.id.ivScreenBroadcast, "field 'ivScreenBroadcast'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvScreenProjection, "field 'tvScreenProjection' and method 'onViewClicked'");
    target.tvScreenProjection = Utils.castView(view, R.id.tvScreenProjection, "field 'tvScreenProjection'", TextView.class);
    tvScreenProjectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clWhiteBoardTitle = Utils.findRequiredViewAsType(source, R.id.clWhiteBoardTitle, "field 'clWhiteBoardTitle'", ConstraintLayout.class);
    // The canvas must be a TPView, because WhiteBoardActivity calls its initBitmap, setModel,
    // revoke, unRevoked and clear.
    target.tpview = Utils.findRequiredViewAsType(source, R.id.tpview, "field 'tpview'", TPView.class);
    view = Utils.findRequiredView(source, R.id.tvPen, "field 'tvPen' and method 'onViewClicked'");
    target.tvPen = Utils.castView(view, R.id.tvPen, "field 'tvPen'", TextView.class);
    tvPenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvErase, "field 'tvErase' and method 'onViewClicked'");
    target.tvErase = Utils.castView(view, R.id.tvErase, "field 'tvErase'", TextView.class);
    tvEraseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRevoke, "field 'tvRevoke' and method 'onViewClicked'");
    target.tvRevoke = Utils.castView(view, R.id.tvRevoke, "field 'tvRevoke'", TextView.class);
    tvRevokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUnrevoke, "field 'tvUnrevoke' and method 'onViewClicked'");
    target.tvUnrevoke = Utils.castView(view, R.id.tvUnrevoke, "field 'tvUnrevoke'", TextView.class);
    tvUnrevokeView = view;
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
    WhiteBoardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMaterialReturn = null;
    target.ivScreenBroadcast = null;
    target.tvScreenProjection = null;
    target.clWhiteBoardTitle = null;
    target.tpview = null;
    target.tvPen = null;
    target.tvErase = null;
    target.tvRevoke = null;
    target.tvUnrevoke = null;

    // Removing each listener drops the closure's reference to the activity, so views that outlive
    // this binding do not keep it reachable.
    tvMaterialReturnView.setOnClickListener(null);
    tvMaterialReturnView = null;
    tvScreenProjectionView.setOnClickListener(null);
    tvScreenProjectionView = null;
    tvPenView.setOnClickListener(null);
    tvPenView = null;
    tvEraseView.setOnClickListener(null);
    tvEraseView = null;
    tvRevokeView.setOnClickListener(null);
    tvRevokeView = null;
    tvUnrevokeView.setOnClickListener(null);
    tvUnrevokeView = null;
  }
}
