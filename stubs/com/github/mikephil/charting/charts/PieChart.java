// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), which is not served: only the
// members the app calls (view/PopupCensusChart). BarChart and PieChart draw the data they are given.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Slices of the data set round a hole, from the rotation angle clockwise, each value written in
 * or beside its slice and the centre text in the hole.
 */
public class PieChart extends Chart<PieData> {
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues;
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;
    private CharSequence mCenterText = "";
    private boolean mHighlightPerTap = true;
    private float mPhase = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The hole, in percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** The light ring round the hole, in percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** The values handed to the formatter are the slices' shares in percent. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /** The centre text's size, in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        notifyDataSetChanged();
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /** Grows the slices from nothing to their size over the longer of the two durations. */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(a -> {
            mPhase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float shown(PieEntry slice) {
        float sum = mData.getYValueSum();
        return mUsePercentValues && sum > 0 ? slice.getValue() / sum * 100f : slice.getValue();
    }

    @Override
    protected String describe() {
        StringBuilder text = new StringBuilder(mDrawCenterText ? mCenterText : "");
        PieDataSet set = mData.getDataSet();
        for (PieEntry slice : set.getValues()) {
            text.append(text.length() > 0 ? ", " : "").append(set.format(shown(slice)));
        }
        return text.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * (set.valuesOutside() ? 0.6f : 0.9f);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = (float) Math.toDegrees(set.getSliceSpace() / radius);
        float angle = mRotationAngle;
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        for (int i = 0; i < set.getValues().size() && sum > 0; i++) {
            PieEntry slice = set.getValues().get(i);
            float sweep = slice.getValue() / sum * 360f * mPhase;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2, Math.max(0f, sweep - gap), true, mSlicePaint);
            double middle = Math.toRadians(angle + sweep / 2);
            float lineStart = radius * set.getValueLinePart1OffsetPercentage() / 100f;
            float textAt = set.valuesOutside() ? lineStart + radius * set.getValueLinePart1Length() : radius * 0.7f;
            float tx = cx + (float) Math.cos(middle) * textAt;
            float ty = cy + (float) Math.sin(middle) * textAt;
            if (set.valuesOutside()) {
                mSlicePaint.setColor(set.getValueLineColor());
                canvas.drawLine(cx + (float) Math.cos(middle) * lineStart, cy + (float) Math.sin(middle) * lineStart,
                        tx, ty, mSlicePaint);
            }
            mTextPaint.setColor(set.getValueTextColor(i));
            canvas.drawText(set.format(shown(slice)), tx, ty, mTextPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            mSlicePaint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mSlicePaint);
            mSlicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mSlicePaint);
        }
        if (mDrawCenterText) {
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setColor(mCenterTextColor);
            canvas.drawText(mCenterText.toString(), cx, cy + dp(mCenterTextSize) / 3, mTextPaint);
        }
        drawDescription(canvas);
    }
}
