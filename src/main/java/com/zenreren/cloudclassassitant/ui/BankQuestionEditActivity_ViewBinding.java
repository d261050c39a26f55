/*
 * Binds BankQuestionEditActivity's spinners, lists, labels, web view and refresh layout from the
 * source view, and wires three clickable views to the activity's onViewClicked(View). Each view is
 * looked up by id and checked against its expected type, so a layout that lacks an id or holds a
 * different widget class fails at bind time rather than later. unbind clears every bound field and
 * detaches the three click listeners; it can run only once per binder.
 */
package com.zenreren.cloudclassassitant.ui;

import android.view.View;
import android.webkit.WebView;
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
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.angmarch.views.NiceSpinner;

public class BankQuestionEditActivity_ViewBinding implements Unbinder {
  private BankQuestionEditActivity target;

  /**
   * These three references are kept only so unbind can detach the listeners; tv_about_return has
   * no field in the activity.
   */
  private View viewSelectCount;

  private View viewBeginQuestion;

  private View viewAboutReturn;

  @UiThread
  public BankQuestionEditActivity_ViewBinding(final BankQuestionEditActivity target, View source) {
    this.target = target;

    // view is reused as a scratch reference for each clickable view before it is also stored in
    // its field.
    View view;
    // findRequiredViewAsType combines the lookup and the cast; the string is the description used
    // in its error message.
    target.ns_edition = Utils.findRequiredViewAsType(source, R.id.ns_edition, "field 'ns_edition'", NiceSpinner.class);
    target.rvChapters = Utils.findRequiredViewAsType(source, R.id.rv_chapters, "field 'rvChapters'", RecyclerView.class);
    target.clChapter = Utils.findRequiredViewAsType(source, R.id.cl_chapter, "field 'clChapter'", ConstraintLayout.class);
    target.nsQuestionType = Utils.findRequiredViewAsType(source, R.id.ns_questionType, "field 'nsQuestionType'", NiceSpinner.class);
    target.nsTimeType = Utils.findRequiredViewAsType(source, R.id.ns_timeType, "field 'nsTimeType'", NiceSpinner.class);
    target.nsDifficultype = Utils.findRequiredViewAsType(source, R.id.ns_difficultype, "field 'nsDifficultype'", NiceSpinner.class);
    target.rvQuestionContent = Utils.findRequiredViewAsType(source, R.id.rv_questionContent, "field 'rvQuestionContent'", RecyclerView.class);
    target.tvChapterEmpty = Utils.findRequiredViewAsType(source, R.id.tv_chapter_empty, "field 'tvChapterEmpty'", TextView.class);
    target.tvQuestionEmpty = Utils.findRequiredViewAsType(source, R.id.tv_question_empty, "field 'tvQuestionEmpty'", TextView.class);
    target.srlQuestion = Utils.findRequiredViewAsType(source, R.id.srl_question, "field 'srlQuestion'", SmartRefreshLayout.class);
    // The field and the click listener share one lookup, so the view is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_select_count, "field 'tvSelectCount' and method 'onViewClicked'");
    target.tvSelectCount = Utils.castView(view, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
    viewSelectCount = view;
    // All three clickable views call the same onViewClicked and pass the clicked view, so the
    // activity can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rgAnswerType = Utils.findRequiredViewAsType(source, R.id.rg_answer_type, "field 'rgAnswerType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_begin_question, "field 'tvBeginQuestion' and method 'onViewClicked'");
    target.tvBeginQuestion = Utils.castView(view, R.id.tv_begin_question, "field 'tvBeginQuestion'", TextView.class);
    viewBeginQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    target.clAboutTitle = Utils.findRequiredViewAsType(source, R.id.cl_about_title, "field 'clAboutTitle'", ConstraintLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.tvTeachingMaterail = Utils.findRequiredViewAsType(source, R.id.tv_teaching_materail, "field 'tvTeachingMaterail'", TextView.class);
    target.tvSwitchTeachingMaterail = Utils.findRequiredViewAsType(source, R.id.tv_switch_teaching_materail, "field 'tvSwitchTeachingMaterail'", TextView.class);
    target.tvquestiontype = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvquestiontype'", TextView.class);
    target.tvtimetype = Utils.findRequiredViewAsType(source, R.id.tv_time_type, "field 'tvtimetype'", TextView.class);
    target.tvdifficulty_type = Utils.findRequiredViewAsType(source, R.id.tv_difficulty_type, "field 'tvdifficulty_type'", TextView.class);
    target.tvChapterPack = Utils.findRequiredViewAsType(source, R.id.tv_chapter_pack, "field 'tvChapterPack'", TextView.class);
    target.clChapters = Utils.findRequiredViewAsType(source, R.id.cl_chapters, "field 'clChapters'", ConstraintLayout.class);
    target.tvChapteropen = Utils.findRequiredViewAsType(source, R.id.tv_chapter_open, "field 'tvChapteropen'", TextView.class);
    // This view is only a click target: the description names no field, and nothing is stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.tv_about_return, "method 'onViewClicked'");
    viewAboutReturn = view;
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
    BankQuestionEditActivity target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references once unbinding is done.
    target.ns_edition = null;
    target.rvChapters = null;
    target.clChapter = null;
    target.nsQuestionType = null;
    target.nsTimeType = null;
    target.nsDifficultype = null;
    target.rvQuestionContent = null;
    target.tvChapterEmpty = null;
    target.tvQuestionEmpty = null;
    target.srlQuestion = null;
    target.tvSelectCount = null;
    target.rgAnswerType = null;
    target.tvBeginQuestion = null;
    target.emptyView = null;
    target.clAboutTitle = null;
    target.webview = null;
    target.tvTeachingMaterail = null;
    target.tvSwitchTeachingMaterail = null;
    target.tvquestiontype = null;
    target.tvtimetype = null;
    target.tvdifficulty_type = null;
    target.tvChapterPack = null;
    target.clChapters = null;
    target.tvChapteropen = null;

    // Listeners are removed from the views themselves, since each anonymous listener holds the
    // activity as target.
    viewSelectCount.setOnClickListener(null);
    viewSelectCount = null;
    viewBeginQuestion.setOnClickListener(null);
    viewBeginQuestion = null;
    viewAboutReturn.setOnClickListener(null);
    viewAboutReturn = null;
  }
}
