/*
 * Renders a class group header in an expandable checkable list: a title, an arrow that rotates on
 * expand and collapse, and a checkbox drawn in one of three states. bindGroup stores the group's
 * state and sets the box to match. The checkbox listener then reads that state and forwards real
 * changes to the adapter's CheckChangeListener, keyed by the title.
 */
package com.zenreren.cloudclassassitant.v4.adapter.multicheck;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import logging.AppLog;

import com.zenreren.cloudclassassitant.v4.common.CheckState;
import com.zenreren.useraccount.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class ClassViewHolder extends GroupViewHolder {

    private TextView titleView;
    private ImageView arrowIcon;
    private CheckBox checkBox;
    private MultiCheckGenreAdapter.CheckChangeListener listener;
    /**
     * Mirrors the last change that passed the half-state filter in the checkbox listener.
     */
    private boolean checked = false;
    /**
     * Set by bindGroup before it touches the checkbox, so the listener below already sees the new
     * state when setChecked fires it.
     */
    private int checkState;

    public ClassViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow_vector);
        checkBox = (CheckBox) itemView.findViewById(R.id.item_check_box);
        // This also fires when bindGroup calls setChecked and the value actually changes, for
        // example when a recycled checked box is bound to a group that is not fully checked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLog.log(isChecked);
                // In state 1 an unchecked event is ignored
                if (checkState == CheckState.CHECK_HALF && !isChecked) {
                    return;
                }
                checked = isChecked;
                if (listener != null)
                    listener.onCheckChanged(titleView.getText().toString(), isChecked);
            }
        });

    }

    private void rotateArrowUp() {
        // Turns the arrow from 180 to 360 degrees about its own centre over 300 ms; fill-after
        // keeps it at the end angle instead of snapping back.
        RotateAnimation rotateAnimationUp
                = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimationUp.setDuration(300);
        rotateAnimationUp.setFillAfter(true);
        arrowIcon.setAnimation(rotateAnimationUp);
    }

    private void rotateArrowDown() {

        RotateAnimation rotateAnimationDown =
                new RotateAnimation(360f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimationDown.setDuration(300);
        rotateAnimationDown.setFillAfter(true);
        arrowIcon.setAnimation(rotateAnimationDown);
    }

    /**
     * CHECK_NONE gives an unchecked box, CHECK_HALF gives an unchecked box with the partial-check
     * drawable, and any other value gives a checked box.
     */
    public void bindGroup(ExpandableGroup group, int checkState) {
        this.checkState = checkState;
        titleView.setText(group.getTitle());
        AppLog.log("title " + titleView.getText().toString() + " checkState " + checkState);
        if (checkState == CheckState.CHECK_NONE) {
            checkBox.setButtonDrawable(R.drawable.selector_multi_paper_paper_checked_bg);
            checkBox.setChecked(false);
        } else if (checkState == CheckState.CHECK_HALF) {
            checkBox.setButtonDrawable(R.drawable.selector_multi_paper_paper_un_ch_checked_bg);
            checkBox.setChecked(false);
        } else {
            checkBox.setButtonDrawable(R.drawable.selector_multi_paper_paper_checked_bg);
            checkBox.setChecked(true);
        }

    }


    @Override
    public void expand() {
        rotateArrowUp();
    }

    @Override
    public void collapse() {
        rotateArrowDown();
    }


    /**
     * The adapter calls this after bindGroup, so a checkbox event fired during bindGroup goes to
     * whatever listener the holder had before.
     */
    public void setListener(MultiCheckGenreAdapter.CheckChangeListener listener) {
        this.listener = listener;
    }
}
