/*
 * Binds CollegeMainActivityV4's six view fields from a source view by ID, using
 * Utils.findRequired* so a missing or wrongly typed view fails at bind time. It also wires the
 * return-home view's click to onViewClicked through a debouncing listener. unbind nulls every
 * bound field and removes the listener. It works once, and a second call throws.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.view.NoScrollViewPager;
import com.zenreren.cloudclassassitant.view.bottomView.BottomItem;
import com.zenreren.cloudclassassitant.view.bottomView.BottomViewLayout;

public class CollegeMainActivityV4_ViewBinding implements Unbinder {
    private CollegeMainActivityV4 target;

    private View returnHomeView;

    @UiThread
    public CollegeMainActivityV4_ViewBinding(final CollegeMainActivityV4 target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
        target.mBottomViewLayout = Utils.findRequiredViewAsType(source, R.id.mBottomViewLayout, "field 'mBottomViewLayout'", BottomViewLayout.class);
        // One lookup serves both the tvreturnHome field and the click binding.
        view = Utils.findRequiredView(source, R.id.tv_return_home, "field 'tvreturnHome' and method 'onViewClicked'");
        target.tvreturnHome = Utils.castView(view, R.id.tv_return_home, "field 'tvreturnHome'", TextView.class);
        // Kept so unbind can remove the click listener from the same view.
        returnHomeView = view;
        // ButterKnife's debouncing listener drops a click that follows another too quickly, so one
        // tap can't open two disconnect dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.tvConnectTip = Utils.findRequiredViewAsType(source, R.id.tv_connect_tip, "field 'tvConnectTip'", TextView.class);
        target.viewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'viewRecord'", BottomItem.class);
        target.viewProjection = Utils.findRequiredViewAsType(source, R.id.view_projection, "field 'viewProjection'", BottomItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollegeMainActivityV4 target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mBottomViewLayout = null;
        target.tvreturnHome = null;
        target.tvConnectTip = null;
        target.viewRecord = null;
        target.viewProjection = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        returnHomeView.setOnClickListener(null);
        returnHomeView = null;
    }
}
