/*
 * Binds the question-test activity's layout to its fields and wires ten of the views to its
 * onViewClicked method, using Butter Knife's Unbinder contract. The constructor looks up every
 * view in the given source view and stores each one on the target. For each clickable view it also
 * keeps a private reference, so unbind can later detach that view's listener. unbind must run
 * after construction and at most once: it clears the 22 target fields and the ten listeners, and a
 * second call throws. Both methods are annotated for the main thread.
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
import com.zenreren.useraccount.R;

public class ClassQuestionCollegeBaseTestActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private ClassQuestionCollegeBaseTestActivity target;

    /**
     * Each field named view followed by digits holds one clickable view found in the constructor,
     * so unbind can remove its listener without looking the view up again.
     */
    private View view2131297977;
    private View view2131298064;
    private View view2131298034;
    private View view2131298003;
    private View view2131298323;
    private View view2131298150;
    private View view2131298190;
    private View view2131298112;
    private View view2131298322;
    private View view2131298246;

    /**
     * Every lookup runs immediately. If an id is missing from source, or a view is not of the
     * stated class, Butter Knife's Utils throws IllegalStateException with the field named in the
     * description string, and the target is left partly bound.
     */
    @UiThread
    public ClassQuestionCollegeBaseTestActivity_ViewBinding(ClassQuestionCollegeBaseTestActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view: it holds the view between lookup, cast,
        // storage in the private field and listener setup.
        View view;
        // A clickable view is looked up once as a plain View and then type-checked by castView.
        // The same object therefore ends up in both the target field and the private field that
        // unbind clears.
        view = Utils.findRequiredView(source, R.id.tv_about_return, "field 'tvAboutReturn' and method 'onViewClicked'");
        target.tvAboutReturn = Utils.castView(view, R.id.tv_about_return, "field 'tvAboutReturn'", TextView.class);
        view2131297977 = view;
        // Each listener extends DebouncingOnClickListener, which suppresses rapid repeated clicks
        // before calling doClick. Every handler passes the clicked view to the same
        // target.onViewClicked, so that method is what must tell the ten views apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and type-checked in one call and are not kept
        // here, because unbind only needs to null their target fields.
        target.tvAboutTitle = Utils.findRequiredViewAsType(source, R.id.tv_about_title, "field 'tvAboutTitle'", TextView.class);
        target.clAboutTitle = Utils.findRequiredViewAsType(source, R.id.cl_about_title, "field 'clAboutTitle'", ConstraintLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_complete_progress, "field 'tvCompleteProgress' and method 'onViewClicked'");
        target.tvCompleteProgress = Utils.castView(view, R.id.tv_complete_progress, "field 'tvCompleteProgress'", TextView.class);
        view2131298064 = view;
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
        view = Utils.findRequiredView(source, R.id.tv_answer_type, "field 'tvAnswerType' and method 'onViewClicked'");
        target.tvAnswerType = Utils.castView(view, R.id.tv_answer_type, "field 'tvAnswerType'", TextView.class);
        view2131298003 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_show_full_screen, "field 'tvShowFullScreen' and method 'onViewClicked'");
        target.tvShowFullScreen = Utils.castView(view, R.id.tv_show_full_screen, "field 'tvShowFullScreen'", TextView.class);
        view2131298323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_last_question, "field 'tvLastQuestion' and method 'onViewClicked'");
        target.tvLastQuestion = Utils.castView(view, R.id.tv_last_question, "field 'tvLastQuestion'", TextView.class);
        view2131298150 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next_question, "field 'tvNextQuestion' and method 'onViewClicked'");
        target.tvNextQuestion = Utils.castView(view, R.id.tv_next_question, "field 'tvNextQuestion'", TextView.class);
        view2131298190 = view;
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
        view = Utils.findRequiredView(source, R.id.tv_show_answer, "field 'tvShowAnswer' and method 'onViewClicked'");
        target.tvShowAnswer = Utils.castView(view, R.id.tv_show_answer, "field 'tvShowAnswer'", TextView.class);
        view2131298322 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flexContent = Utils.findRequiredViewAsType(source, R.id.flex_content, "field 'flexContent'", FlexboxLayout.class);
        view = Utils.findRequiredView(source, R.id.sb_questionNumber, "field 'sbQuestionNumber' and method 'onViewClicked'");
        target.sbQuestionNumber = Utils.castView(view, R.id.sb_questionNumber, "field 'sbQuestionNumber'", TextView.class);
        view2131298246 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The web view, image, option and answer containers and the scroll view are only stored on
        // the target; this class sets no listeners on them.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.ivImageQuestion = Utils.findRequiredViewAsType(source, R.id.iv_image_question, "field 'ivImageQuestion'", ImageView.class);
        target.clquestionoption = Utils.findRequiredViewAsType(source, R.id.cl_question_option, "field 'clquestionoption'", ConstraintLayout.class);
        target.scrollView_question = Utils.findRequiredViewAsType(source, R.id.scrollView_question, "field 'scrollView_question'", ScrollView.class);
        // findRequiredView returns a plain View, so no type check is made for view_line.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.cl_question_answer = Utils.findRequiredViewAsType(source, R.id.cl_question_answer, "field 'cl_question_answer'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field before any clearing means a second
        // unbind call fails the null check and throws instead of clearing twice.
        ClassQuestionCollegeBaseTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the view tree be collected even while the
        // activity object is still referenced. Any later method call through one of these fields
        // throws NullPointerException.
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

        // Removing each listener breaks the chain from the view to the anonymous listener, which
        // captures the activity; the private field is then cleared as well. This relies on the
        // constructor having completed, since that is where these fields are assigned.
        view2131297977.setOnClickListener(null);
        view2131297977 = null;
        view2131298064.setOnClickListener(null);
        view2131298064 = null;
        view2131298034.setOnClickListener(null);
        view2131298034 = null;
        view2131298003.setOnClickListener(null);
        view2131298003 = null;
        view2131298323.setOnClickListener(null);
        view2131298323 = null;
        view2131298150.setOnClickListener(null);
        view2131298150 = null;
        view2131298190.setOnClickListener(null);
        view2131298190 = null;
        view2131298112.setOnClickListener(null);
        view2131298112 = null;
        view2131298322.setOnClickListener(null);
        view2131298322 = null;
        view2131298246.setOnClickListener(null);
        view2131298246 = null;
    }
}
