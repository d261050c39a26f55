// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), which is not served: only the
// members the app calls (view/PopupCensusChart, app/chart's bar buffers). BarChart and PieChart draw the data they are given.
package com.github.mikephil.charting.data;

/** One bar: its position and its height. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }

    // what app/chart/BarBuffer reads of a bar; the bars the app makes are of one
    // value, no stack
    private float[] yVals;

    /** The stacked values, or null for a bar of one value. */
    public float[] getYVals() {
        return yVals;
    }

    /** The sum of the negative stacked values, as a positive number. */
    public float getNegativeSum() {
        float sum = 0;
        for (float v : yVals == null ? new float[0] : yVals) {
            sum += v < 0 ? -v : 0;
        }
        return sum;
    }
}
