/*
 * Binds the connect screen's views to ConnectActivity's fields through Butter Knife. Clicks on
 * five of them (the message, setting, scan-code and connect-password icons and the reconnect
 * button) go to the activity's onViewClicked. The constructor fills all 13 target fields and keeps
 * the five clickable views privately. unbind may be called once: it nulls those fields and
 * detaches the five listeners.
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

import com.allen.library.SuperButton;
import com.zenreren.useraccount.R;

public class ConnectActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the start of unbind depends on this.
     */
    private ConnectActivity target;

    /**
     * These five fields keep the clickable views so that unbind can remove their listeners.
     */
    private View view2131297136;
    private View view2131297187;
    private View view2131297175;
    private View view2131297085;
    private View view2131296511;

    /**
     * A missing id or a wrong view class makes Utils throw IllegalStateException with the
     * description text, which stops the binding part way through.
     */
    @UiThread
    public ConnectActivity_ViewBinding(ConnectActivity target, View source) {
        this.target = target;

        View view;
        target.tvTaskFollowTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_follow_title, "field 'tvTaskFollowTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
        target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
        view2131297136 = view;
        // Every listener suppresses rapid repeated clicks and passes the clicked view to
        // target.onViewClicked, which has to distinguish the five views itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
        target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        view2131297187 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.clTaskFollowTitle = Utils.findRequiredViewAsType(source, R.id.cl_task_follow_title, "field 'clTaskFollowTitle'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_scancode, "field 'ivScancode' and method 'onViewClicked'");
        target.ivScancode = Utils.castView(view, R.id.iv_scancode, "field 'ivScancode'", ImageView.class);
        view2131297175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // view_split is checked to be an ImageView rather than accepted as a generic View.
        target.viewSplit = Utils.findRequiredViewAsType(source, R.id.view_split, "field 'viewSplit'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_connect_password, "field 'ivConnectPassword' and method 'onViewClicked'");
        target.ivConnectPassword = Utils.castView(view, R.id.iv_connect_password, "field 'ivConnectPassword'", ImageView.class);
        view2131297085 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvConnectTips = Utils.findRequiredViewAsType(source, R.id.tv_connect_tips, "field 'tvConnectTips'", TextView.class);
        target.ivBottomBg = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bg, "field 'ivBottomBg'", ImageView.class);
        target.clMainConnect = Utils.findRequiredViewAsType(source, R.id.cl_main_connect, "field 'clMainConnect'", ConstraintLayout.class);
        target.ivhead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivhead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_reconnect, "field 'btnReconnect' and method 'onViewClicked'");
        // The view at btn_reconnect must be an instance of SuperButton from com.allen.library; any
        // other class fails the cast check.
        target.btnReconnect = Utils.castView(view, R.id.btn_reconnect, "field 'btnReconnect'", SuperButton.class);
        view2131296511 = view;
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
        // Taking target into a local and nulling the field first makes any second unbind throw
        // IllegalStateException.
        ConnectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTaskFollowTitle = null;
        target.ivMessage = null;
        target.ivSetting = null;
        target.clTaskFollowTitle = null;
        target.ivScancode = null;
        target.viewSplit = null;
        target.ivConnectPassword = null;
        target.tvConnectTips = null;
        target.ivBottomBg = null;
        target.clMainConnect = null;
        target.ivhead = null;
        target.tvName = null;
        target.btnReconnect = null;

        // Clearing each listener removes the view's path to the listener's captured activity
        // reference, and then the private field is released.
        view2131297136.setOnClickListener(null);
        view2131297136 = null;
        view2131297187.setOnClickListener(null);
        view2131297187 = null;
        view2131297175.setOnClickListener(null);
        view2131297175 = null;
        view2131297085.setOnClickListener(null);
        view2131297085 = null;
        view2131296511.setOnClickListener(null);
        view2131296511 = null;
    }
}
