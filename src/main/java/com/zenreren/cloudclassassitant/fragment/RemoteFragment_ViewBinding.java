/*
 * Connects a RemoteFragment to its inflated layout. The constructor looks up seventeen views in
 * source, casts each to its declared type and stores it in the fragment's fields. Eight of those
 * views get a debounced click listener that forwards to the fragment's single onViewClicked
 * handler, which has to tell them apart by view id. The constructor runs on the UI thread after
 * inflation, and unbind runs once when the view goes away, clearing both the fields and the
 * listeners.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cloudclassassitant.view.TPView;
import com.zenreren.useraccount.R;

public class RemoteFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it becomes null in unbind, which is how a second unbind call is
     * detected.
     */
    private RemoteFragment target;

    /**
     * These eight views are kept apart from the fragment's fields so that unbind can still reach
     * them after nulling those fields; each one holds a listener that references the fragment.
     */
    private View tvMaterialReturnView;
    private View tvSwitchMaterialView;
    private View tvPenView;
    private View tvEraseView;
    private View tvRevokeView;
    private View tvBrushClearView;
    private View tvUnrevokeView;
    private View ivToolView;

    @UiThread
    public RemoteFragment_ViewBinding(RemoteFragment target, View source) {
        this.target = target;

        target.flContainer = Utils.findRequiredViewAsType(source, 2131296907, "field 'flContainer'", FrameLayout.class);
        // Reused for each clickable view: the view is found once, cast into the fragment field,
        // remembered in the matching private field and then given a listener.
        View view;
        view = Utils.findRequiredView(source, 2131298173, "field 'tvMaterialReturn' and method 'onViewClicked'");
        target.tvMaterialReturn = Utils.castView(view, 2131298173, "field 'tvMaterialReturn'", TextView.class);
        tvMaterialReturnView = view;
        // DebouncingOnClickListener drops clicks until its reset is posted back on the main
        // thread, so a quick double tap calls onViewClicked only once. That flag is shared by
        // every debounced view, so taps on two different views in the same window also give one
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNoSupport = Utils.findRequiredViewAsType(source, 2131298196, "field 'tvNoSupport'", TextView.class);
        view = Utils.findRequiredView(source, 2131298350, "field 'tvSwitchMaterial' and method 'onViewClicked'");
        target.tvSwitchMaterial = Utils.castView(view, 2131298350, "field 'tvSwitchMaterial'", TextView.class);
        tvSwitchMaterialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tpview = Utils.findRequiredViewAsType(source, 2131297936, "field 'tpview'", TPView.class);
        target.clMaterialShowTitle = Utils.findRequiredViewAsType(source, 2131296621, "field 'clMaterialShowTitle'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, 2131298210, "field 'tvPen' and method 'onViewClicked'");
        target.tvPen = Utils.castView(view, 2131298210, "field 'tvPen'", TextView.class);
        tvPenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131298101, "field 'tvErase' and method 'onViewClicked'");
        target.tvErase = Utils.castView(view, 2131298101, "field 'tvErase'", TextView.class);
        tvEraseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131298285, "field 'tvRevoke' and method 'onViewClicked'");
        target.tvRevoke = Utils.castView(view, 2131298285, "field 'tvRevoke'", TextView.class);
        tvRevokeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131298031, "field 'tvBrushClear' and method 'onViewClicked'");
        target.tvBrushClear = Utils.castView(view, 2131298031, "field 'tvBrushClear'", TextView.class);
        tvBrushClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131298386, "field 'tvUnrevoke' and method 'onViewClicked'");
        target.tvUnrevoke = Utils.castView(view, 2131298386, "field 'tvUnrevoke'", TextView.class);
        tvUnrevokeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131297204, "field 'ivTool' and method 'onViewClicked'");
        target.ivTool = Utils.castView(view, 2131297204, "field 'ivTool'", ImageView.class);
        ivToolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The remaining views get fields only and no click handling.
        target.clPenTool = Utils.findRequiredViewAsType(source, 2131296663, "field 'clPenTool'", ConstraintLayout.class);
        target.clmaterialroot = Utils.findRequiredViewAsType(source, 2131296620, "field 'clmaterialroot'", ConstraintLayout.class);
        target.clremoteTools = Utils.findRequiredViewAsType(source, 2131296649, "field 'clremoteTools'", ConstraintLayout.class);
        target.ivProjection = Utils.findRequiredViewAsType(source, 2131297138, "field 'ivProjection'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies target into a local and nulls the field first, so a repeated call hits the null
        // check and throws instead of working on fields that are already cleared.
        RemoteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once all seventeen fields are null the fragment drops its view references, and any later
        // use of them in the fragment throws NullPointerException.
        target.flContainer = null;
        target.tvMaterialReturn = null;
        target.tvTitle = null;
        target.tvNoSupport = null;
        target.tvSwitchMaterial = null;
        target.tpview = null;
        target.clMaterialShowTitle = null;
        target.tvPen = null;
        target.tvErase = null;
        target.tvRevoke = null;
        target.tvBrushClear = null;
        target.tvUnrevoke = null;
        target.ivTool = null;
        target.clPenTool = null;
        target.clmaterialroot = null;
        target.clremoteTools = null;
        target.ivProjection = null;

        // Listeners are removed before the private references are dropped, because each anonymous
        // listener captures target and would otherwise keep the fragment reachable from its view.
        tvMaterialReturnView.setOnClickListener(null);
        tvMaterialReturnView = null;
        tvSwitchMaterialView.setOnClickListener(null);
        tvSwitchMaterialView = null;
        tvPenView.setOnClickListener(null);
        tvPenView = null;
        tvEraseView.setOnClickListener(null);
        tvEraseView = null;
        tvRevokeView.setOnClickListener(null);
        tvRevokeView = null;
        tvBrushClearView.setOnClickListener(null);
        tvBrushClearView = null;
        tvUnrevokeView.setOnClickListener(null);
        tvUnrevokeView = null;
        ivToolView.setOnClickListener(null);
        ivToolView = null;
    }
}
