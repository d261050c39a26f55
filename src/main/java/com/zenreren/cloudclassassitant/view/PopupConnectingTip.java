package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.b_2;
import razerdp.util.animation.e_2;

/**
 * Spinner tip. The icon turns while the popup is shown and stops when it is dismissed.
 */
public class PopupConnectingTip extends BasePopupWindow {
    private String tip;
    private ImageView icon;

    public PopupConnectingTip(Context context, String tip) {
        super(context);
        this.tip = tip;
        o0(false);
        T(false);
        Z(R.layout.popup_connect_tip);
    }

    /**
     * icon is set in M, so this must run after the view is bound.
     */
    @Override
    public void A0() {
        super.A0();
        // Turns about the icon's own centre, one turn per 2000 ms, linear and endless.
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF
                , 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setStartOffset(10);
        icon.startAnimation(animation);
    }

    @Override
    public void M(@NonNull View view) {
        super.M(view);
        icon = view.findViewById(R.id.iv);
    }

    @Override
    protected Animation v() {
        return b_2.a().b(e_2.x).d();
    }

    /**
     * Clears the endless rotation so it does not keep running after the popup closes.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        icon.clearAnimation();
    }

    @Override
    protected Animation z() {
        return b_2.a().b(e_2.x).f();
    }
}
