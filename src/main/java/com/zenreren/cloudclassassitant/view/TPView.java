/*
 * A drawing surface that keeps separate annotations per key. Each key passed to initBitmap gets
 * its own buffer bitmap at the view's measured size and its own list of PaintData strokes. In pen
 * or eraser mode a touch appends a new stroke to the current key's list and extends its path as
 * the finger moves; in text mode a touch opens a popup editor at that point instead. onDraw
 * replays the current key's strokes onto the buffer and copies the buffer to the screen. revoke
 * and unRevoked move the last stroke between the key's list and one revoked list shared by all
 * keys. initBitmap takes effect only after onMeasure has recorded a size, and onMeasure repeats it
 * for the stored key.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import logging.AppLog;

import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;
import com.zenreren.cloudclassassitant.model.PaintData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TPView extends View {

    //背景的长宽
    private int mwidth;
    private int mheight;
    //准备一个画笔和路径,
    private Paint mPaint;
    private Paint mErasePaint;
    /**
     * 1 is pen, 2 is eraser and 3 is text. setModel accepts any int: every value except 3 records
     * strokes, and every value other than 1 and 3 behaves as the eraser while moving.
     */
    private int meditMode = 1;
    private final int EDIT_MODE_TEXT = 3;
    public static final int EDIT_MODE_PEN = 1;
    public static final int EDIT_MODE_ERASER = 2;

    private String mfilename;
    private int MAX_PAINT_RECORED = 15;
    private int DEFAULT_SIZE = 450;
    private float preX = 0, preY = 0;
    private Path mPath = new Path();
    /**
     * onMeasure creates mBufferCanvas and initBitmap points it at the current key's bitmap.
     * mCanvas only holds the last canvas passed to onDraw.
     */
    private Canvas mCanvas, mBufferCanvas;
    /**
     * Keyed by the name passed to initBitmap, and the bitmaps stay here until ondestory recycles
     * them.
     */
    private HashMap<String, Bitmap> bitmapHashMap = new HashMap<>();
    private HashMap<String, List<PaintData>> painthashmap = new HashMap<>();
    /**
     * A single list shared by every key, holding the strokes removed by revoke so that unRevoked
     * can put them back.
     */
    private List<PaintData> mRevokedList = new ArrayList<>();
    private Bitmap mBufferBitmap;
    private PopupWindow mTextPopup;
    private int mPaitWidth = 6;
    private int mPaitColor = Color.RED;
    private EditText mTextView;

    /**
     * Returns the navigation bar height in pixels when the framework resource id for
     * config_showNavigationBar is found, and 0 when the lookup returns 0.
     */
    public static int getDaoHangHeight(Context context) {
        int showNavigationBarId = context.getResources().getIdentifier("config_showNavigationBar",
                "bool", "android");

        if (showNavigationBarId != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            AppLog.e("高度：" + resourceId);
            AppLog.e("高度：" + context.getResources().getDimensionPixelSize(resourceId));
            return context.getResources().getDimensionPixelSize(resourceId);
        }

        return 0;


    }

    public TPView(Context context) {
        super(context);
        init(context);
    }

    public TPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * EXACTLY uses the given size and UNSPECIFIED gives 450. AT_MOST caps DEFAULT_SIZE at the
     * limit, so a 300 limit gives 300 and an 800 limit gives 450.
     */
    private int getMySize(int measureSpec) {
        int mySize = DEFAULT_SIZE;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY: {
                mySize = size;
                break;
            }
            case MeasureSpec.AT_MOST: {
                mySize = Math.min(DEFAULT_SIZE, size);
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                mySize = DEFAULT_SIZE;
            }
        }
        return mySize;
    }


    private void init(Context mcontext) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5F);
        mPaint.setAntiAlias(true);
        // The CLEAR transfer mode makes this paint wipe buffer pixels to transparent wherever it
        // strokes, which is how eraser moves remove ink, so its colour has no visible effect.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // This paint only draws the gray cursor ring with a radius of 30 around the finger in
        // eraser mode. It is never used on the buffer.
        mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setColor(Color.GRAY);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeWidth(5F);
        mErasePaint.setAntiAlias(true);


    }

    //撤销或恢复一笔
    private void reDraw(List<PaintData> mpaintList) {
        // Identity comparison decides the direction. Given the current key's list, the last stroke
        // moves to mRevokedList; given any other list, it moves back onto the key's list. The
        // buffer is then wiped, and onDraw rebuilds it from the strokes that remain. An empty list
        // does nothing.
        if (mpaintList.size() > 0) {
            PaintData recorder = mpaintList.remove(mpaintList.size() - 1);
            if (mpaintList == painthashmap.get(mfilename)) {
                mRevokedList.add(recorder);
            } else {
                painthashmap.get(mfilename).add(recorder);
            }
            mBufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            invalidate();
        }
    }


    private void showTextPopup() {
        // The EditText and the popup are created once and reused. measure(0, 0) measures the
        // editor without constraints, so its measured height is available for the first placement.
        if (mTextPopup == null) {
            mTextView = new EditText(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(layoutParams);
            mTextView.setHint("输入文字");
            mTextView.setTextSize(16);
            mTextView.setTextColor(Color.RED);
            mTextView.measure(0, 0);

            mTextPopup = new PopupWindow(mTextView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);


            // A non-empty entry only triggers a redraw, and the typed text is not stored in any
            // stroke list.
            mTextPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (!TextUtils.isEmpty(mTextView.getText().toString())) {
                        AppLog.d();
                        invalidate();

                    }

                }
            });
            mTextPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        }
        AppLog.e("mTextView.getMeasuredHeight() " + mTextView.getMeasuredHeight() + "   preX " + preX + "  preY  " +
                preY);
        // The text is reset to a single space, which TextUtils.isEmpty counts as non-empty.
        mTextView.setText(" ");
        mTextView.setHint("输入文字");
        mTextView.requestFocus();

        // The popup is placed at the touch point in this view's window and shifted down by the
        // editor's measured height minus 72 pixels.
        mTextPopup.showAtLocation(TPView.this, Gravity.LEFT | Gravity.TOP,
                (int) preX,
                (int) preY + mTextView.getMeasuredHeight() - 72);
        getDaoHangHeight(getContext());
    }

    public void clear() {
        // There is nothing to clear before the key's first stroke. Otherwise both the key's
        // strokes and the shared revoked list are emptied, so unRevoked has nothing left to
        // restore.
        if (painthashmap.get(mfilename) == null) {
            return;
        }
        mRevokedList.clear();
        painthashmap.get(mfilename).clear();
        if (mBufferCanvas != null) {
            mBufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        invalidate();

    }

    //作用是初始化背景
    public void initBitmap(String filename) {

        mfilename = filename;
        // Before the first measure pass there is no size, but the key is still stored and
        // onMeasure calls this again once mwidth is set. Because onMeasure creates mBufferCanvas
        // before it sets mwidth, mBufferCanvas is non-null past this check.
        if (mwidth == 0) return;
        if (bitmapHashMap.get(filename) != null) {
            mBufferBitmap = bitmapHashMap.get(filename);
            mBufferCanvas.setBitmap(mBufferBitmap);
        } else {
            // A new key gets a transparent ARGB_8888 bitmap of the current measured size, cached
            // so that returning to that key restores its ink.
            Bitmap newBitmap = Bitmap.createBitmap(mwidth, mheight, Bitmap.Config.ARGB_8888);
            mBufferCanvas.setBitmap(newBitmap);
            bitmapHashMap.put(filename, newBitmap);
            mBufferBitmap = newBitmap;

        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mCanvas = canvas;
        // Every frame replays all of the current key's strokes onto the buffer before copying it,
        // so redraw work grows with the number of strokes.
        List<PaintData> paintDataList = painthashmap.get(mfilename);

        if (paintDataList != null) {
            for (PaintData recorder : paintDataList) {

                recorder.draw(mBufferCanvas);

            }
        }


        canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        // ACTION_UP resets preX to 0, so the cursor ring shows only while a finger is down and not
        // at x = 0.
        if (meditMode == EDIT_MODE_ERASER) {
            if (preX > 0) {
                canvas.drawCircle(preX, preY, 30, mErasePaint);
            }
        }


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //设置view的时候，调用measure，去通知onMeasure，
        //由于view的大小是由父母给出来的所以调用getMeasuredWidth()等方法的时候拿到的保存就是0；要在onMeasure中去拿

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Early passes can measure a width of 0. Only a positive width records mwidth and mheight
        // and then rebinds the stored key, creating its bitmap if needed.
        if (measuredWidth > 0) {

            if (mBufferCanvas == null) {
                mBufferCanvas = new Canvas();

            }
            mwidth = measuredWidth;
            mheight = measuredHeight;

            if (mfilename != null) {
                initBitmap(mfilename);
            }

        }

        AppLog.e("width " + measuredWidth + " height " + measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //Touch事件可以简单的分为:
        // * ACTION_DOWN（第一个手指点击屏幕）
        // * ACTION_UP（最后一个手指离开屏幕）
        // * ACTION_POINTER_DOWN（不是第一个手指按下，而是再有其他手指按下，使得所有手指都按下）
        // * ACTION_POINTER_UP（非最后一个手指抬起，手指还在屏幕）
        // * ACTION_MOVE（当手指上下移动时）

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //更新原始作标，即手指按下的作标
                preX = event.getX();
                preY = event.getY();

                // Text mode only opens the editor and records no stroke. Other modes start a new
                // PaintData with the current mode, width and colour, creating the key's list on
                // its first stroke.
                if (meditMode == EDIT_MODE_TEXT) {
                    showTextPopup();
                } else {
                    Path strokePath = new Path();
                    strokePath.moveTo(event.getX(), event.getY());
                    if (painthashmap.get(mfilename) == null) {
                        List<PaintData> mpaintrecore = new ArrayList<>();
                        painthashmap.put(mfilename, mpaintrecore);
                        painthashmap.get(mfilename).add(new PaintData(meditMode, strokePath, mPaitWidth, mPaitColor));
                    } else {
                        painthashmap.get(mfilename).add(new PaintData(meditMode, strokePath, mPaitWidth, mPaitColor));
                    }


                    if (meditMode == EDIT_MODE_ERASER) {
                        AppLog.e(event.getX() / 2);
                    }
                }
                AppLog.e("meditMode " + meditMode);


                break;
            case MotionEvent.ACTION_MOVE:

                // This assumes ACTION_DOWN in a stroke mode has already added a stroke to this
                // key's list.
                List<PaintData> mpaintData = painthashmap.get(mfilename);
                if (meditMode == EDIT_MODE_TEXT) {
                    return true;
                }

                if (meditMode == EDIT_MODE_PEN) {
                    // Pen smoothing uses the previous point as the control point and ends the
                    // curve halfway to the new point. For example, previous (10,10) and event
                    // (20,30) end the segment at (15,20).
                    mpaintData.get(mpaintData.size() - 1).getPath().quadTo(preX, preY, (event.getX() + preX) / 2, (event.getY() + preY) / 2);

                } else {
                    // Eraser segments go to the exact point and are also drawn at once onto the
                    // buffer with the clearing paint, so the ink disappears during the move.
                    mpaintData.get(mpaintData.size() - 1).getPath().quadTo(preX, preY, event.getX(), event.getY());
                    mBufferCanvas.drawPath(mpaintData.get(mpaintData.size() - 1).getPath(), mPaint);

                }

                preX = event.getX();
                preY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Zeroing the last point hides the eraser ring in onDraw.
                preX = 0;
                preY = 0;

                invalidate();
                break;
        }
        return true;
    }

    /**
     * Drops the buffer reference, recycles the cached bitmaps and clears both maps. initBitmap
     * must run again before the view draws.
     */
    public void ondestory(List<FileListDTO> mDataSource) {
        this.mBufferBitmap = null;
        if (bitmapHashMap.get("whtieboard") != null) {
            bitmapHashMap.get("whtieboard").recycle();
        }


        for (Bitmap bitmap : bitmapHashMap.values()) {
            if (bitmap != null) {
                bitmap.recycle();
            }

        }


        bitmapHashMap.clear();
        painthashmap.clear();

    }


    /**
     * Moves the current key's last stroke to the shared revoked list, and does nothing before the
     * key's first stroke.
     */
    public void revoke() {
        if (painthashmap.get(mfilename) != null) {
            reDraw(painthashmap.get(mfilename));
        }
    }

    public int getModel() {
        return meditMode;
    }

    /**
     * There is no range check; meditMode describes how each value behaves.
     */
    public void setModel(int model) {
        meditMode = model;
    }

    public void setPaintColor(int color) {
        mPaitColor = color;
    }

    public void setPaintSzie(int penWitdh) {
        mPaitWidth = penWitdh;
    }

    /**
     * Moves the most recently revoked stroke back onto the current key's list, even when it was
     * revoked under another key.
     */
    public void unRevoked() {

        reDraw(mRevokedList);

    }
}
