/*
 * A TextView that, when it has a top compound drawable, shifts its canvas down before the normal
 * TextView drawing runs; without one it draws unchanged.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableVerticalTextView extends TextView {

    public DrawableVerticalTextView(Context context) {
        this(context, null);
    }

    public DrawableVerticalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableVerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /** 获取顶部Drawable */
        final Drawable topDrawable = getCompoundDrawables()[1];
        // Index 1 of getCompoundDrawables() is the top drawable, in the order left, top, right,
        // bottom.
        if (topDrawable != null) {
            final int drawableWidth = topDrawable.getIntrinsicWidth();
            /** 获取Drawable与Text之间的间距 */
            final int drawablePadding = getCompoundDrawablePadding();
            final TextPaint paint = getPaint();
            paint.measureText(getText().toString().trim());
            // The downward shift is half the height left after the drawable's intrinsic width plus
            // padding; e.g. height 120, width 40 and padding 8 give 36 pixels. The width, not the
            // height, of the drawable enters this sum.
            canvas.save();
            /** translate：画布位移 */
            canvas.translate(0,(getHeight()-(drawableWidth+drawablePadding)) / 2);
        }
        super.onDraw(canvas);
    }
}
