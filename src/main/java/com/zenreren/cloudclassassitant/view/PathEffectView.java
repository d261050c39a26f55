/*
 * Draws a rectangle inset 15 px from its edges with an animated path effect: small stamped shapes
 * marching around rounded corners. Every onDraw rebuilds the effects with the current phase,
 * advances the phase by one and calls invalidate, so the view redraws continuously and the stamps
 * creep along the outline. The outline is built lazily on the first draw, when the size is known,
 * and rebuilt on a D-pad center key press.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.SumPathEffect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import logging.AppLog;

public class PathEffectView extends View {
    private Paint mPaint;
    private PathEffect[] mEffects;
    private float mPhase;
    private int mViewHeight;
    private int mWidth;
    private Path mPath;
    private int mColors;

    public PathEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Focusable in touch mode so that onKeyDown receives the D-pad center key.
        setFocusable(true);
        setFocusableInTouchMode(true);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mEffects = new PathEffect[6];
        mColors = Color.BLACK;
    }

    //产生几种路径效果
    private static void makeEffects(PathEffect[] tx, float phase) {
        tx[0] = null;   // no effect
        //显示路径交接点处的效果
        tx[1] = new CornerPathEffect(25);
        //设置DASH路径效果(虚线)
        tx[3] = new PathDashPathEffect(makePathDash(), 12, phase,
                PathDashPathEffect.Style.ROTATE);
        tx[4] = new SumPathEffect(tx[3], tx[1]);
        tx[5] = new ComposePathEffect(tx[3], tx[1]);
    }

    private Path makeFollowPath() {
        AppLog.e(getWidth());
        //设置路径的显示
        Path result = new Path();
        // Reads the laid-out size, which is why onDraw builds the outline lazily instead of init
        // doing it.
        result.addRect(15, 15, getWidth() - 15, getHeight() - 15, Path.Direction.CCW);
        return result;
    }

    private static Path makePathDash() {
        //设置路径效果样式
        Path p = new Path();
        // Stamp shape through (0,0), (4,4), (8,0) and (4,-4), 8 px long along the path, leaving 4
        // px between stamps at the 12 px advance.
        p.moveTo(0, 0);
        p.lineTo(4, 4);
        p.lineTo(8, 0);
        p.lineTo(4, -4);
        p.moveTo(0,0);
        //设置完后，路径显示的时候会按照该路径效果样式显示
        return p;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Rebuilds the outline from the current size, since onDraw only builds one when none
            // exists.
            mPath = makeFollowPath();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMode, widthSize), measureHeight(heightMode, heightSize));
        AppLog.e("widthMeasureSpec " + widthMeasureSpec+" widthMode "+widthMode);
        AppLog.e(getMeasuredWidth());
    }

    /**
     * Takes the spec size only in EXACTLY mode; otherwise the previous width is kept, starting
     * from 0.
     */
    private int measureWidth(int widthMode, int widthSize) {
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        }
        return mWidth;
    }

    private int measureHeight(int heightMode, int heightSize) {
        // UNSPECIFIED and AT_MOST fall through to mViewHeight; EXACTLY keeps the spec size.
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST: {
                heightSize = mViewHeight;
            }
        }
        return heightSize;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (mPath==null){
            mPath=makeFollowPath();
        }
        RectF bounds = new RectF();
        //获取矩形
        mPath.computeBounds(bounds, false);

        makeEffects(mEffects, mPhase);
        // Each frame shifts the dash pattern one pixel along the path, and invalidate schedules
        // the next frame, so drawing keeps repeating while the view is shown.
        mPhase += 1;
        invalidate();
        //设置路径
        mPaint.setPathEffect(mEffects[5]);
        //设置颜色
        mPaint.setColor(mColors);
        //绘制路径
        canvas.drawPath(mPath, mPaint);
    }

    public PathEffectView(Context context) {
        super(context);
        init();
    }
}
