// Stand-in for the gesture-lock library's GestureView (com.liumengqiang.gesturelock), not served:
// nine points, 1 to 9 row by row, that a finger links into a pattern. Lifting the finger hands
// the pattern to the listener, or tells it that fewer than four points were linked. While
// isUserTouch is set, the shown pattern is kept and touches are ignored.
package com.liumengqiang.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GestureView extends View {
    private static final int MIN_POINTS = 4;

    public boolean isUserTouch;
    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureListener listener;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public void initSelectedPoints(int[] points) {
        selected.clear();
        for (int point : points) {
            if (point >= 1 && point <= 9) {
                selected.add(point);
            }
        }
        invalidate();
    }

    public void clearSelectedPoints() {
        selected.clear();
        invalidate();
    }

    private float cx(int point) {
        return getWidth() * (((point - 1) % 3) * 2 + 1) / 6f;
    }

    private float cy(int point) {
        return getHeight() * (((point - 1) / 3) * 2 + 1) / 6f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    /** The point under (x, y), or 0. */
    private int pointAt(float x, float y) {
        for (int point = 1; point <= 9; point++) {
            if (Math.hypot(x - cx(point), y - cy(point)) <= radius() * 1.5) {
                return point;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isUserTouch) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                if (listener != null) {
                    listener.onStart();
                }
                select(event);
                break;
            case MotionEvent.ACTION_MOVE:
                select(event);
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (selected.size() < MIN_POINTS) {
                        listener.onTooFewPoints();
                    } else {
                        listener.onComplete(new ArrayList<>(selected));
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void select(MotionEvent event) {
        int point = pointAt(event.getX(), event.getY());
        if (point != 0 && !selected.contains(point)) {
            selected.add(point);
            if (listener != null) {
                listener.onPointSelected(point);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(radius() / 3);
        paint.setColor(Color.parseColor("#0099ff"));
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(cx(selected.get(i - 1)), cy(selected.get(i - 1)), cx(selected.get(i)), cy(selected.get(i)), paint);
        }
        for (int point = 1; point <= 9; point++) {
            paint.setColor(selected.contains(point) ? Color.parseColor("#0099ff") : Color.parseColor("#cccccc"));
            canvas.drawCircle(cx(point), cy(point), radius(), paint);
        }
    }
}
