// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), which is not served: only the
// members the app calls (view/PopupCensusChart). BarChart and PieChart draw the data they are given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

/**
 * Bars of the first data set side by side, each in its slot of the width, its value above it and
 * its x label below; a tap on a bar is handed to the listener.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private boolean mPinchZoom;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoom = true;
    private boolean mFitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public BarData getBarData() {
        return mData;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    /** Half a slot of room at both ends, so the outer bars are whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    private List<BarEntry> bars() {
        return mData.getDataSetByIndex(0).getValues();
    }

    private float slotWidth() {
        int count = Math.max(1, bars().size());
        return mFitBars ? getWidth() / (float) count : (getWidth() - dp(20)) / (float) count;
    }

    private float slotLeft(int index) {
        return (mFitBars ? 0 : dp(10)) + index * slotWidth();
    }

    private float chartTop() {
        return dp(mExtraTopOffset) + dp(mData.getDataSetByIndex(0).getValueTextSize()) + dp(4);
    }

    private float chartBottom() {
        return getHeight() - dp(mExtraBottomOffset) - dp(mXAxis.getTextSize()) - dp(8);
    }

    private RectF barRect(int index) {
        BarEntry bar = bars().get(index);
        float min = mAxisLeft.getAxisMinimum();
        float range = Math.max(mData.getYMax() - min, 1f);
        float width = slotWidth() * mData.getBarWidth();
        float left = slotLeft(index) + (slotWidth() - width) / 2;
        float top = chartBottom() - (chartBottom() - chartTop()) * (bar.getY() - min) / range;
        return new RectF(left, top, left + width, chartBottom());
    }

    @Override
    protected String describe() {
        StringBuilder text = new StringBuilder();
        if (mData.getDataSetCount() == 0) {
            return "";
        }
        BarDataSet set = mData.getDataSetByIndex(0);
        for (BarEntry bar : set.getValues()) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(mXAxis.getFormattedLabel(bar.getX())).append(' ').append(set.format(bar.getY()));
        }
        return text.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        BarDataSet set = mData.getDataSetByIndex(0);
        for (int i = 0; i < bars().size(); i++) {
            RectF rect = barRect(i);
            GradientColor gradient = set.getGradientColor(i);
            if (gradient != null) {
                mBarPaint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom,
                        gradient.getStartColor(), gradient.getEndColor(), Shader.TileMode.CLAMP));
            } else {
                mBarPaint.setShader(null);
                mBarPaint.setColor(set.getColor(i));
            }
            canvas.drawRect(rect, mBarPaint);
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor(i));
            canvas.drawText(set.format(bars().get(i).getY()), rect.centerX(), rect.top - dp(4), mTextPaint);
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
                mTextPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(mXAxis.getFormattedLabel(bars().get(i).getX()), rect.centerX(),
                        chartBottom() + dp(mXAxis.getTextSize()) + dp(4), mTextPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getTextColor());
            canvas.drawLine(0, chartBottom(), getWidth(), chartBottom(), mLinePaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisLeft.getTextColor());
            canvas.drawLine(slotLeft(0), chartTop(), slotLeft(0), chartBottom(), mLinePaint);
        }
        drawDescription(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getDataSetCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mSelectionListener != null) {
            int index = (int) ((event.getX() - slotLeft(0)) / slotWidth());
            if (index >= 0 && index < bars().size() && event.getX() >= slotLeft(0)) {
                BarEntry bar = bars().get(index);
                RectF rect = barRect(index);
                mSelectionListener.onValueSelected(bar, new Highlight(bar.getX(), bar.getY(), rect.centerX(), rect.top));
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        return true;
    }
}
