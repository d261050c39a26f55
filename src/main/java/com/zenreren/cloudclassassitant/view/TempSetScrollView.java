/*
 * Draws a horizontal temperature scale of evenly spaced vertical lines, one per degree from 16 to
 * 31, with a filled triangle above the selected line. The user drags along the scale to pick a
 * degree. onDraw computes the geometry (first line x, spacing, triangle position) into fields that
 * the touch path reads later, and no touch is accepted before the first draw. A drag maps the
 * finger's x to a degree, redraws, and reports both the degree and an alpha derived from it
 * through TempChangeCallback, with finish false on ACTION_MOVE and true on ACTION_UP.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import logging.AppLog;

import com.frank.videoedit.R;

/**
 * Only the bitmap's width and height are used: they size the painted triangle and set the inset of
 * the first and last line. The bitmap itself is never drawn.
 */
public class TempSetScrollView extends View {


    private Paint mPaint;

    /**
     * 指示三角图片（用于尺寸计算）
     */
    private Bitmap triangleBitmap;
    /**
     * 刻度线宽度
     */
    private float scaleLineWidth=2;
    /**
     * 刻度线数量
     */
    private int scaleLineCount;
    /**
     * 选中刻度线颜色
     */
    private int selectScaleLineColor;
    /**
     * 非选中刻度线颜色
     */
    private int cancelScaleLineColor;
    /**
     * 设置的温度
     */
    private int setTemp;

    /**
     * 设置温度区间
     */
    private int tempMin = 16;
    /**
     * The range is inclusive: 16 to 31 gives 16 lines and 15 gaps, so tempMax - tempMin is the
     * divisor for the line spacing.
     */
    private int tempMax = 31;

    /**
     * Gap between the triangle and the top of the lines. Nothing in this class assigns it, so it
     * is 0 and the lines start right under the triangle.
     */
    private float triangleMarginBottom;
    /**
     * 指示三角区域的x坐标
     */
    private float triangleStartX;

    /**
     * 滑动温度内容区域宽度
     */
    private float tempSetContentWidth;

    /**
     * 刻度线间距
     */
    private float interval;


    private int width,height;
    /**
     * Content area inside the padding, rebuilt on each draw. It is null until the first draw, so
     * ACTION_DOWN cannot accept a touch before interval and tempSetContentWidth exist.
     */
    private RectF backgroundRect;
    private Context mContext;
    private float downX,downY;
    private static final int EFFECTIVE_CLICK_RANG  = 100;
    private boolean isValid;

    /**
     * 地暖渐变alpha计算系数
     */
    public static final double FLOOR_HEAT_PERCENT_ALPHA=0.04;

    /**
     * Another coefficient for setPercentAlpha. With it, alpha runs from 0.2 at 16 to 0.2 + 0.05*15
     * = 0.95 at 31, never reaching the cap of 1. With 0.04 the top is 0.8, and with 0.06 the cap
     * is hit from 30 on.
     */
    public static final double KUKONG_AC_PERCENT_ALPHA=0.05;
    /**
     * zigbee空调渐变alpha系数
     */
    public static final double ZIGBEE_AC_PERCENT_ALAPHA =0.06;
    /**
     * 可调节渐变系数
     */
    private double percentAlpha=1;
    private TempChangeCallback setTempCallBack;


    public interface TempChangeCallback{
        void onAlphaChanged(float alpha, boolean finish);
        void onTempChanged(int temp, boolean finish);
    }


    public TempSetScrollView(Context context) {
        super(context);
        init(context,null);
    }
    public TempSetScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public TempSetScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * Per-degree alpha step used by updateAlpha, where 0 or below turns alpha reports off. The
     * default 1 already gives 0.2 + 1 = 1.2 at 17, so alpha is capped at 1 from 17 upward.
     */
    public void setPercentAlpha(double percentAlpha) {
        this.percentAlpha = percentAlpha;
    }
    private void init(Context context, AttributeSet attrs) {
        mContext=context;
        mPaint=new Paint();
        setTemp=20;
        //非选中颜色
        cancelScaleLineColor=Color.parseColor("#3ddcea");
        //选中时刻度线颜色
        selectScaleLineColor=getResources().getColor(R.color.colorAccent);
        triangleBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.button_setting);
        scaleLineCount=tempMax-tempMin+1;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(width==0||height==0){
            width=getWidth();
            height=getHeight();
        }
        backgroundRect=new RectF(getPaddingLeft(),getPaddingTop(),width-getPaddingRight(),height-getPaddingBottom());
        // drawScaleLine must run first because it sets triangleStartX, which drawTriangleBitmap
        // reads.
        drawScaleLine(canvas);
        drawTriangleBitmap(canvas);
    }


    private void drawScaleLine(Canvas canvas){

        /**
         * 画刻度线
         */
        //起点y坐标
        float startY=getPaddingTop()+triangleBitmap.getHeight()+triangleMarginBottom;
        //终点y坐标
        float endY=height-getPaddingBottom();
        //起点x坐标
        float startX=getPaddingLeft()+triangleBitmap.getWidth()/2;
        // Width between the first and last line, inset by half a triangle width on each side so
        // the triangle fits over either end line. E.g. width 300, no padding and a 30 px triangle
        // give startX 15 and a content width of 300 - 15 - 15 = 270, so interval is 270 / 15 = 18.
        tempSetContentWidth=width-getPaddingRight()-triangleBitmap.getWidth()/2-startX;
        interval=tempSetContentWidth/(tempMax-tempMin);
        mPaint.setStrokeWidth(scaleLineWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        //刻度线相对位置
        int offset=setTemp-tempMin;
        //指示三角起点x坐标
        triangleStartX=startX+interval*offset-triangleBitmap.getWidth()/2;
        // Lines with index up to offset take the selected colour, so at 20 (offset 4) the first
        // five are highlighted. triangleStartX sits half a triangle width left of line offset,
        // which centres the triangle over that line.
        for(int i=0;i<scaleLineCount;i++){
            float x=startX+interval*i;
            if(i<=offset){
                mPaint.setColor(selectScaleLineColor);
            }else{
                mPaint.setColor(cancelScaleLineColor);
            }
            canvas.drawLine(x,startY,x,endY,mPaint);
        }
    }

    /**
     * Fills a downward-pointing triangle the size of triangleBitmap. Its base runs along the top
     * padding from triangleStartX, and its point lies one bitmap height below, centred over the
     * selected line.
     */
    private void drawTriangleBitmap(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(selectScaleLineColor);
        Path path=new Path();
        path.moveTo(triangleStartX,getPaddingTop());
        path.lineTo(triangleStartX+triangleBitmap.getWidth(),getPaddingTop());
        path.lineTo(triangleStartX+triangleBitmap.getWidth()/2,getPaddingTop()+triangleBitmap.getHeight());
        path.close();
        canvas.drawPath(path,mPaint);
    }





    /**
     * Returns the finger's distance to the right of the first line, clamped to 0 when left of it
     * and to tempSetContentWidth when past the last line. It returns -1 when the y of the down
     * event is more than height + EFFECTIVE_CLICK_RANG from the top padding.
     */
    private float getSlideDistance(MotionEvent event) {
        float currentX=event.getX();
        float distance=currentX-getPaddingLeft()-triangleBitmap.getWidth()/2;

        //一次点击事件有效范围
        if(Math.abs(downY-getPaddingTop())<height+EFFECTIVE_CLICK_RANG){

            if(distance>tempSetContentWidth){
                return tempSetContentWidth;
            }else if(currentX<getPaddingLeft()+triangleBitmap.getWidth()/2){
                return 0;
            }else{
                return Math.abs(distance);
            }
        }

        return -1;
    }

    /**
     * Truncates distance / interval, so a degree is taken only once the finger reaches its line.
     * With interval 18, a distance of 50 gives 2 and a temperature of 18, and the clamped distance
     * of 270 gives 15 and so 31.
     */
    private void scrollToSetTemp(MotionEvent event) {
        float slideDistance=getSlideDistance(event);
        AppLog.e("slideDistance = "+slideDistance+";interval = "+interval);
        if(slideDistance>-1){
            int number=(int)(slideDistance/interval);
            setTemp=tempMin+number;
            AppLog.e("setTemp = "+setTemp);
            invalidate();
        }

    }




    private void scrollToTemp(boolean finish){
        if(setTempCallBack!=null){

            setTempCallBack.onTempChanged(setTemp,finish);
            updateAlpha(setTemp,finish);
        }

    }


    /**
     * Alpha is 0.2 plus percentAlpha per degree above tempMin, capped at 1. E.g. 0.04 at 20 gives
     * 0.2 + 0.16 = 0.36.
     */
    private void updateAlpha(int setTemp,boolean finish) {
        if(tempMax>tempMin&&percentAlpha>0){
            float setAlpha=(float)(0.2+percentAlpha*(setTemp-tempMin));
            if(setAlpha>1){
                setAlpha=1;
            }
            AppLog.e("tempMin = "+tempMin+";percentAlpha = "+percentAlpha+";temp = "+setTemp+"设置地暖渐变图片透明度："+setAlpha);
            if(setTempCallBack!=null){
                setTempCallBack.onAlphaChanged(setAlpha,finish);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // The touch is accepted if it lies in the content rect widened by its left edge (the
            // left padding) on both sides and by 60 px above and below. Accepting it blocks parent
            // interception and returns true, so MOVE and UP reach this view.
            case MotionEvent.ACTION_DOWN:
                downX=ev.getX();
                downY=ev.getY();
                if(backgroundRect!=null){
                    isValid=isValid(backgroundRect,ev,backgroundRect.left,60);
                }
                if (isValid) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(isValid){

                    getParent().requestDisallowInterceptTouchEvent(true);

                    scrollToSetTemp(ev);
                    scrollToTemp(false);
                }

                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);

                if(isValid){
                    isValid=false;

                    scrollToSetTemp(ev);
                    scrollToTemp(true);
                }
                break;


            default:

                break;

        }

        return super.onTouchEvent(ev);
    }


    private boolean isValid(RectF rectF,MotionEvent event,float extraAreaX,float extraAreaY){
        if(rectF != null && event != null){
            RectF innerRectF=new RectF(rectF.left-extraAreaX,rectF.top-extraAreaY,rectF.right+extraAreaX,rectF.bottom+extraAreaY);
            return innerRectF.contains(event.getX(),event.getY());
        }else{
            return false;
        }
    }

    /**
     * Accepts 16 to 31 inclusive. It redraws and reports alpha with finish false but does not call
     * onTempChanged. Values out of range are logged and leave the selection unchanged.
     */
    public void setSelectTemp(int setTemp){
        if((setTemp>=tempMin)&&(setTemp<=tempMax)){
            this.setTemp=setTemp;

            updateAlpha(setTemp,false);

            invalidate();
        }else{
            AppLog.warn("设置温度超过有效范围：temp =  "+setTemp);
        }

    }

    public void updatePaintColor(int color){
        this.selectScaleLineColor=color;
        invalidate();
    }

    public void setSetTempCallBack(TempChangeCallback setTempCallBack) {
        this.setTempCallBack = setTempCallBack;
    }
}
