/*
 * Row of ClassQuestionBottomItem children that act as single-choice tabs. On the first global
 * layout, each child is tagged with its index and given a click listener that selects it and
 * reports the index to the OnBottomViewLayoutListener. setSelectedPosition can also be called
 * directly; it changes the selection without notifying the listener. Each child is cast to
 * ClassQuestionBottomItem, so every child must be one.
 */
package com.zenreren.cloudclassassitant.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ClassQuestionBottomViewLayout extends LinearLayout {
    public ClassQuestionBottomViewLayout(@NonNull Context context) {
        this(context, null);
    }

    private int mSelectedPosition;

    /**
     * Clears every child first so that exactly one ends up selected. The position must be a valid
     * child index, since getChildAt returns null otherwise.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            FrameLayout child = (ClassQuestionBottomItem) getChildAt(i);
            ((ClassQuestionBottomItem) child).setCusSelected(false);
        }

        ((ClassQuestionBottomItem) getChildAt(mSelectedPosition)).setCusSelected(true);
    }


    public ClassQuestionBottomViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassQuestionBottomViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    FrameLayout child = (ClassQuestionBottomItem) getChildAt(i);
                    // The index stored here is read back in onClick to choose the position.
                    child.setTag(i);
                    child.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tag = (int) v.getTag();
                            setSelectedPosition(tag);
                            if (mOnBottomViewLayoutListener != null) {
                                mOnBottomViewLayoutListener.onItemSelected(tag);
                            }
                        }
                    });
                }
                // Removing itself makes this wiring run once, so children added after the first
                // layout get no tag or click listener.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        setClipChildren(false);
    }

    private OnBottomViewLayoutListener mOnBottomViewLayoutListener;

    public void setOnBottomViewLayoutListener(OnBottomViewLayoutListener listener) {
        this.mOnBottomViewLayoutListener = listener;
    }

    public interface OnBottomViewLayoutListener {
        void onItemSelected(int position);
    }
}
