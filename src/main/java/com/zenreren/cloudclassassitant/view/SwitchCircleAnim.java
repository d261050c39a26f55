/*
 * A switch-style control built from an inflated layout holding a rotatable image and a text label,
 * whose first text comes from the first attribute of the SwitchCircleItem styleable. start gives
 * the label its on look, spins the image once for two seconds and then hides it. setFocusState
 * applies the same on look without any animation. stop cancels a spin still in progress, hides the
 * image and restores the off look, with the label coloured #5dfdff.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.AppLog;

import com.zenreren.useraccount.R;

public class SwitchCircleAnim extends FrameLayout {
    private ImageView rlLotAnim;
    private TextView tvContent;

    /**
     * Every constructor calls init. rlLotAnim and tvContent are assigned only
     * there, and every public method uses them.
     */
    public SwitchCircleAnim(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public SwitchCircleAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        // Index 0 is the first attribute declared in SwitchCircleItem. When the XML does not set
        // it, getString returns null and TextView shows an empty label.
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                com.zenreren.cloudclassassitant.R.styleable.SwitchCircleItem);

        String label = tArray.getString(0);

        // The TypedArray must be recycled once it has been read, and it is not touched after this
        // line.
        tArray.recycle();

        // Inflated with no parent, so the root's XML layout_ attributes are dropped and addView
        // gives the root this FrameLayout's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_anim_switch, null, false);

        addView(view);

        rlLotAnim = view.findViewById(R.id.rl_lot_anim);
        tvContent = view.findViewById(R.id.tv_content);


        tvContent.setText(label);


    }

    public SwitchCircleAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public void setFocusState(String openText) {
        tvContent.setText(openText);
        tvContent.setBackgroundResource(R.drawable.switch_text_on_bg);
        tvContent.setTextColor(tvContent.getResources().getColor(R.color.white));
    }

    public void start(String openText) {
        tvContent.setText(openText);
        tvContent.setBackgroundResource(R.drawable.switch_text_on_bg);
        tvContent.setTextColor(tvContent.getResources().getColor(R.color.white));

        rlLotAnim.setVisibility(VISIBLE);
        // The pivot sits at half the image's own width and height, so the image makes one full
        // 360-degree turn about its centre. No repeat count is set, so it runs only once.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000);

        rlLotAnim.startAnimation(rotateAnimation);

        // The listener is attached right after startAnimation, but the animation only advances on
        // later draw passes, so the end callback still hides the image when the two-second turn
        // finishes.
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppLog.d();
                rlLotAnim.setVisibility(INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    public void stop(String closeText) {
        // clearAnimation halts a spin that is still running, and the explicit INVISIBLE hides the
        // image even when the end callback has not yet fired.
        rlLotAnim.clearAnimation();
        rlLotAnim.setVisibility(INVISIBLE);

        tvContent.setText(closeText);
        tvContent.setBackgroundResource(R.drawable.switch_text_off_bg);
        tvContent.setTextColor(Color.parseColor("#5dfdff"));

    }


}
