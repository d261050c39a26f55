package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cover chooser over the frame strip of the publish screen: a frame-wide window that a finger
 * drags along the strip. While it moves the listener hears its left and right edge (px); when the
 * finger lifts, the listener hears that the window has stopped (onBorderReached).
 */
public class ChoiceCover extends View {
    public interface ScrollBorderListener {
        void onScroll(float startX, float endX);

        void onBorderReached();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScrollBorderListener listener;
    private float startX;
    private float downX;
    private float downStart;

    public ChoiceCover(Context context) {
        this(context, null);
    }

    public ChoiceCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xff0e94fd);
    }

    public void setOnScrollBorderListener(ScrollBorderListener listener) {
        this.listener = listener;
    }

    /** The window is one tenth of the strip, one frame. */
    private float windowWidth() {
        return getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downStart = startX;
                return true;
            case MotionEvent.ACTION_MOVE:
                startX = Math.max(0, Math.min(getWidth() - windowWidth(), downStart + event.getX() - downX));
                invalidate();
                if (listener != null) {
                    listener.onScroll(startX, startX + windowWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onBorderReached();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(startX + half, half, startX + windowWidth() - half, getHeight() - half, paint);
    }
}
