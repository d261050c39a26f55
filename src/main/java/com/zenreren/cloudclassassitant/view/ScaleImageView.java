/*
 * Provides an ImageView that sizes itself to the drawable's intrinsic size multiplied by a ratio
 * taken from XML or from setScaleRadio. onMeasure computes the scaled size once and caches it in
 * mScaleWidth and mScaleHeight. setImageDrawable and setScaleRadio reset that cache so the next
 * measure pass recomputes the size.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenreren.cloudclassassitant.R;

public class ScaleImageView extends AppCompatImageView {
    private static final int WIDTH = 1;
    private static final int HEIGHT = 2;

    private float mScaleRadio;
    private int mScaleType = 0;
    private int mScaleWidth = 0;
    private int mScaleHeight = 0;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
        // Reads the styleable attributes at index 0 and 1 as the ratio and the direction; both
        // default to 0.
        mScaleRadio = array.getFloat(0, 0);
        mScaleType = array.getInt(1, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        Drawable drawable = getDrawable();
        // With no drawable there is no intrinsic size, so normal measuring is used.
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        //resource width and height
        int resOriginWidth = drawable.getIntrinsicWidth();
        int resOriginHeight = drawable.getIntrinsicHeight();
        int measureWidth;
        int measureHeight;
        // The scaled size is applied only when the view already has a measured width. On the very
        // first pass that width is still 0, so the default measurement is used and the scaled size
        // takes effect on a later pass.
        if (getMeasuredWidth() > 0) {
            // Computed once and cached: an intrinsic 200 x 100 drawable at ratio 0.5 measures 100
            // x 50, and later passes reuse that until the cache is reset. The casts truncate, so a
            // ratio of 0.33 on 100 gives 33, and a ratio of 0 gives a 0 x 0 view.
            if (mScaleWidth == 0) {
                measureWidth = (int) (resOriginWidth * mScaleRadio);
                measureHeight = (int) (resOriginHeight * mScaleRadio);
                mScaleWidth = measureWidth;
                mScaleHeight = measureHeight;
                setMeasuredDimension(mScaleWidth, mScaleHeight);
            } else {
                setMeasuredDimension(mScaleWidth, mScaleHeight);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // a new image is measured afresh from its own size
        mScaleWidth = 0;
        super.setImageDrawable(drawable);
    }

    public void setScaleRadio(float mScaleRadio) {
        this.mScaleRadio = mScaleRadio;
        // Clearing the cache and requesting layout makes the next measure pass use the new ratio.
        mScaleWidth = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Maps the enum value to the int constants WIDTH = 1 and HEIGHT = 2 and then redraws.
     */
    public void setScaleType(ScaleDirection scaleType) {
        switch (scaleType) {
            case WIDTH:
                mScaleType = WIDTH;
                break;
            case HEIGHT:
                mScaleType = HEIGHT;
                break;
            default:
                break;
        }
        invalidate();
    }

    public enum ScaleDirection {
        WIDTH, HEIGHT
    }
}
