package com.frank.videoedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Two thumbs over a range of longs (the video's milliseconds): dragging one moves the selected
 * minimum or maximum, never closer to the other than the minimum cut time. The listener hears the
 * values with the touch's action and the thumb held, on down, up and (when asked) while dragging.
 */
public class RangeSeekBar extends android.view.View {
    public enum Thumb { MIN, MAX }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    private long minCutTime;
    private boolean notifyWhileDragging;
    private boolean touchDown;
    private Thumb pressed;
    private float moveX;
    private OnRangeSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbWidth;

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        thumbWidth = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMinValue(long value) {
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Whether the position line above the bar is held (the bar then ignores the finger). */
    public void setTouchDown(boolean touchDown) {
        this.touchDown = touchDown;
    }

    /** Where the left thumb stands, in pixels from the bar's start. */
    public float getMoveX() {
        return moveX;
    }

    private float toX(long value) {
        float span = Math.max(getWidth() - 2 * thumbWidth, 1);
        return thumbWidth + (absoluteMax == absoluteMin ? 0 : span * (value - absoluteMin) / (absoluteMax - absoluteMin));
    }

    private long toValue(float x) {
        float span = Math.max(getWidth() - 2 * thumbWidth, 1);
        float share = Math.max(0, Math.min(1, (x - thumbWidth) / span));
        return absoluteMin + (long) (share * (absoluteMax - absoluteMin));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDown || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = Math.abs(x - toX(selectedMin)) <= Math.abs(x - toX(selectedMax)) ? Thumb.MIN : Thumb.MAX;
                notifyChange(action);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressed == Thumb.MIN) {
                    setSelectedMinValue(Math.min(toValue(x), selectedMax - minCutTime));
                } else if (pressed == Thumb.MAX) {
                    setSelectedMaxValue(Math.max(toValue(x), selectedMin + minCutTime));
                }
                moveX = toX(selectedMin) - thumbWidth;
                if (notifyWhileDragging) {
                    notifyChange(action);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyChange(action);
                pressed = null;
                return true;
            default:
                return true;
        }
    }

    private void notifyChange(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action, pressed == Thumb.MIN, pressed);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = toX(selectedMin);
        float right = toX(selectedMax);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left - thumbWidth, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), paint);
    }
}
