/*
 * Connects MainAssistantActivity's fields to views found in a given root view and sends clicks on
 * eight of them to the activity's single onViewClicked handler. The constructor looks up each
 * required view, casts it to the field's type and stores it on the target. For clickable views it
 * also keeps its own reference so the listener can be removed later. unbind reverses all of this:
 * it clears the target's view fields and detaches each listener, and it may run only once per
 * binding.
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
import com.zenreren.cloudclassassitant.view.DrawableTextView;

/**
 * Implements ButterKnife's Unbinder so the owner can release every binding through a single unbind
 * call.
 */
public class MainAssistantActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs and null afterwards, which is how unbind detects a second call.
   */
  private MainAssistantActivity target;

  /**
   * These view references exist only for the clickable views, because unbind needs them to clear
   * listeners after the target's fields have been set to null.
   */
  private View viewTvDisconnectPc;

  private View viewIvMessage;

  private View viewTvScreenProjection;

  private View viewIvSetting;

  private View viewIvReturnHome;

  private View viewTvMainTakephoto;

  private View viewTvMainCourseware;

  private View viewTvMainWhiteboard;

  /**
   * Must run on the UI thread. Any listed id missing from source throws IllegalStateException
   * naming the field from its description string, and a view of the wrong class fails the cast, so
   * the layout must contain every id below with a matching type.
   */
  @UiThread
  public MainAssistantActivity_ViewBinding(MainAssistantActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched untyped first, so the same View can be cast into the field and
    // also kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.tv_disconnect_pc, "field 'tvDisconnectPc' and method 'onViewClicked'");
    target.tvDisconnectPc = Utils.castView(view, R.id.tv_disconnect_pc, "field 'tvDisconnectPc'", TextView.class);
    viewTvDisconnectPc = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap calls onViewClicked once. Each handler passes the
    // tapped view so onViewClicked can tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and cast in one step, and this binding keeps no
    // reference to them.
    target.tvConnectedRoom = Utils.findRequiredViewAsType(source, R.id.tv_connected_room, "field 'tvConnectedRoom'", TextView.class);
    target.tvTaskFollowTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_follow_title, "field 'tvTaskFollowTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    viewIvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_screen_projection, "field 'tvScreenProjection' and method 'onViewClicked'");
    target.tvScreenProjection = Utils.castView(view, R.id.tv_screen_projection, "field 'tvScreenProjection'", TextView.class);
    viewTvScreenProjection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clTaskFollowTitle = Utils.findRequiredViewAsType(source, R.id.cl_task_follow_title, "field 'clTaskFollowTitle'", ConstraintLayout.class);
    target.tvpcassistanttip = Utils.findRequiredViewAsType(source, R.id.tv_pcassistanttip, "field 'tvpcassistanttip'", TextView.class);
    target.tvTempTip = Utils.findRequiredViewAsType(source, R.id.tv_temp_tip, "field 'tvTempTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_return_home, "field 'ivReturnHome' and method 'onViewClicked'");
    target.ivReturnHome = Utils.castView(view, R.id.iv_return_home, "field 'ivReturnHome'", ImageView.class);
    viewIvReturnHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAssistantBg = Utils.findRequiredViewAsType(source, R.id.iv_assistant_bg, "field 'ivAssistantBg'", ImageView.class);
    target.clPcAssistantRoot = Utils.findRequiredViewAsType(source, R.id.cl_pc_assistant_root, "field 'clPcAssistantRoot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_main_takephoto, "field 'tvMainTakephoto' and method 'onViewClicked'");
    // These three views are cast to DrawableTextView, so the layout must use that class for these
    // ids or binding fails.
    target.tvMainTakephoto = Utils.castView(view, R.id.tv_main_takephoto, "field 'tvMainTakephoto'", DrawableTextView.class);
    viewTvMainTakephoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_courseware, "field 'tvMainCourseware' and method 'onViewClicked'");
    target.tvMainCourseware = Utils.castView(view, R.id.tv_main_courseware, "field 'tvMainCourseware'", DrawableTextView.class);
    viewTvMainCourseware = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_whiteboard, "field 'tvMainWhiteboard' and method 'onViewClicked'");
    target.tvMainWhiteboard = Utils.castView(view, R.id.tv_main_whiteboard, "field 'tvMainWhiteboard'", DrawableTextView.class);
    viewTvMainWhiteboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvMainHomework is bound without a listener, so clicks on it do not reach onViewClicked
    // through this binding.
    target.tvMainHomework = Utils.findRequiredViewAsType(source, R.id.tv_main_homework, "field 'tvMainHomework'", TextView.class);
    target.clMainTools = Utils.findRequiredViewAsType(source, R.id.cl_main_tools, "field 'clMainTools'", ConstraintLayout.class);
  }

  /**
   * A second call throws because target is nulled on the first. Subclasses that override this must
   * call super, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainAssistantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields are cleared, so a repeated call fails at the check above
    // instead of touching the views again.
    this.target = null;

    target.tvDisconnectPc = null;
    target.tvConnectedRoom = null;
    target.tvTaskFollowTitle = null;
    target.ivMessage = null;
    target.tvScreenProjection = null;
    target.ivSetting = null;
    target.clTaskFollowTitle = null;
    target.tvpcassistanttip = null;
    target.tvTempTip = null;
    target.ivReturnHome = null;
    target.ivAssistantBg = null;
    target.clPcAssistantRoot = null;
    target.tvMainTakephoto = null;
    target.tvMainCourseware = null;
    target.tvMainWhiteboard = null;
    target.tvMainHomework = null;
    target.clMainTools = null;

    // Removing listeners drops the anonymous handlers, which capture the target activity, so these
    // views no longer hold a reference to it.
    viewTvDisconnectPc.setOnClickListener(null);
    viewTvDisconnectPc = null;
    viewIvMessage.setOnClickListener(null);
    viewIvMessage = null;
    viewTvScreenProjection.setOnClickListener(null);
    viewTvScreenProjection = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvReturnHome.setOnClickListener(null);
    viewIvReturnHome = null;
    viewTvMainTakephoto.setOnClickListener(null);
    viewTvMainTakephoto = null;
    viewTvMainCourseware.setOnClickListener(null);
    viewTvMainCourseware = null;
    viewTvMainWhiteboard.setOnClickListener(null);
    viewTvMainWhiteboard = null;
  }
}
