/*
 * Paints the theme's listDivider after every visible child and reserves the same space through
 * item offsets. For a vertical LinearLayoutManager this is a bar under each child across the
 * padded width. In every other case it is a strip to the right of each child across the padded
 * height. onDraw and getItemOffsets each call initDivider first, so the drawable is loaded once
 * and the orientation is re-read on every pass.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RvDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    /**
     * A single attribute, so the drawable is read at index 0 of the styled array.
     */
    private static final int[] ATTRS = new int[] {android.R.attr.listDivider};
    private int orientation;

    /**
     * Loads the listDivider drawable from the parent's theme and reads the orientation from its
     * LinearLayoutManager.
     */
    private void initDivider(RecyclerView parent) {
        // The drawable is cached after the first load, so later passes only refresh the
        // orientation.
        if (divider == null) {
            final TypedArray a = parent.getContext().obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            // A TypedArray has to be recycled once it has been read.
            a.recycle();
        }
        // For other layout managers the previous value is kept; the field starts at 0, which
        // equals LinearLayoutManager.HORIZONTAL, so those get right-hand strips.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        }
    }

    /**
     * Draws a vertical strip beside each child, used for horizontal lists. For example, with a
     * child right edge of 200, rightMargin 8 and divider width 2, the strip spans x 208 to 210.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Draws a horizontal bar under each child, used for vertical lists; the bar starts at the
     * child's bottom plus bottomMargin and is the divider's intrinsic height tall.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

   @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        initDivider(parent);
        // The method names describe the divider line's direction, so a VERTICAL list gets
        // horizontal bars.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }

    }
    /**
     * The offsets match what onDraw paints. A vertical list reserves the divider height below each
     * item, for example 1 px, and every other case reserves its width on the right.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
            initDivider(parent);
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }

    }
}
