/*
 * Draws a white rounded card with a rounded notch cut out of the middle of its bottom edge. onDraw
 * first fills the whole view, then draws a second rounded rectangle in DST_OUT mode. That mode
 * clears the white wherever the second shape lands, leaving the area transparent.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;

public class RoundRectMiddleIntoView extends View {
    private int width= SizeUtils.dp2px(85f);
    private int height=80;
    private Bitmap bitmap;

    public RoundRectMiddleIntoView(Context context) {
        super(context);
        // The DST_OUT cut in onDraw relies on drawing into this view's own software layer, so all
        // three constructors set it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
    }

    public RoundRectMiddleIntoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
    }
    public RoundRectMiddleIntoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        AppLog.e("width "+getWidth()+" hegith "+getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1.5f);
        paint.setStyle(Paint.Style.FILL);
        RectF rectfc=new RectF(0f,0f,getWidth(),getHeight());
        canvas.drawRoundRect(rectfc,10,10,paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);

        // DST_OUT keeps the destination only where the new shape is transparent, so the red colour
        // never appears; only the shape matters.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // The cut is width px wide and centred horizontally, starting height/2 = 40 px above the
        // bottom and running past it, so only its upper part shows. For a 300 px view and width
        // 170 px it spans x 65 to 235 and reaches 40 px up from the bottom.
        RectF rectf=new RectF(getWidth()/2-width/2, getHeight()-height/2,
                getWidth()/2+width/2,getHeight()+height);
         canvas.drawRoundRect(rectf,35,35,paint);


    }


}
