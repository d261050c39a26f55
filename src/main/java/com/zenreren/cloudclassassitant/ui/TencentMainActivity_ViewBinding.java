/*
 * Binds TencentMainActivity's layout to the activity's fields. The constructor, marked for the UI
 * thread, looks up each view by id and checks its type. Ten of the views get a debouncing click
 * listener that passes the clicked view to the single onViewClicked(View), so the activity must
 * tell them apart by id. The other five are only assigned. unbind clears all sixteen activity
 * fields and detaches the ten listeners, and it may run only once.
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

public class TencentMainActivity_ViewBinding implements Unbinder {
  private TencentMainActivity target;

  /**
   * Each private view field mirrors one clickable activity field, so unbind can detach the
   * listener after the activity's references are nulled.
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

  @UiThread
  public TencentMainActivity_ViewBinding(final TencentMainActivity target, View source) {
    this.target = target;

    View view;
    // Each find-and-cast pair throws if the id is absent from the layout or the view is not the
    // expected class, so a layout change shows up here at bind time.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    viewIvMessage = view;
    // Every listener forwards the clicked view itself. Repeated rapid taps are filtered by the
    // debouncing base class before they reach the activity.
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
    view = Utils.findRequiredView(source, R.id.iv_scancode, "field 'ivScancode' and method 'onViewClicked'");
    target.ivScancode = Utils.castView(view, R.id.iv_scancode, "field 'ivScancode'", ImageView.class);
    viewIvScancode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views get no click handling; they are only looked up and cast in one step.
    target.clMainTools = Utils.findRequiredViewAsType(source, R.id.cl_main_tools, "field 'clMainTools'", ConstraintLayout.class);
    target.tvTaskFollowTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_follow_title, "field 'tvTaskFollowTitle'", TextView.class);
    target.clTaskFollowTitle = Utils.findRequiredViewAsType(source, R.id.cl_task_follow_title, "field 'clTaskFollowTitle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_main_takephoto, "field 'tvMainTakephoto' and method 'onViewClicked'");
    // These fields are typed as DrawableTextView, so the layout must use that class for these ids,
    // not a plain TextView.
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
    // The connected-room label and the split image are display-only, so they get no listener.
    target.tvConnectedRoom = Utils.findRequiredViewAsType(source, R.id.tv_connected_room, "field 'tvConnectedRoom'", TextView.class);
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
    // The last lookup has no listener; after it every field the activity uses is non-null, unless
    // a missing view has already thrown.
    target.clMainConnect = Utils.findRequiredViewAsType(source, R.id.cl_main_connect, "field 'clMainConnect'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken because this.target is cleared before the fields are nulled; a second
    // call finds null and throws.
    TencentMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views after unbinding.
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

    // Listeners are detached through the saved views rather than through the activity's fields,
    // which are already null at this point.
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
  }
}
