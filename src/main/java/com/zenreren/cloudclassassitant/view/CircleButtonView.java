package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round capture button: a tap takes a photo, a press held past LONG_PRESS_MILLIS records. While
 * held, a ring fills up and the time recorded is reported every TICK_MILLIS; letting go, or
 * reaching MAX_RECORD_MILLIS, ends the recording.
 */
public class CircleButtonView extends View {

    public interface ClickListener {
        void onClick();
    }

    public interface LongClickListener {
        void onLongClick();

        void onLongClickUp();

        void onRecordTime(int timeMillis);
    }

    private static final int LONG_PRESS_MILLIS = 500;
    private static final int TICK_MILLIS = 100;
    private static final int MAX_RECORD_MILLIS = 10000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private ClickListener clickListener;
    private LongClickListener longClickListener;
    private boolean recording;
    private int recordMillis;

    private final Runnable startRecording = new Runnable() {
        @Override
        public void run() {
            recording = true;
            recordMillis = 0;
            if (longClickListener != null) {
                longClickListener.onLongClick();
            }
            postDelayed(tick, TICK_MILLIS);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            recordMillis += TICK_MILLIS;
            if (longClickListener != null) {
                longClickListener.onRecordTime(recordMillis);
            }
            invalidate();
            if (recordMillis >= MAX_RECORD_MILLIS) {
                stopRecording();
            } else {
                postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public CircleButtonView(Context context) {
        this(context, null);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setOnLongClickListener(LongClickListener listener) {
        longClickListener = listener;
    }

    private void stopRecording() {
        removeCallbacks(tick);
        recording = false;
        invalidate();
        if (longClickListener != null) {
            longClickListener.onLongClickUp();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                postDelayed(startRecording, LONG_PRESS_MILLIS);
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(startRecording);
                if (recording) {
                    stopRecording();
                } else if (event.getEventTime() - event.getDownTime() < LONG_PRESS_MILLIS && clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRecording);
                if (recording) {
                    stopRecording();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float stroke = radius / 8;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isEnabled() ? Color.WHITE : Color.LTGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - stroke * 1.5f, paint);
        if (recording) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.RED);
            ring.set(getWidth() / 2f - radius + stroke / 2, getHeight() / 2f - radius + stroke / 2,
                    getWidth() / 2f + radius - stroke / 2, getHeight() / 2f + radius - stroke / 2);
            canvas.drawArc(ring, -90, 360f * recordMillis / MAX_RECORD_MILLIS, false, paint);
        }
    }
}
