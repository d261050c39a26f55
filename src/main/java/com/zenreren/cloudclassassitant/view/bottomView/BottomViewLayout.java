/*
 * Makes a row of BottomItem children act as a single-choice tab bar. After the first global layout
 * it tags each child with its index and gives it a click handler. A click selects that child,
 * clears the others and reports the index to the registered listener. Calling setSelectedPosition
 * directly changes only the look and sends no callback.
 */
package com.zenreren.cloudclassassitant.view.bottomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BottomViewLayout extends LinearLayout{
    private BottomViewLayoutListener mOnBottomViewLayoutListener;
    public interface BottomViewLayoutListener{
        void onPositionSelected(int position);
    }

    public BottomViewLayout(@NonNull Context context) {
        this(context, null);
    }

    private int mSelectedPosition;

    /**
     * 设置当前选中项
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        int childCount = getChildCount();
        // Every child is cast to BottomItem, so any other child type throws a ClassCastException;
        // all items are cleared first so exactly one ends up selected.
        for(int i=0;i<childCount;i++){
            BottomItem bottomItem = (BottomItem) getChildAt(i);
            bottomItem.setCusSelected(false);
        }

        // position must be a valid child index; otherwise getChildAt returns null and the call
        // below fails.
        BottomItem bottomItem = (BottomItem) getChildAt(mSelectedPosition);
        bottomItem.setCusSelected(true);


    }

    public BottomViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //监听视图树的变化
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waiting for the first layout lets the inflated children exist before listeners
                // are attached; since the listener removes itself, children added later get no tag
                // or click handler.
                int childCount = getChildCount();
                for(int i = 0;i<childCount;i++){
                    BottomItem child = (BottomItem)getChildAt(i);
                    // The tag carries the index into the click handler, where it is unboxed back
                    // to an int.
                    child.setTag(i);
                    //为LinearLayout的子布局设置点击事件
                    child.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            setSelectedPosition(position);
                            // Without a listener a click still updates the selection.
                            if(mOnBottomViewLayoutListener != null){
                                mOnBottomViewLayoutListener.onPositionSelected(position);
                            }
                        }
                    });
                }
                //移除对视图树的监听
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        setClipChildren(false); //动画显示时, 超过范围的View不裁剪
    }

    public void setOnBottomViewLayoutListener(BottomViewLayoutListener onBottomViewLayoutListener) {
        mOnBottomViewLayoutListener = onBottomViewLayoutListener;
    }
}
