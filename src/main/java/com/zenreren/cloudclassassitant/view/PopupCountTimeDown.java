/*
 * Plays the frame animation set as an image's background and closes the popup five seconds after
 * the view is created. Outside taps do not dismiss it.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.R;

import org.jetbrains.annotations.NotNull;

import razerdp.basepopup.BasePopupWindow;

public class PopupCountTimeDown extends BasePopupWindow {
    private ImageView frameView;
    private AnimationDrawable frameAnimation;

    public PopupCountTimeDown(Context context) {
        super(context);
        setContentView(R.layout.popup_countdown);
        setOutSideDismiss(false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view) {
        super.onViewCreated(view);
        frameView = (ImageView) view.findViewById(R.id.img);
        // The layout must give this image an AnimationDrawable background, otherwise this cast
        // fails.
        frameAnimation = (AnimationDrawable) frameView.getBackground();
        frameAnimation.start();
        // After 5000 ms the frames stop and the popup dismisses itself, so callers do not need to
        // close it.
        frameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameAnimation.stop();
                dismiss();
            }
        }, 5000);
    }
}
