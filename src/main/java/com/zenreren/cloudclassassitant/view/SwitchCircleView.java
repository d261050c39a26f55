/*
 * Draws a circular toggle straight onto the canvas. In the off state it draws a background bitmap
 * with centred label text; in the running state it draws another background, a ring bitmap and a
 * dot bitmap that travels around a circular path. init decodes all the bitmaps once, builds the
 * path and sizes the view from the ring and dot bitmaps. startAnim runs an endless animator that
 * samples the path into mPoint and mTan and redraws on every frame, and stopAnim cancels it and
 * redraws the off look. mStart is the flag shared by onDraw and both animation methods.
 */
package com.zenreren.cloudclassassitant.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.R;

public class SwitchCircleView extends View {
    private int mWidth;
    private int mViewHeight;
    private PathMeasure mPathMeasure;
    private Path mPath;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmapCircle, mBitmapPoint, mBitmapOnBg, mBitmapOffBg;
    private float[] mPoint;
    private ValueAnimator mValueAnimator;
    private float[] mTan;
    private boolean mStart = false;
    /**
     * The two-argument constructor overwrites this with the XML attribute when it is set.
     */
    private String mText = "关闭";
    private float mTextHeight;

    /**
     * Every constructor runs init. Bitmaps, path and measure are set nowhere else.
     */
    public SwitchCircleView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Only this constructor reads the label attribute, so the one- and three-argument constructors
     * leave mText at its default.
     */
    public SwitchCircleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchCircleItem);
        String text = tArray.getString(0);
        if (text != null) {
            mText = text;
        }
        tArray.recycle();
        init();

    }

    public SwitchCircleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        paint.setTextSize(SizeUtils.dp2px(14f));
        paint.setColor(Color.parseColor("#5dfdff"));
        //背景图片
        mBitmapOnBg = BitmapFactory.decodeResource(getResources(), R.drawable.switch_text_on_bg);
        mBitmapOffBg = BitmapFactory.decodeResource(getResources(), R.drawable.switch_text_off_bg);
        mBitmapCircle = BitmapFactory.decodeResource(getResources(), R.drawable.switch_cicrlul);
        mBitmapPoint = BitmapFactory.decodeResource(getResources(), R.drawable.switch_point);

        // The intrinsic size is the ring plus the dot. For example, a 100x100 ring and a 20x20 dot
        // give 120x120, a centre at (60,60) and a path radius of 60 - 7 = 53.
        mWidth = mBitmapCircle.getWidth() + mBitmapPoint.getWidth();
        mViewHeight = mBitmapCircle.getHeight() + mBitmapPoint.getHeight();

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // This is the full text height from ascent to descent, and onDraw uses it to place the
        // baseline near the vertical centre.
        mTextHeight = fontMetrics.descent - fontMetrics.ascent;


        AppLog.e("mWidth " + mWidth + " mViewHeight " + mViewHeight);
        mPoint = new float[2];
        mTan = new float[2];

        int mCenterX = mWidth / 2;

        int mCenterY = mViewHeight / 2;

        mPath = new Path();

        int radius = Math.min(mWidth, mViewHeight) / 2 - 7;
        mPath.addCircle(mCenterX, mCenterY, radius, Path.Direction.CW);
        //测量出 曲线路径
        mPathMeasure = new PathMeasure(mPath, false);

    }

    /**
     * Under EXACTLY the parent's width overwrites mWidth, which onDraw also uses to centre the
     * text. In every other mode the intrinsic width from init is reported unchanged, even under
     * AT_MOST.
     */
    private int measureWidth(int mode, int width) {
        if (mode == MeasureSpec.EXACTLY) {
            mWidth = width;
        }

        return mWidth;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStart) {

            //绘制背景
            canvas.drawBitmap(mBitmapOnBg, 20, 20, paint);
            //绘制圆 环
            canvas.drawBitmap(mBitmapCircle, 7, 7, null);


            float degree = (float) (Math.atan2(mTan[1], mTan[0]) * 180.0 / Math.PI);

            Matrix matrix = new Matrix();

            // Only a translation is applied, shifting the dot bitmap so that its centre sits on
            // the path point written by the last animator update.
            matrix.postTranslate(mPoint[0] - mBitmapPoint.getWidth() / 2, mPoint[1] - mBitmapPoint.getHeight() / 2);

            canvas.drawBitmap(mBitmapPoint, matrix, null);
/*
绘制文字
 */
            int measureText = (int) paint.measureText(mText);

            // This white colour stays on the shared paint until the off branch sets its own colour
            // again.
            paint.setColor(Color.parseColor("#ffffff"));
            // The start x is the horizontal centre minus half the text width, and the baseline is
            // half a text height below the vertical centre, raised by 10. For example, with mWidth
            // 120 and text 28 wide, x = 60 - 14 = 46.
            canvas.drawText(mText, (mWidth / 2) - measureText / 2, mViewHeight / 2 + mTextHeight / 2 - 10, paint);

        } else {
            paint.setColor(Color.parseColor("#7adbfb"));

            //绘制背景
            canvas.drawBitmap(mBitmapOffBg, 20, 20, paint);


            int measureText = (int) paint.measureText(mText);


            canvas.drawText(mText, (mWidth / 2) - measureText / 2, mViewHeight / 2 + mTextHeight / 2 - 10, paint);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取宽的模式
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        //宽度的尺寸
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //获取高的模式
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        //高度的尺寸
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // 设置View大小
        setMeasuredDimension(measureWidth(widthModel, width), measureHeight(heightModel, height));
    }

    /**
     * EXACTLY keeps the parent's height, while AT_MOST and UNSPECIFIED both report the intrinsic
     * mViewHeight, which is not capped to an AT_MOST limit.
     */
    private int measureHeight(int heightModel, int height) {
        if (heightModel == MeasureSpec.EXACTLY) {
            height = height;
        } else if (heightModel == MeasureSpec.AT_MOST) {
            height = mViewHeight;
        } else if (heightModel == MeasureSpec.UNSPECIFIED) {
            height = mViewHeight;
        } else {
            height = 0;
        }
        return height;
    }

    //开始动画

    public void startAnim(String text) {

        mText = text;

        // The label is updated even while the animation is already running, and the next animator
        // frame's invalidate shows the new text.
        if (mStart) {
            return;
        }
        mStart = true;

        // The animated value is a distance along the circle, from 0 to its full length. Each 2000
        // ms cycle therefore moves the dot once around the ring, and the infinite repeat starts it
        // again from 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());

        animator.setDuration(2000);

        animator.setInterpolator(new LinearInterpolator());


        animator.setRepeatCount(ValueAnimator.INFINITE);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                //获取当前坐标 以及 mTan[0],[1]
                mPathMeasure.getPosTan(value, mPoint, mTan);

                // getPosTan has just filled mPoint with the position at that distance and mTan
                // with the direction, and invalidate makes onDraw place the dot there.
                invalidate();

            }
        });

        animator.start();
        // Storing it in the field lets stopAnim cancel it.
        this.mValueAnimator = animator;

    }

    //停止动画
    public void stopAnim(String text) {
        mText = text;
        // With the flag cleared, the next onDraw takes the off branch. The cancelled animator
        // stays in the field until startAnim replaces it with a new one.
        mStart = false;
        if (mValueAnimator != null) {
            mValueAnimator.cancel();

        }

        invalidate();
    }

}
