/*
 * Binds MouthQuestionEditActivity's views. The constructor finds each required view by id, casts
 * it into the activity's fields, and sends clicks on the return and start buttons to
 * onViewClicked, which tells them apart by view id. unbind sets the fields to null and removes
 * both listeners; calling it a second time throws.
 */
package com.zenreren.cloudclassassitant.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cloudclassassitant.R;

public class MouthQuestionEditActivity_ViewBinding implements Unbinder {
  private MouthQuestionEditActivity target;

  /**
   * Both clicked views are kept so unbind can remove their listeners after the activity's fields
   * are set to null.
   */
  private View aboutReturnView;

  private View startView;

  @UiThread
  public MouthQuestionEditActivity_ViewBinding(final MouthQuestionEditActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvAboutReturn, "field 'tvAboutReturn' and method 'onViewClicked'");
    target.tvAboutReturn = Utils.castView(view, R.id.tvAboutReturn, "field 'tvAboutReturn'", TextView.class);
    aboutReturnView = view;
    // Taps on return that arrive in quick succession are filtered, so one fast double tap does not
    // send the close message twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rgQuestionType = Utils.findRequiredViewAsType(source, R.id.rgQuestionType, "field 'rgQuestionType'", RadioGroup.class);
    target.rgAnswerWay = Utils.findRequiredViewAsType(source, R.id.rgAnswerWay, "field 'rgAnswerWay'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tvStart, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tvStart, "field 'tvStart'", TextView.class);
    startView = view;
    // Start gets the same debounced listener, so one quick double tap does not run startQuestion
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MouthQuestionEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAboutReturn = null;
    target.rgQuestionType = null;
    target.rgAnswerWay = null;
    target.tvStart = null;

    aboutReturnView.setOnClickListener(null);
    aboutReturnView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
