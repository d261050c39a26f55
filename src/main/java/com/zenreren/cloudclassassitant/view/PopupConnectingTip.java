/*
 * Shows a blocking connection tip whose icon spins until the popup goes away. Outside taps and the
 * back key do not close it, so the caller has to dismiss it. showPopupWindow starts an endless
 * rotation on the icon bound in onViewCreated, and onDismiss stops it. The popup scales in and out
 * from its centre.
 */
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
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class PopupConnectingTip extends BasePopupWindow {
    private String tip;
    private ImageView icon;

    public PopupConnectingTip(Context context, String tip) {
        super(context);
        this.tip = tip;
        // Because outside taps and back presses are both ignored, only an explicit dismiss call
        // closes the tip.
        setOutSideDismiss(false);
        setBackPressEnable(false);
        setContentView(R.layout.popup_connect_tip);
    }

    /**
     * icon is set in onViewCreated, so this must run after the view is bound.
     */
    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The icon rotates about its own centre (0.5 of its width and height), one full turn every
        // 2000 ms at constant speed, repeating without end. Each show starts a new animation.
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
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        icon = view.findViewById(R.id.iv);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Stops the endless rotation so it does not keep running after the popup closes.
        icon.clearAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();
    }
}
