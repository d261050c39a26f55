/*
 * Draws a countdown ring over a bitmap background, with the remaining time printed in its center.
 * initCountDown builds a linear ValueAnimator. Each update moves mCurrentProgress (degrees used
 * up, 0 to 360) from a starting offset toward 360 and calls invalidate. onDraw turns that progress
 * into a shrinking arc and a mm:ss or hh:mm:ss label. start, pauseCountdown, resume and
 * stopCountDown all act on that same animator, and the pause/resume and focus methods swap the
 * background bitmap. The listener's onFinish runs when the animator reaches its end.
 */
package com.zenreren.cloudclassassitant.v3.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 圆形倒计时
 */

public class CircleCountDownView extends View {


    /**
     * One paint is shared by the bitmap and the arc, and onDraw sets it to stroke style on every
     * frame.
     */
    private Paint mPaint;
    private int mRingColor;
    private int mRingProgessTextSize;
    private int mCountdownTime;
    private float mRingWidth;
    private int mWidth;

    /**
     * Degrees of the ring already used up; the drawn arc sweeps 360 minus this value.
     */
    private float mCurrentProgress = 0;//当前进度
    /**
     * Progress at which the current animator began. It is nonzero only after initCountDown starts
     * part-way through, and then onDraw computes seconds from mTotalTime.
     */
    private float mLastProgress = 0;//起始进度


    private int mViewHeight;
    private RectF mRectF;
    private int mProgessTextColor;

    private ValueAnimator valueAnimator;
    /**
     * Full length in seconds, used to turn progress back into seconds when the countdown started
     * part-way through.
     */
    private int mTotalTime;
    //计时完成回调
    private OnCountDownListener mListener;
    /**
     * Recomputed on every draw from the current progress.
     */
    private int mRemineTime;
    private boolean isFirstInit = true;

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the CountDownView styleable. When absent, the defaults
        // are white colors, ring width 10, text size 40 px and 60 seconds.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        mRingColor = t.getColor(4, context.getResources().getColor(R.color.white));
        // Read with getFloat, so the width is a plain number used as pixels for both the stroke
        // width and the oval inset.
        mRingWidth = t.getFloat(5, 10);
        mRingProgessTextSize = t.getDimensionPixelSize(3, 40);
        mProgessTextColor = t.getColor(2, context.getResources().getColor(R.color.white));
        mCountdownTime = t.getInteger(0, 60);
        t.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        setWillNotDraw(false);
        int paddding = SizeUtils.dp2px(5);
        // Field initializers, including the bitmap block below, run before this constructor body,
        // so mWidth and mViewHeight already hold the bitmap's size here. The oval is inset by
        // dp2px(5) plus half the ring width on each side so the stroke stays within the bitmap;
        // with a 10 px ring the inset is dp2px(5) + 5.
        mRectF = new RectF(paddding + mRingWidth / 2, paddding + mRingWidth / 2, mWidth - mRingWidth / 2 - paddding, mViewHeight - mRingWidth / 2 - paddding);
    }


    /**
     * Built from the string form of 360f, so the BigDecimal holds exactly 360 and can serve as the
     * divisor in onDraw.
     */
    BigDecimal fullCircleDecimal = new BigDecimal(Float.toString(360f));//完整圆360度

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //给画布设置大小
        setMeasuredDimension(measureWidth(widthMode, widthSize), measureHeight(heightMode, heightSize));
    }

    /**
     * In EXACTLY mode the given width is stored into mWidth and returned. Every other mode returns
     * the current mWidth, which is the bitmap width unless an earlier EXACTLY pass replaced it.
     */
    private int measureWidth(int widthMode, int widthSize) {
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.EXACTLY:
                mWidth = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
                break;
        }
        return mWidth;
    }

    /**
     * AT_MOST and UNSPECIFIED fall back to the bitmap height, EXACTLY keeps the parent's size, and
     * any other mode gives 0.
     */
    private int measureHeight(int heightMode, int heightSize) {
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                heightSize = mViewHeight;
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                heightSize = 0;
                break;
        }
        return heightSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Decoded when the instance is created; pauseCountdown, resume and the focus setters later
     * replace it with another resource image.
     */
    private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cir_23);

    {
        // Runs right after super() in each constructor chain, before mRectF is built from these
        // sizes.
        mViewHeight = bitmap.getHeight();
        mWidth = bitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, mPaint);
        mPaint.setColor(mRingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The arc starts at the top (-90 degrees) and sweeps over the part still left: progress 90
        // draws a 270 degree arc, and progress 360 draws nothing.
        canvas.drawArc(mRectF, -90, 360 - mCurrentProgress, false, mPaint);


        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // After a part-way start, seconds come from mTotalTime: with total 60 and progress 180,
        // the label shows 60 - (int)(0.5 * 60) = 30. Otherwise mCountdownTime is used the same
        // way. The int cast truncates, so the label steps in whole seconds.
        if (mLastProgress > 0) {
            BigDecimal decimal = new BigDecimal(Float.toString(mCurrentProgress));
            mRemineTime = mTotalTime - (int) (decimal.divide(fullCircleDecimal, MathContext.DECIMAL64).floatValue() * mTotalTime);
        } else {
            mRemineTime = mCountdownTime - (int) ((mCurrentProgress / 360f) * mCountdownTime);
        }
        textPaint.setTextSize(mRingProgessTextSize);
        textPaint.setColor(mProgessTextColor);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Vertically centers the text in the oval by taking the midpoint of the rect's top and
        // bottom and shifting it by half the font's top-to-bottom span.
        int baseLineY = (int) (mRectF.top + mRectF.bottom - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        canvas.drawText(generateCountDownTime(mRemineTime), mRectF.centerX(), baseLineY, textPaint);
    }


    /**
     * Formats a count of seconds; multiplying by 1000 and dividing again gives the same value as
     * an int. Hours appear only when nonzero: 3725 gives "01:02:05" and 65 gives "01:05".
     */
    public static String generateCountDownTime(long time) {
        int s, m, h;
        time *= 1000;
        int recLen = (int) (time / 1000);
        s = recLen % 60;
        m = recLen / 60 % 60;
        h = recLen / 3600;
        String result;
        if (h > 0) {
            result = String.format("%02d:%02d:%02d", h, m, s);
        } else {
            result = String.format("%02d:%02d", m, s);
        }
        return result;
    }

    private ValueAnimator getValueAnimator(long time) {
        // Runs once from 0 to 100, linearly, over the given milliseconds; the update listener maps
        // this range to degrees.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        return animator;
    }

    public interface OnCountDownListener {
        void onFinish();
    }

    public void initCountDown(int totalTime, int countDownTime) {
        // pauseCountdown also swaps the background to the image setUnfocus uses, then redraws.
        pauseCountdown();
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
            valueAnimator = null;
        }
        this.mTotalTime = totalTime;
        if (totalTime == countDownTime) {
            mCurrentProgress = 0;
            mLastProgress = 0;
        } else {
            // The starting offset is the fraction already elapsed: total 60 with countDown 45
            // gives 15 / 60 * 360 = 90 degrees. Equal times start from zero.
            mCurrentProgress = (totalTime - countDownTime) / (totalTime * 1f) * 360;
            mLastProgress = mCurrentProgress;
        }
        AppLog.e("mCurrentProgress " + mCurrentProgress + " mLastProgress " + mLastProgress);
        this.mCountdownTime = countDownTime;
        // Seconds are converted to milliseconds for the animator's duration.
        valueAnimator = getValueAnimator(countDownTime * 1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentProgress = Float.parseFloat(String.valueOf(animation.getAnimatedValue()));
                // Spreads the animator's 0 to 100 over only the degrees left after mLastProgress:
                // with an offset of 90 and an animated value of 50, progress is 90 + 0.5 * 270 =
                // 225.
                mCurrentProgress = mLastProgress + (currentProgress / 100f) * (360 - mLastProgress);
                AppLog.e("mCurrentProgress " + mCurrentProgress + " mLastProgress " + mLastProgress);
                invalidate();
            }

        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // initCountDown removes this listener before it cancels the animator, so
                // onFinish does not run then.
                super.onAnimationEnd(animation);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }


            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                AppLog.e(mCurrentProgress);
            }
        });
        invalidate();
    }

    //开始计时
    public void start() {
        // Starts the animator on the first call and on later calls only resumes it if paused. A
        // running animator is left alone, and nothing happens before initCountDown has built one.
        if (valueAnimator != null) {
            if (!valueAnimator.isStarted()) {
                AppLog.e("start");
                valueAnimator.start();
            } else {
                if (valueAnimator.isPaused()) {
                    AppLog.e("resume");
                    valueAnimator.resume();
                }
            }
        }
    }

    public void pauseCountdown() {
        AppLog.e("mCurrentProgress " + mCurrentProgress);
        if (valueAnimator != null) {
            valueAnimator.pause();
        }
        // Same image as setUnfocus.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cir_23);
        invalidate();
        AppLog.e("mCurrentProgress " + mCurrentProgress);
    }

    public void resume() {
        // Uses the setfocus image without calling invalidate, so the new image shows on the next
        // redraw, such as the next animator update.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cir_22);
        if (valueAnimator != null) {
            valueAnimator.resume();
        }
    }

    public void stopCountDown() {
        AppLog.e("mCountdownTime " + mCountdownTime);
        if (valueAnimator != null) {
            valueAnimator.pause();
        }
        // Pausing rather than ending the animator means onAnimationEnd and onFinish do not run.
        // With progress at 360, the next draw shows an empty ring and 00:00 under both time
        // formulas.
        mCurrentProgress = 360;
    }


    public void setOnCountDownListener(OnCountDownListener listener) {
        this.mListener = listener;
    }

    public void setUnfocus() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cir_23);
        invalidate();
    }

    public void setfocus() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cir_22);
        invalidate();
    }

    public void setText(int text) {
    }

    public void setCountdownTime(int time) {
        // Changes the label only while mLastProgress is 0, since the part-way branch in onDraw
        // uses mTotalTime instead.
        this.mCountdownTime = time;
        invalidate();
    }

    public int getCountdownTime() {
        return mCountdownTime;
    }
}
