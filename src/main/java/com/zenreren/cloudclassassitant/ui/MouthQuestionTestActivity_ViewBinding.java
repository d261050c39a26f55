/*
 * Connects MouthQuestionTestActivity to its layout for ButterKnife. The constructor finds each
 * required view in source, casts it into the matching activity field, and gives five views a
 * debouncing click listener that forwards to onViewClicked. Those five views are kept in fields so
 * that unbind can detach their listeners after clearing the activity's view fields; a second
 * unbind throws.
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
import com.zenreren.cloudclassassitant.view.MouthTestTipView;

public class MouthQuestionTestActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses its null state to detect a second call.
   */
  private MouthQuestionTestActivity target;

  /**
   * This field and the four below hold the views that got click listeners, so unbind can remove
   * those listeners.
   */
  private View view2131298064;

  private View view2131298034;

  private View view2131298112;

  private View view2131298279;

  private View view2131297977;

  @UiThread
  public MouthQuestionTestActivity_ViewBinding(final MouthQuestionTestActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_complete_progress, "field 'tvCompleteProgress' and method 'onViewClicked'");
    target.tvCompleteProgress = Utils.castView(view, R.id.tv_complete_progress, "field 'tvCompleteProgress'", TextView.class);
    view2131298064 = view;
    // DebouncingOnClickListener lets a click through only after the previous one has been handled,
    // so a fast double tap cannot send the same TCP command twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_census, "field 'tvCensus' and method 'onViewClicked'");
    target.tvCensus = Utils.castView(view, R.id.tv_census, "field 'tvCensus'", TextView.class);
    view2131298034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish_question, "field 'tvFinishQuestion' and method 'onViewClicked'");
    target.tvFinishQuestion = Utils.castView(view, R.id.tv_finish_question, "field 'tvFinishQuestion'", TextView.class);
    view2131298112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are bound as fields only and get no click listener.
    target.cl_mouth_test_option = Utils.findRequiredViewAsType(source, R.id.cl_mouth_test_option, "field 'cl_mouth_test_option'", ConstraintLayout.class);
    target.ivLoudspeaker = Utils.findRequiredViewAsType(source, R.id.iv_loudspeaker, "field 'ivLoudspeaker'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_restart_question, "field 'tvRestartQuestion' and method 'onViewClicked'");
    target.tvRestartQuestion = Utils.castView(view, R.id.tv_restart_question, "field 'tvRestartQuestion'", TextView.class);
    view2131298279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mouth_test_tip_view = Utils.findRequiredViewAsType(source, R.id.mouth_test_tip_view, "field 'mouth_test_tip_view'", MouthTestTipView.class);
    // The back icon is bound only for its click and gets no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_backIcon, "method 'onViewClicked'");
    view2131297977 = view;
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
    MouthQuestionTestActivity target = this.target;
    // Clearing twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompleteProgress = null;
    target.tvCensus = null;
    target.tvFinishQuestion = null;
    target.cl_mouth_test_option = null;
    target.ivLoudspeaker = null;
    target.tvRestartQuestion = null;
    target.mouth_test_tip_view = null;

    // Detaching the listeners stops these views from keeping a reference to the finished activity.
    view2131298064.setOnClickListener(null);
    view2131298064 = null;
    view2131298034.setOnClickListener(null);
    view2131298034 = null;
    view2131298112.setOnClickListener(null);
    view2131298112 = null;
    view2131298279.setOnClickListener(null);
    view2131298279 = null;
    view2131297977.setOnClickListener(null);
    view2131297977 = null;
  }
}
