/*
 * A flow layout: children are placed left to right and wrap to a new row when the space left in
 * the current row cannot fit the next child. onMeasure measures every child, then, unless the
 * height is EXACTLY fixed, computes its own height by simulating the wrapping in getDesiredHeight.
 * onLayout runs layoutHorizontal, which repeats the same walk to position each child, so the two
 * loops must stay in step. A row is as tall as its tallest child, children marked GONE are
 * skipped, and no spacing or margins are added between children.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行控件
 */

public class AutoLinefeedLayout extends ViewGroup {
    public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the padding plus the sum of the row heights; the last row is added after the loop
     * because only a wrap adds to totalHeight. Example: width 100 with no padding and three
     * 40-wide children of heights 20, 30 and 25 gives rows of height 30 and 25, so 55.
     */
    private int getDesiredHeight(int width) {
        //确定父控件的大小
        int maxLineWidth = width - getPaddingLeft() - getPaddingRight();
        //当前行所占的高度
        int lineHeight = 0;
        //所有内容所占最终高度
        int totalHeight = getPaddingTop() + getPaddingBottom();
        //当前行剩余空间的宽度
        int restW = maxLineWidth;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (null == childAt || childAt.getVisibility() == View.GONE) {
                continue;
            }
            //因为是未实现绘制阶段，所以getWidth() 是得不到子View最终宽度的，需要使用getMeasuredWidth()
            int childW = childAt.getMeasuredWidth();
            int childH = childAt.getMeasuredHeight();
            //判断剩余空间是否足够容纳该子控件
            if (restW < childW) {//不够容纳。换行
                //本行最大高度 +累加到总控件的布局高度中
                totalHeight += lineHeight;
                //换行操作
                restW = maxLineWidth;
                // A child wider than the whole row still starts a fresh row and then drives restW
                // negative, so the next child always wraps too.
                lineHeight = 0;
            }
            //扣除剩余宽度
            restW -= childW;
            //子控的高度 大于 当前行的最大高度时，进行替换
            lineHeight = Math.max(childH, lineHeight);
        }

        return totalHeight + lineHeight;
    }


    private void layoutHorizontal() {
        int childNum = getChildCount();
        // Uses the width fixed in onMeasure, so the row breaks match those assumed by
        // getDesiredHeight.
        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childTop = getPaddingTop();
        int childLeft = getPaddingLeft();
        int rowHeight = 0;
        int restWidth = maxWidth;
        for (int i = 0; i < childNum; i++) {
            View child = getChildAt(i);
            if (null == child || child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The wrap happens before placing; for the first child it only triggers if that child
            // is wider than the row, and then childTop grows by 0.
            if (restWidth < childWidth) {
                //累加到当前的高度
                childTop += rowHeight;
                //重置布局坐标
                childLeft = getPaddingLeft();
                restWidth = maxWidth;
                rowHeight = 0;
            }

            // Each child gets its measured size at the row's top edge; shorter children are not
            // vertically centred within the row.
            setChildFrame(child, childLeft, childTop, childWidth, childHeight);
            childLeft += childWidth;
            restWidth -= childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        //测量每个子View的宽和高
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Children are measured against this layout's own specs, so their measured widths are
            // what both walks compare against the row width.
            measureChild(view,widthMeasureSpec,heightMeasureSpec);
        }

        // With an EXACTLY height that height is kept, so wrapped rows may overflow it or leave
        // empty space.
        if (modeHeight == MeasureSpec.EXACTLY){
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }else{
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int heightSelf = getDesiredHeight(sizeWidth);
            // For AT_MOST and UNSPECIFIED the computed height is passed as EXACTLY, so an AT_MOST
            // limit does not cap it.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSelf, MeasureSpec.EXACTLY));
        }

    }


    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        // The shorter constructors chain here with a zero default style.
        this(context, attrs, 0);
    }

    public AutoLinefeedLayout(Context context) {
        this(context, null);
    }

    private void setChildFrame(View child, int left, int top, int childWidth, int childHeight) {
        child.layout(left, top, left + childWidth, top + childHeight);
    }

    /**
     * @param changed 判断控件的位置和大小是否发生改变，true改变，false不改变
     * @param l       左边界
     * @param t       上边界
     * @param r       右边界
     * @param b       下边界
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //实际布局方法，所有的控件都在此方法中进行布局摆放
        layoutHorizontal();
    }
}
