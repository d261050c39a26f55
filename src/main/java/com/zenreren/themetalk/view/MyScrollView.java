/*
 * A ScrollView whose height is capped at a quarter of the display height. onMeasure swaps the
 * height spec for an AT_MOST spec of that size before the normal ScrollView measure. If the lookup
 * fails, the caller's spec is kept.
 */
package com.zenreren.themetalk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private Context mContext;
    public MyScrollView(Context context) {
        super(context);

        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Limit the height to a quarter of the screen height
        try {
            // The cast needs the context to be an Activity; otherwise a ClassCastException goes to
            // the catch and the original spec is used.
            Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int height = dm.heightPixels / 4;

            // AT_MOST lets short content stay short. With a 2000px-tall display, the view is at
            // most 500px high.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
