/*
 * Draws three white bars with rounded tops whose top edges rise and fall in a loop. onMeasure
 * sizes the bars from the measured width and height and rebuilds their rectangles. On its first
 * pass, onDraw starts three looping animators. On every pass it copies each animator's current top
 * into its rectangle and paints a drawable there. Only the middle bar's animator requests redraws,
 * so the other two bars pick up their new tops on the frames it triggers. Detaching from the
 * window cancels and clears the animators, so a later onDraw builds fresh ones.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.zenreren.useraccount.R;

public class PlayingView extends View {

    private float mWidth;
    private float mHeight;
    private Paint mPaint;
    private RectF mRectFA,mRectFB,mRectFC;
    /**
     * Half the bar width, used as the top corner radius so each bar's top is a full half-round.
     */
    private float radius;
    /**
     * Current top edge of each bar in pixels, written by the animator listeners and read in
     * onDraw.
     */
    private float topA,topB,topC;
    private ValueAnimator mValueAnimatorA;
    private ValueAnimator mValueAnimatorB;
    private ValueAnimator mValueAnimatorC;
    /**
     * One sixth of the view width: three bars of this width, one-width gaps between them and
     * half-width margins at both ends add up to the full width.
     */
    private float rectWidth;
    /**
     * A quarter of the view height, which sets both the shortest bar and the highest top a bar
     * reaches.
     */
    private float perHeight;
    private GradientDrawable gradientDrawableA;
    private GradientDrawable gradientDrawableB;
    private GradientDrawable gradientDrawableC;

    public PlayingView(Context context) {
        super(context);
        init();
    }

    public PlayingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The corner array holds x/y radius pairs for top-left, top-right, bottom-right and
     * bottom-left, so only the two top corners are rounded.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);  //抗锯齿
        mPaint.setColor(getResources().getColor(R.color.white));  //画笔颜色

        gradientDrawableA = new GradientDrawable();//创建drawable
        gradientDrawableA.setColor(getResources().getColor(R.color.white));
        gradientDrawableA.setCornerRadii(new float[]{radius,radius,radius,radius,0,0,0,0});
        gradientDrawableA.setGradientType(GradientDrawable.LINEAR_GRADIENT);//渐变

        gradientDrawableB = new GradientDrawable();//创建drawable
        gradientDrawableB.setColor(getResources().getColor(R.color.white));
        gradientDrawableB.setCornerRadii(new float[]{radius,radius,radius,radius,0,0,0,0});
        gradientDrawableB.setGradientType(GradientDrawable.LINEAR_GRADIENT);//渐变

        gradientDrawableC = new GradientDrawable();//创建drawable
        gradientDrawableC.setColor(getResources().getColor(R.color.white));
        gradientDrawableC.setCornerRadii(new float[]{radius,radius,radius,radius,0,0,0,0});
        gradientDrawableC.setGradientType(GradientDrawable.LINEAR_GRADIENT);//渐变
    }


    public PlayingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlayingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        rectWidth = mWidth/6;
        perHeight = mHeight/4;
        radius = rectWidth/2;
        //初始化矩形属性
        topA = mHeight - perHeight;
        topB = mHeight - perHeight;
        topC = mHeight - perHeight;
        // For a 120 x 80 view, rectWidth is 20 and perHeight is 20, so the bars span x 10–30,
        // 50–70 and 90–110, each running from top 60 down to 80.
        mRectFA = new RectF(rectWidth/2, topA, rectWidth/2+rectWidth*1, mHeight);
        mRectFB = new RectF(rectWidth/2+rectWidth*2, topB, rectWidth/2+rectWidth*3, mHeight);
        mRectFC = new RectF(rectWidth/2+rectWidth*4, topC, rectWidth/2+rectWidth*5, mHeight);

        // The radii are set again here because radius is only known once the view has been
        // measured.
        gradientDrawableA.setCornerRadii(new float[]{radius,radius,radius,radius,0,0,0,0});
        gradientDrawableB.setCornerRadii(new float[]{radius,radius,radius,radius,0,0,0,0});
        gradientDrawableC.setCornerRadii(new float[]{radius,radius,radius,radius,0,0,0,0});
    }

    /**
     * Moves a top value from mHeight - perHeight to perHeight over 600 ms and back again, forever,
     * easing at both ends. For an 80-pixel-tall view the top swings between 60 and 20, so the bar
     * grows from 20 to 60 pixels tall and shrinks back.
     */
    private ValueAnimator getValueAnimator(){
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mHeight - perHeight, perHeight);
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setRepeatMode( ValueAnimator.REVERSE );
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);

        return valueAnimator;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the infinite repeats, and setting the fields to null lets onDraw create
        // new animators if the view is drawn again.
        super.onDetachedFromWindow();
        if(mValueAnimatorA != null){
            mValueAnimatorA.cancel();
            mValueAnimatorA = null;
        }

        if(mValueAnimatorB != null){
            mValueAnimatorB.cancel();
            mValueAnimatorB = null;
        }

        if(mValueAnimatorC != null){
            mValueAnimatorC.cancel();
            mValueAnimatorC = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Animators are created on the first draw, after onMeasure has set the mHeight and
        // perHeight that their start and end values come from.
        if(mValueAnimatorA == null){
            mValueAnimatorA = getValueAnimator();
            mValueAnimatorA.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            topA = (float) animation.getAnimatedValue();
                        }
                    }
            );
            // The 200 ms delay here and the 400 ms delay on C stagger the bars so the three move
            // out of step.
            mValueAnimatorA.setStartDelay(200);
            mValueAnimatorA.start();

            mValueAnimatorB = getValueAnimator();
            mValueAnimatorB.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            topB = (float) animation.getAnimatedValue();
                            postInvalidate();
                        }
                    }
            );
            mValueAnimatorB.start();

            mValueAnimatorC = getValueAnimator();
            mValueAnimatorC.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            topC = (float) animation.getAnimatedValue();
                        }
                    }
            );
            mValueAnimatorC.setStartDelay(400);
            mValueAnimatorC.start();
        }

        // Only the top edge moves; left, right and bottom stay as onMeasure set them.
        mRectFA.top = topA;
        mRectFB.top = topB;
        mRectFC.top = topC;

        // The bounds are truncated to ints because Drawable.setBounds takes whole pixels.
        gradientDrawableA.setBounds((int)mRectFA.left, (int)mRectFA.top, (int)mRectFA.right, (int)mRectFA.bottom);
        gradientDrawableA.draw(canvas);
        gradientDrawableB.setBounds((int)mRectFB.left, (int)mRectFB.top, (int)mRectFB.right, (int)mRectFB.bottom);
        gradientDrawableB.draw(canvas);
        gradientDrawableC.setBounds((int)mRectFC.left, (int)mRectFC.top, (int)mRectFC.right, (int)mRectFC.bottom);
        gradientDrawableC.draw(canvas);

    }
}
