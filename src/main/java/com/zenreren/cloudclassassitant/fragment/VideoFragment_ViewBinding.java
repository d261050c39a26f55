/*
 * Connects a VideoFragment to its inflated layout. The constructor finds four required views,
 * stores them in the fragment's fields and routes clicks on three of them to onViewClicked through
 * debounced listeners, and unbind reverses this once. A missing view, or one of the wrong type,
 * throws IllegalStateException during binding.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.useraccount.R;

public class VideoFragment_ViewBinding implements Unbinder {
    /**
     * Set until unbind runs; a null here makes a second unbind throw.
     */
    private VideoFragment target;

    /**
     * Held so that unbind can detach the three click listeners after the fragment's fields are
     * nulled, since each listener captures target.
     */
    private View tvMaterialReturnView;
    private View tvTitleView;
    private View tvScreenProjectionView;

    @UiThread
    public VideoFragment_ViewBinding(VideoFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, 2131298173, "field 'tvMaterialReturn' and method 'onViewClicked'");
        target.tvMaterialReturn = Utils.castView(view, 2131298173, "field 'tvMaterialReturn'", TextView.class);
        tvMaterialReturnView = view;
        // A quick double tap on any of these views reaches onViewClicked only once, because
        // DebouncingOnClickListener drops clicks until its reset is posted back on the main
        // thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        tvTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131298304, "field 'tvScreenProjection' and method 'onViewClicked'");
        target.tvScreenProjection = Utils.castView(view, 2131298304, "field 'tvScreenProjection'", TextView.class);
        tvScreenProjectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clAudioShowTitle = Utils.findRequiredViewAsType(source, 2131296595, "field 'clAudioShowTitle'", ConstraintLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields means a repeated call fails the null check
        // instead of running again.
        this.target = null;

        target.tvMaterialReturn = null;
        target.tvTitle = null;
        target.tvScreenProjection = null;
        target.clAudioShowTitle = null;

        // Removing the listeners lets these views let go of the captured fragment.
        tvMaterialReturnView.setOnClickListener(null);
        tvMaterialReturnView = null;
        tvTitleView.setOnClickListener(null);
        tvTitleView = null;
        tvScreenProjectionView.setOnClickListener(null);
        tvScreenProjectionView = null;
    }
}
