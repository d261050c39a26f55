/*
 * Connects MainActivity's fields to the views in an inflated layout and sends their clicks to one
 * handler. The constructor looks up each view by id in the source view, casts it to the field's
 * type and stores it on the target. For eleven of the views it also installs a debouncing click
 * listener that calls target.onViewClicked. unbind reverses this: it clears every field it set and
 * detaches those listeners. It may run only once per instance.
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
 * A ButterKnife Unbinder, so callers can release the bindings through the Unbinder interface
 * without knowing the activity type.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses null to detect that bindings are
   * already cleared.
   */
  private MainActivity target;

  /**
   * Each view* field keeps the clicked view so unbind can remove its listener after the matching
   * target field has been nulled.
   */
  private View viewIvMessage;

  private View viewIvSetting;

  private View viewIvScancode;

  private View viewTvMainTakephoto;

  private View viewTvMainCourseware;

  private View viewTvMainWhiteboard;

  private View viewTvMainHomework;

  private View viewTvScreenProjection;

  private View viewTvDisconnectPc;

  private View viewIvConnectPassword;

  private View viewIvReturnHome;

  /**
   * Must run on the UI thread. Any missing id or wrong view type throws during construction, so a
   * partly bound target means the activity is unusable.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method in this description if
    // the id is absent from source. That error is easier to trace than a later
    // NullPointerException.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws with the field description on
    // mismatch rather than a bare ClassCastException.
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    viewIvMessage = view;
    // DebouncingOnClickListener filters repeat taps in quick succession, so a double tap does not
    // trigger onViewClicked twice. The anonymous class captures the final target, which is why
    // unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view shares this one handler, so onViewClicked has to tell them apart by
        // the passed view's id.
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
    view = Utils.findRequiredView(source, R.id.iv_scancode, "field 'ivScancode' and method 'onViewClicked'");
    target.ivScancode = Utils.castView(view, R.id.iv_scancode, "field 'ivScancode'", ImageView.class);
    viewIvScancode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks are looked up and typed in one step, and no reference to them is
    // kept here.
    target.clMainTools = Utils.findRequiredViewAsType(source, R.id.cl_main_tools, "field 'clMainTools'", ConstraintLayout.class);
    target.tvTaskFollowTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_follow_title, "field 'tvTaskFollowTitle'", TextView.class);
    target.clTaskFollowTitle = Utils.findRequiredViewAsType(source, R.id.cl_task_follow_title, "field 'clTaskFollowTitle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_main_takephoto, "field 'tvMainTakephoto' and method 'onViewClicked'");
    // The layout element at this id must be a DrawableTextView, or binding fails here.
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
    // Cast only as TextView, so the layout may use any TextView subclass for this id.
    target.tvMainWhiteboard = Utils.castView(view, R.id.tv_main_whiteboard, "field 'tvMainWhiteboard'", TextView.class);
    viewTvMainWhiteboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_homework, "field 'tvMainHomework' and method 'onViewClicked'");
    target.tvMainHomework = Utils.castView(view, R.id.tv_main_homework, "field 'tvMainHomework'", TextView.class);
    viewTvMainHomework = view;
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
    view = Utils.findRequiredView(source, R.id.tv_disconnect_pc, "field 'tvDisconnectPc' and method 'onViewClicked'");
    target.tvDisconnectPc = Utils.castView(view, R.id.tv_disconnect_pc, "field 'tvDisconnectPc'", TextView.class);
    viewTvDisconnectPc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvConnectedRoom = Utils.findRequiredViewAsType(source, R.id.tv_connected_room, "field 'tvConnectedRoom'", TextView.class);
    // Despite the split name, the layout element must be an ImageView for this cast to pass.
    target.viewSplit = Utils.findRequiredViewAsType(source, R.id.view_split, "field 'viewSplit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_connect_password, "field 'ivConnectPassword' and method 'onViewClicked'");
    target.ivConnectPassword = Utils.castView(view, R.id.iv_connect_password, "field 'ivConnectPassword'", ImageView.class);
    viewIvConnectPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clMainConnect = Utils.findRequiredViewAsType(source, R.id.cl_main_connect, "field 'clMainConnect'", ConstraintLayout.class);
    target.clpcassistantroot = Utils.findRequiredViewAsType(source, R.id.cl_pcassistant_root, "field 'clpcassistantroot'", ConstraintLayout.class);
    target.tvpcassistanttip = Utils.findRequiredViewAsType(source, R.id.tv_pcassistant_tip, "field 'tvpcassistanttip'", TextView.class);
    // The description string still names the field ivreturnhome. It must match the actual field so
    // error messages point to the right member.
    view = Utils.findRequiredView(source, R.id.iv_returnhome, "field 'ivreturnhome' and method 'onViewClicked'");
    target.ivreturnhome = Utils.castView(view, R.id.iv_returnhome, "field 'ivreturnhome'", ImageView.class);
    viewIvReturnHome = view;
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
    // Copies target to a local before clearing the field, so the view fields can still be nulled
    // on that reference below.
    MainActivity target = this.target;
    // A second unbind call on the same instance ends here with an exception instead of touching
    // already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so an exception later in this method still leaves the
    // binding marked as released.
    this.target = null;

    // Nulls all nineteen bound fields so the activity no longer holds views from this layout. Code
    // that reads them after unbind sees null.
    target.ivMessage = null;
    target.ivSetting = null;
    target.ivScancode = null;
    target.clMainTools = null;
    target.tvTaskFollowTitle = null;
    target.clTaskFollowTitle = null;
    target.tvMainTakephoto = null;
    target.tvMainCourseware = null;
    target.tvMainWhiteboard = null;
    target.tvMainHomework = null;
    target.tvScreenProjection = null;
    target.tvDisconnectPc = null;
    target.tvConnectedRoom = null;
    target.viewSplit = null;
    target.ivConnectPassword = null;
    target.clMainConnect = null;
    target.clpcassistantroot = null;
    target.tvpcassistanttip = null;
    target.ivreturnhome = null;

    // Removing each listener breaks the link from view to listener to activity. This must follow
    // the field loop above, because these view references are themselves only cleared here.
    viewIvMessage.setOnClickListener(null);
    viewIvMessage = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvScancode.setOnClickListener(null);
    viewIvScancode = null;
    viewTvMainTakephoto.setOnClickListener(null);
    viewTvMainTakephoto = null;
    viewTvMainCourseware.setOnClickListener(null);
    viewTvMainCourseware = null;
    viewTvMainWhiteboard.setOnClickListener(null);
    viewTvMainWhiteboard = null;
    viewTvMainHomework.setOnClickListener(null);
    viewTvMainHomework = null;
    viewTvScreenProjection.setOnClickListener(null);
    viewTvScreenProjection = null;
    viewTvDisconnectPc.setOnClickListener(null);
    viewTvDisconnectPc = null;
    viewIvConnectPassword.setOnClickListener(null);
    viewIvConnectPassword = null;
    viewIvReturnHome.setOnClickListener(null);
    viewIvReturnHome = null;
  }
}
