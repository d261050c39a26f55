/*
 * Tab item for a bottom bar that inflates a layout with a title, an icon, a location tip and a
 * tool-state row. Attributes supply the title, an orientation flag and two icon resources.
 * setCusSelected switches the title color, icon, text weight and tip between the selected and
 * unselected looks. setRecordTipVisibility shows the tool-state row with an endlessly pulsing
 * fade, or stops the pulse and hides the row.
 */
package com.zenreren.cloudclassassitant.v3.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;

public class ClassQuestionBottomItem extends FrameLayout {
    private TextView mTvTitle;
    private ImageView mIvIcon;
    /**
     * Drawable resource ids read from attributes. An id is 0 when its attribute is absent, and
     * then the icon setters leave the icon and typeface unchanged.
     */
    private final int mIconSelected;
    private final int mIconUnSelected;
    private LinearLayout mllToolState;
    private ImageView mivToolState;

    public ClassQuestionBottomItem(@NonNull Context context) {
        this(context, null);
    }


    public ClassQuestionBottomItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean mSelected = false;
    private int oritation = 0;
    private final int ORITATION_PORIT = 1;
    private final int ORITATION_LAND = 0;

    public ClassQuestionBottomItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the BottomItem styleable.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BottomItem);
        String title = t.getString(3);

        // Only the value 1 (ORITATION_PORIT) has an effect: it makes the title white from the
        // start.
        oritation = t.getInt(2, 0);
        mIconSelected = t.getResourceId(0, 0);
        mIconUnSelected = t.getResourceId(1, 0);


        // Inflated without a parent and then added, so this FrameLayout wraps a single child view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_class_question_bottom_item, null, false);
        addView(view);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
        mIvrLocationTip = (ImageView) view.findViewById(R.id.iv_location_tip);
        mllToolState = view.findViewById(R.id.ll_tool_state);
        mivToolState = view.findViewById(R.id.iv_tool_state);
        // Every item starts with the unselected icon until setCusSelected is called.
        mIvIcon.setImageResource(mIconUnSelected);
        if (oritation == ORITATION_PORIT) {
            mTvTitle.setTextColor(getResources().getColor(R.color.white));
        }
        t.recycle();
        // An empty or missing title keeps whatever text the layout defines.
        setTitle(title);
        setClipChildren(false);
    }

    private AlphaAnimation getAlphaAnimation() {
        // Fades from 0 to 1 over one second, then back in reverse, without end, so one full pulse
        // takes two seconds.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        return alphaAnimation;
    }

    private void setIconSelected(@DrawableRes int iconSelected) {
        if (iconSelected != 0) {
            mTvTitle.setTypeface(null, Typeface.BOLD);
            mIvIcon.setImageResource(iconSelected);
        }
        AppLog.e("mIvIcon.getWidth() " + mIvIcon.getWidth());
    }

    private void setIconUnSelected(@DrawableRes int iconUnSelected) {
        if (iconUnSelected != 0) {
            mTvTitle.setTypeface(null, Typeface.NORMAL);
            mIvIcon.setImageResource(iconUnSelected);
        }
    }

    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }
    private ImageView mIvrLocationTip;
    /**
     * Selected gives a white bold title, the selected icon and a visible tip. Unselected hides the
     * tip with INVISIBLE, so its space stays reserved, and uses the fixed color with normal
     * weight.
     */
    public void setCusSelected(boolean selected) {
        this.mSelected = selected;
        if (selected) {
            mTvTitle.setTextColor(getResources().getColor(R.color.white));
            mIvrLocationTip.setVisibility(View.VISIBLE);
            setIconSelected(mIconSelected);
        } else {
            mIvrLocationTip.setVisibility(View.INVISIBLE);
            mTvTitle.setTextColor(Color.parseColor("#cceeff"));
            setIconUnSelected(mIconUnSelected);
        }
    }

    public void setRecordTipVisibility(boolean isVisible) {
        if (isVisible) {
            mivToolState.setImageResource(R.mipmap.shen);
            mllToolState.startAnimation(getAlphaAnimation());
            mllToolState.setVisibility(VISIBLE);
        } else {
            // The infinite animation is cleared before the row is hidden, so it stops pulsing.
            mllToolState.clearAnimation();
            mllToolState.setVisibility(GONE);
        }
    }
}
