/*
 * Draws a white wave line across the view's vertical middle and scrolls it right without end.
 * onSizeChanged records the size, works out how many wave periods cover the width and starts a
 * linear, endlessly repeating animator. Each animator tick stores a pixel offset and invalidates
 * the view, and onDraw rebuilds the paths from that offset. The attach and detach callbacks resume
 * or cancel the animator.
 */
package com.zenreren.cloudclassassitant.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import logging.AppLog;

public class WaveView extends View implements View.OnClickListener {
    private Paint mPaint;
    private Path mPath;
    private ValueAnimator mValueAnimator;
    /**
     * Length in pixels of one full wave period; the animator runs over exactly this range.
     */
    private int waveLength = 800;
    private int mOffset,screenHeight,screenWidth;
    private int centerY;
    private int waveCount;
    private Path mPathdown;
    private Paint mPaintDown;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);

        mPaintDown = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintDown.setStyle(Paint.Style.STROKE);
        mPaintDown.setColor(Color.GREEN);

        mPath = new Path();
        mPathdown = new Path();
    }

    private void startAnim() {
        AppLog.debug();
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // The offset runs 0..waveLength and the wave repeats every waveLength, so jumping from 800
        // back to 0 draws the same picture and the 1.5 s loop shows no seam.
        mValueAnimator = ValueAnimator.ofInt(0, waveLength);
        mValueAnimator.setDuration(1500);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setInterpolator(new LinearInterpolator());


        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mValueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        mPath.reset();
        mPathdown.reset();

        // Starting one period left of the edge (x = -800 at offset 0, x = 0 at offset 800) keeps
        // the left edge covered while the wave slides right.
        mPath.moveTo(-waveLength + mOffset, centerY);
        mPathdown.moveTo(-waveLength + mOffset, centerY);

        // Each pass adds one period as two quadratic halves: for i = 0 and offset 0 it goes from
        // (-800, centerY) via control (-600, centerY+80) to (-400, centerY), then via control
        // (-200, centerY-80) to (0, centerY), swinging 40 px below and then above the centre.
        for (int i = 0; i < waveCount; i++) {
            // 控制点不断移动, 起始点不断移动, 所以需要控制点控制幅度, 起始点控制幅度周期
            mPath.quadTo((-waveLength * 3 / 4 + i * waveLength + mOffset),
                    centerY + 80, (-waveLength / 2 + i * waveLength + mOffset), centerY);

            mPath.quadTo((-waveLength * 1 / 4 + i * waveLength + mOffset),
                    centerY - 80, 0 + i * waveLength + mOffset, centerY);
        }

        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(mPathdown, mPaint);

        setOnClickListener(this);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenHeight = h;
        screenWidth = w;
        centerY = screenHeight/2;
        // screenWidth / waveLength is integer division, so a 1080 px width gives 1 + 1.5 = 2.5,
        // rounded to 3 periods ending at x = 1600 + offset, past the right edge.
        waveCount = (int) Math.round(screenWidth / waveLength + 1.5);
        startAnim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On first attach the animator is still null, so this only resumes one cancelled by a
        // detach.
        if (mValueAnimator != null && !mValueAnimator.isStarted()) {
            mValueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endless animator from invalidating a view that is off screen.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {

    }

    public void stopAnim() {
        mValueAnimator.cancel();
        // With the animator cleared, reattaching no longer resumes motion; only a later size
        // change creates a new one.
        mValueAnimator = null;
    }
}
