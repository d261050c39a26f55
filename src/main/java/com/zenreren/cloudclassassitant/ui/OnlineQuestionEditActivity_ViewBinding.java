/*
 * Binds the views of the online question editing screen into fields of an
 * OnlineQuestionEditActivity. It sends taps on eight of those views to the activity's single
 * onViewClicked(View) handler through ButterKnife's debouncing listener. The constructor does
 * every lookup and all the wiring at once. unbind undoes it: it nulls the activity's view fields
 * and detaches each listener this class set. The two calls are a pair, and unbind may succeed only
 * once per binding.
 */
package com.zenreren.cloudclassassitant.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cloudclassassitant.R;

import org.angmarch.views.NiceSpinner;

public class OnlineQuestionEditActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; unbind sets it to null, and that is how a
   * second unbind is detected.
   */
  private OnlineQuestionEditActivity target;

  /**
   * Kept for each clicked view so unbind can remove its listener. The four action views further
   * down have no field on the activity and are reachable only through these references.
   */
  private View tvAboutReturnView;

  private View tvAddQuestionView;

  private View tvSaveView;

  private View tvClearView;

  private View firstActionView;

  private View secondActionView;

  private View thirdActionView;

  private View fourthActionView;

  /**
   * Must run on the UI thread. Each required lookup fails with the quoted description if the id is
   * missing from source. The typed lookups also fail if the view has a different class, so the
   * layout and these field types must stay in step.
   */
  @UiThread
  public OnlineQuestionEditActivity_ViewBinding(final OnlineQuestionEditActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_about_return, "field 'tvAboutReturn' and method 'onViewClicked'");
    target.tvAboutReturn = Utils.castView(view, R.id.tv_about_return, "field 'tvAboutReturn'", TextView.class);
    tvAboutReturnView = view;
    // Every listener forwards the clicked view itself, so onViewClicked has to tell the eight
    // sources apart from that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'rvQuestion'", RecyclerView.class);
    target.tvAboutTitle = Utils.findRequiredViewAsType(source, R.id.tv_about_title, "field 'tvAboutTitle'", TextView.class);
    target.clAboutTitle = Utils.findRequiredViewAsType(source, R.id.cl_about_title, "field 'clAboutTitle'", ConstraintLayout.class);
    target.nsQuestionType = Utils.findRequiredViewAsType(source, R.id.ns_question_type, "field 'nsQuestionType'", NiceSpinner.class);
    view = Utils.findRequiredView(source, R.id.tv_add_question, "field 'tvAddQuestion' and method 'onViewClicked'");
    target.tvAddQuestion = Utils.castView(view, R.id.tv_add_question, "field 'tvAddQuestion'", TextView.class);
    tvAddQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgAnswerType = Utils.findRequiredViewAsType(source, R.id.rg_answer_type, "field 'rgAnswerType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    // tvSave is cast to ImageView, not TextView, so the element behind tv_save in the layout must
    // be an image view.
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", ImageView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // These four ids are looked up only to attach click handling, which is why the quoted
    // description names just the method and no field.
    view = Utils.findRequiredView(source, R.id.tv_start_answer, "method 'onViewClicked'");
    firstActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_single_choice, "method 'onViewClicked'");
    secondActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_short_answer, "method 'onViewClicked'");
    thirdActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_judge, "method 'onViewClicked'");
    fourthActionView = view;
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
    OnlineQuestionEditActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even if a later step fails the binding counts as released.
    this.target = null;

    target.tvAboutReturn = null;
    target.rvQuestion = null;
    target.tvAboutTitle = null;
    target.clAboutTitle = null;
    target.nsQuestionType = null;
    target.tvAddQuestion = null;
    target.rgAnswerType = null;
    target.tvSave = null;
    target.tvClear = null;
    target.tvSelectCount = null;
    target.tvEmpty = null;

    // Removing the listeners cuts the path from these views back to target, which the anonymous
    // listener classes captured.
    tvAboutReturnView.setOnClickListener(null);
    tvAboutReturnView = null;
    tvAddQuestionView.setOnClickListener(null);
    tvAddQuestionView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    firstActionView.setOnClickListener(null);
    firstActionView = null;
    secondActionView.setOnClickListener(null);
    secondActionView = null;
    thirdActionView.setOnClickListener(null);
    thirdActionView = null;
    fourthActionView.setOnClickListener(null);
    fourthActionView = null;
  }
}
