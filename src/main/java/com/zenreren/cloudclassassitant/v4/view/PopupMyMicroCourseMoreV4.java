/*
 * Shows a bottom action sheet with two action rows and a cancel row. Each action row dismisses the
 * popup first and then calls its matching listener method, cancel only dismisses, and a null
 * listener is allowed. Show and dismiss slide the sheet by its own height over 250 ms.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.v4.bean.ClassBeanV4;
import com.zenreren.useraccount.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PopupMyMicroCourseMoreV4 extends BasePopupWindow {

    private List<ClassBeanV4> classList = new ArrayList<>();
    private int selectedIndex = -1;

    public interface OnMoreActionListener {
        void onFirstAction();
        void onSecondAction();
    }

    private OnMoreActionListener listener;

    public PopupMyMicroCourseMoreV4(Context context, OnMoreActionListener listener) {
        super(context);
        this.listener = listener;
        // The listener is assigned before setContentView, so it is set by the time onViewCreated
        // wires the clicks.
        setContentView(R.layout.popup_my_microcourse_more_v4);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        View secondAction = contentView.findViewById(R.id.tv_second_action);
        View firstAction = contentView.findViewById(R.id.tv_first_action);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);


        // On both action rows, dismissal is started before the callback, so the listener runs with
        // the sheet already closing.
        secondAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSecondAction();
                }
            }
        });

        firstAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onFirstAction();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        android.view.animation.TranslateAnimation animation;
        // Y runs from 1.0 of the view's own height, fully below its resting place, to 0, so the
        // sheet rises into place over 250 ms; X stays at 0.
        animation = new android.view.animation.TranslateAnimation(
                android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0
        );
        animation.setDuration(250);
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        android.view.animation.TranslateAnimation animation;
        // Reverse of the show animation: Y goes from 0 to one full own height, moving the sheet
        // down out of place over 250 ms.
        animation = new android.view.animation.TranslateAnimation(
                android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f
        );
        animation.setDuration(250);
        return animation;
    }
}
