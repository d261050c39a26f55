package com.zenreren.themetalk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dots under the emoticon pages: the dot of the shown page is dark, the others light.
 */
public class EmojiIndicatorView extends LinearLayout {
    private static final int SELECTED = Color.parseColor("#666666");
    private static final int UNSELECTED = Color.parseColor("#CCCCCC");

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Moves the highlight from the dot of page startPosition to the dot of page nextPosition. */
    public void playByStartPointToNext(int startPosition, int nextPosition) {
        while (getChildCount() <= Math.max(startPosition, nextPosition)) {
            addView(dot(), dotParams());
        }
        paint(getChildAt(startPosition), UNSELECTED);
        paint(getChildAt(nextPosition), SELECTED);
    }

    private View dot() {
        View dot = new View(getContext());
        paint(dot, UNSELECTED);
        return dot;
    }

    private LayoutParams dotParams() {
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = size / 2;
        params.rightMargin = size / 2;
        return params;
    }

    private static void paint(View dot, int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        dot.setBackground(circle);
    }
}
