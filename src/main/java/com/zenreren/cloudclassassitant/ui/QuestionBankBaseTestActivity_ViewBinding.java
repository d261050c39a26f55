/*
 * Binds QuestionBankBaseTestActivity's view fields to the views in a source layout and wires ten
 * of them to the activity's onViewClicked. The constructor looks up each view by id, casts it to
 * the field's type and, for clickable views, keeps the view in a private field and attaches a
 * debouncing listener. unbind reverses this: it nulls every bound field on the activity and then
 * detaches and drops the listeners through those kept references. The object is single-use: once
 * unbind has cleared target, a second call throws.
 */
package com.zenreren.cloudclassassitant.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.zenreren.cloudclassassitant.R;

public class QuestionBankBaseTestActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; nulled by unbind, which also marks the bindings as cleared.
   */
  private QuestionBankBaseTestActivity target;

  /**
   * Each of these View fields keeps a clickable view so unbind can remove its listener after the
   * activity's own field is already null.
   */
  private View tvAboutReturnView;

  private View tvCompleteProgressView;

  private View tvCensusView;

  private View tvAnswerTypeView;

  private View tvShowFullScreenView;

  private View tvLastQuestionView;

  private View tvNextQuestionView;

  private View tvFinishQuestionView;

  private View tvShowAnswerView;

  private View sbQuestionNumberView;

  /**
   * Must run on the UI thread; source is the root the lookups search, usually the activity's decor
   * view.
   */
  @UiThread
  public QuestionBankBaseTestActivity_ViewBinding(final QuestionBankBaseTestActivity target,
      View source) {
    this.target = target;

    // Reused for every view that needs both a field assignment and a click listener.
    View view;
    // findRequiredView fails with an error that includes the description string when the id is not
    // in the layout, so a missing view surfaces here, at bind time.
    view = Utils.findRequiredView(source, R.id.tv_about_return, "field 'tvAboutReturn' and method 'onViewClicked'");
    // castView checks the found view against the field's type and reports the field name on a
    // mismatch.
    target.tvAboutReturn = Utils.castView(view, R.id.tv_about_return, "field 'tvAboutReturn'", TextView.class);
    tvAboutReturnView = view;
    // All ten listeners call the same onViewClicked and pass the clicked view, so the activity
    // tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one step, and no reference is kept here.
    target.tvAboutTitle = Utils.findRequiredViewAsType(source, R.id.tv_about_title, "field 'tvAboutTitle'", TextView.class);
    target.clAboutTitle = Utils.findRequiredViewAsType(source, R.id.cl_about_title, "field 'clAboutTitle'", ConstraintLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    // Same pattern as the return button: lookup, cast, keep the view, attach a listener.
    view = Utils.findRequiredView(source, R.id.tv_complete_progress, "field 'tvCompleteProgress' and method 'onViewClicked'");
    target.tvCompleteProgress = Utils.castView(view, R.id.tv_complete_progress, "field 'tvCompleteProgress'", TextView.class);
    tvCompleteProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_census, "field 'tvCensus' and method 'onViewClicked'");
    target.tvCensus = Utils.castView(view, R.id.tv_census, "field 'tvCensus'", TextView.class);
    tvCensusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id uses camelCase while the field name differs in case; the lookup goes by the id.
    view = Utils.findRequiredView(source, R.id.tv_answerType, "field 'tvAnswerType' and method 'onViewClicked'");
    target.tvAnswerType = Utils.castView(view, R.id.tv_answerType, "field 'tvAnswerType'", TextView.class);
    tvAnswerTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_showFullScreen, "field 'tvShowFullScreen' and method 'onViewClicked'");
    target.tvShowFullScreen = Utils.castView(view, R.id.tv_showFullScreen, "field 'tvShowFullScreen'", TextView.class);
    tvShowFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lastQuestion, "field 'tvLastQuestion' and method 'onViewClicked'");
    target.tvLastQuestion = Utils.castView(view, R.id.tv_lastQuestion, "field 'tvLastQuestion'", TextView.class);
    tvLastQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nextQuestion, "field 'tvNextQuestion' and method 'onViewClicked'");
    target.tvNextQuestion = Utils.castView(view, R.id.tv_nextQuestion, "field 'tvNextQuestion'", TextView.class);
    tvNextQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finishQuestion, "field 'tvFinishQuestion' and method 'onViewClicked'");
    target.tvFinishQuestion = Utils.castView(view, R.id.tv_finishQuestion, "field 'tvFinishQuestion'", TextView.class);
    tvFinishQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_showAnswer, "field 'tvShowAnswer' and method 'onViewClicked'");
    target.tvShowAnswer = Utils.castView(view, R.id.tv_showAnswer, "field 'tvShowAnswer'", TextView.class);
    tvShowAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // flexContent is a FlexboxLayout from the flexbox library and carries no listener.
    target.flexContent = Utils.findRequiredViewAsType(source, R.id.flexContent, "field 'flexContent'", FlexboxLayout.class);
    // Despite the sb prefix, this view is cast to TextView, so the layout's view must be a
    // TextView or subclass.
    view = Utils.findRequiredView(source, R.id.sb_question_number, "field 'sbQuestionNumber' and method 'onViewClicked'");
    target.sbQuestionNumber = Utils.castView(view, R.id.sb_question_number, "field 'sbQuestionNumber'", TextView.class);
    sbQuestionNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The WebView is only bound here; any loading is left to the activity.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.ivImageQuestion = Utils.findRequiredViewAsType(source, R.id.iv_image_question, "field 'ivImageQuestion'", ImageView.class);
    target.clquestionoption = Utils.findRequiredViewAsType(source, R.id.cl_question_option, "field 'clquestionoption'", ConstraintLayout.class);
    target.scrollView_question = Utils.findRequiredViewAsType(source, R.id.scrollView_question, "field 'scrollView_question'", ScrollView.class);
    // Looked up with the useraccount module's R class and no cast, so the field gets a plain View.
    target.view_line = Utils.findRequiredView(source, com.zenreren.useraccount.R.id.view_line, "field 'view_line'");
    target.cl_question_answer = Utils.findRequiredViewAsType(source, R.id.cl_question_answer, "field 'cl_question_answer'", ConstraintLayout.class);
  }

  /**
   * Subclasses that override unbind must call through to this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuestionBankBaseTestActivity target = this.target;
    // Guards against a second call, which would otherwise null the fields of a target that is no
    // longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call hit the check above.
    this.target = null;

    // Dropping the activity's references lets its views be collected after the layout is
    // discarded.
    target.tvAboutReturn = null;
    target.tvAboutTitle = null;
    target.clAboutTitle = null;
    target.tvContent = null;
    target.tvAnswer = null;
    target.tvExplain = null;
    target.tvCompleteProgress = null;
    target.tvCensus = null;
    target.tvAnswerType = null;
    target.tvShowFullScreen = null;
    target.tvLastQuestion = null;
    target.tvNextQuestion = null;
    target.tvFinishQuestion = null;
    target.tvShowAnswer = null;
    target.flexContent = null;
    target.sbQuestionNumber = null;
    target.webview = null;
    target.ivImageQuestion = null;
    target.clquestionoption = null;
    target.scrollView_question = null;
    target.view_line = null;
    target.cl_question_answer = null;

    // Each kept view loses its listener, which holds a reference to the activity, then the
    // reference itself is dropped.
    tvAboutReturnView.setOnClickListener(null);
    tvAboutReturnView = null;
    tvCompleteProgressView.setOnClickListener(null);
    tvCompleteProgressView = null;
    tvCensusView.setOnClickListener(null);
    tvCensusView = null;
    tvAnswerTypeView.setOnClickListener(null);
    tvAnswerTypeView = null;
    tvShowFullScreenView.setOnClickListener(null);
    tvShowFullScreenView = null;
    tvLastQuestionView.setOnClickListener(null);
    tvLastQuestionView = null;
    tvNextQuestionView.setOnClickListener(null);
    tvNextQuestionView = null;
    tvFinishQuestionView.setOnClickListener(null);
    tvFinishQuestionView = null;
    tvShowAnswerView.setOnClickListener(null);
    tvShowAnswerView = null;
    sbQuestionNumberView.setOnClickListener(null);
    sbQuestionNumberView = null;
  }
}
