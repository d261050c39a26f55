/*
 * Turns finger movement on this view into mouse command strings passed to a TouchCallback, and
 * draws an arrow bitmap under the finger while it is down. ACTION_DOWN sends MOUSE_MOVE_DOWN and
 * clears the moved flag. Each ACTION_MOVE of at least one whole pixel sends a relative MOUSE_MOVE
 * with doubled offsets. ACTION_UP sends MOUSE_LEFT_CLICK if nothing moved, or MOUSE_MOVE_UP
 * otherwise. The touch handler stores the arrow position that onDraw reads, and setting it to 0 on
 * UP hides the arrow.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import logging.AppLog;

import com.blankj.utilcode.util.ScreenUtils;
import com.frank.videoedit.R;

import java.net.Socket;

public class TouchPadMoveView extends View {

    /**
     * Static, so the window checked by isFastDoubleClick is shared by every instance.
     */
    private static long lastClickTime;
    /**
     * Offsets are truncated to whole pixels before this test, so sub-pixel moves do not count.
     * mLastX/mLastY stay put until one does, so small moves add up.
     */
    private final int   MIN_MOVE = 1;

    private final static String MOUSE_LEFT_UP="MOUSE_LEFT_UP";
    private Paint mPaint;
    private Bitmap mBitmap;
    private static final String TAG = "TouchPadMoveView";

    private float mDownX,mDownY;
    private float mStartX;
    private float mStartY;
    private TouchCallback mTouchCallback;


    private int mPcWidth=1360;
    private int mPCHieght=768;


    //单击鼠标左键
    private String MOUSE_LEFT_CLICK="MOUSE_LEFT_CLICK";
    //鼠标右键单击
    private String MOUSE_RIGHT_CLICK="MOUSE_RIGHT_CLICK";
    //移动鼠标
    private String MOUSE_MOVE="MOUSE_MOVE";
    //松开鼠标左键
    private String MOUSE_MOVE_UP="MOUSE_MOVE_UP";

    private String MOUSE_MOVE_DOWN="MOUSE_MOVE_DOWN";

    private String MOUSE_MOVE_DOWN_PRESS="MOUSE_MOVE_DOWN_PRESS";

    private float mLastX;
    private float mLastY;
    private boolean mouseMoved=false;
    private int mScreenWidth;
    private int mScreenHeight;
    private Socket clientsocket;

    public TouchPadMoveView(Context context) {
        super(context);
        init();
    }

    public TouchPadMoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchPadMoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mScreenHeight = ScreenUtils.getScreenHeight();
        mScreenWidth = ScreenUtils.getAppScreenWidth();
        mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.arrow)).getBitmap();
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * 是否快速双击
     */
    public static boolean isFastDoubleClick() {
        // True when called within 300 ms of the last recorded call. lastClickTime is updated only
        // on a false result, so calls at 0, 200 and 250 ms give false, true, true, and the next
        // false comes at 300 ms or later, still counted from 0.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        AppLog.e(timeD);
        if ( 0 < timeD && timeD < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mStartX is 0 after UP, and in that state no arrow is drawn.
        if(mStartX!=0){
            canvas.drawBitmap(mBitmap, mStartX, mStartY, mPaint);
        }else{
            AppLog.d();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        int pointCount = event.getPointerCount();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Centres the arrow on the finger, offsetting by half the bitmap's width on both
                // axes.
                mStartX=event.getX()-mBitmap.getWidth()/2;
                mStartY=event.getY()-mBitmap.getWidth()/2;
                mouseMoved = false;
                mLastX = x;
                mLastY = y;

                if(mTouchCallback!=null)mTouchCallback.onCommand(MOUSE_MOVE_DOWN);
                break;

            case MotionEvent.ACTION_MOVE:

                mStartX=event.getX()-mBitmap.getWidth()/2;
                mStartY=event.getY()-mBitmap.getWidth()/2;

                // Offsets are measured from the last position that produced a command. E.g. last
                // (100, 50) and now (103.7, 48.2) give offsets 3 and -1 and the command
                // MOUSE_MOVE|6|-2.
                int offsetX = (int) (x - mLastX);//相邻的偏移
                int offsetY = (int) (y - mLastY);

                int absX = Math.abs(offsetX);
                int absY = Math.abs(offsetY);

                if (absX >= MIN_MOVE || absY >= MIN_MOVE) {
                    mouseMoved = true;
                    mLastX = x;
                    mLastY = y;
                    AppLog.e("ACTION_MOVE " + "x " + " " + offsetX + "  y " + offsetY+" lastx "+mLastX+"  absx "+absX);

                    String command;
                    // With more than one pointer down, an empty command is sent instead of a move.
                    if(pointCount>1){
                        command="";
                    }else{
                        command = MOUSE_MOVE+"|" + offsetX * 2 + "|" + offsetY * 2 ;
                    }
                    if(mTouchCallback!=null)mTouchCallback.onCommand(command);


                }

                break;

            case MotionEvent.ACTION_UP:
                if (!mouseMoved) {
                    AppLog.e("MOUSE_LEFT_CLICK");
                    if (mTouchCallback != null) mTouchCallback.onCommand(MOUSE_LEFT_CLICK);

                } else {
                    if (mTouchCallback != null) mTouchCallback.onCommand(MOUSE_MOVE_UP);
                }
                mStartX=0;
                mStartY=0;
                break;

            default:
                break;

        }

        // Every event redraws the arrow and is consumed by returning true.
        invalidate();
        return true;

    }

    public void setTouchCallback(TouchCallback touchCallback) {
        mTouchCallback = touchCallback;
    }




    public interface TouchCallback {
        void onCommand(String command);

    }
}
