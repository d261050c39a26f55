// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), which is not served: only the
// members the app calls (view/PopupCensusChart). BarChart and PieChart draw the data they are given.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What the chart's parts share: shown or not, text size (dp) and colour. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
