/*
 * One drawable item of an annotation layer: either a stroke path with its paint or a block of text
 * at an offset. The model field picks the kind, with 1 for pen, 2 for eraser and 3 for text; draw
 * lays out text through a StaticLayout when model is 3 and otherwise strokes the path. The path
 * constructors build a round-capped stroking paint, and the eraser model uses CLEAR transfer mode
 * so its strokes wipe pixels instead of adding colour.
 */
package com.zenreren.cloudclassassitant.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import logging.AppLog;

public class PaintData {
    private Path path;
    private Paint paint;
    private TextPaint mTextPaint;
    private String text;
    private int width;
    private float mOffX;
    private float mOffY;
    private int model;
    private final int EDIT_MODE_PEN = 1;
    private final int EDIT_MODE_ERASER = 2;
    private final int EDIT_MODE_TEXT = 3;

    /**
     * Takes paint and path as they are and leaves model at 0, so draw strokes the path.
     */
    public PaintData(Paint paint, Path path) {

        this.paint = paint;
        this.path = path;
    }

    public void draw(Canvas canvas) {
        // Null or empty text draws nothing.
        if (model == EDIT_MODE_TEXT) {
            if (!TextUtils.isEmpty(text)) {
                AppLog.e("mOffX " + mOffX + " mOffY " + mOffY + " width " + width);
                // Shifting first puts the layout's origin at the text offset; shifting back
                // afterwards keeps later items drawn on the same canvas from being moved.
                canvas.translate(mOffX, mOffY);
                // width is the wrap width, so text wider than it breaks onto new lines.
                StaticLayout staticLayout = new StaticLayout(text, mTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                staticLayout.draw(canvas);
                canvas.translate(-mOffX, -mOffY);
            }
        } else {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Fixed red paint: pen strokes are 6 wide and eraser strokes 50 wide; any other model keeps
     * the default stroke width and no transfer mode.
     */
    public PaintData(int model, Path path) {
        this.model = model;
        this.path = path;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        if (model == EDIT_MODE_PEN) {
            paint.setStrokeWidth(6);
            paint.setXfermode(null);
        } else if (model == EDIT_MODE_ERASER) {
            paint.setStrokeWidth(50);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }


    /**
     * size applies only to pen strokes; erasers stay 50 wide.
     */
    public PaintData(int model, Path path, int size, int color) {
        this.model = model;
        this.path = path;
        // Unlike the two-argument constructor, this paint has no dither flag and takes its colour
        // from the caller.
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);//设置绘图模式为空心(图形空心)
        paint.setColor(color);//设置颜色
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        if (model == EDIT_MODE_PEN) {
            paint.setStrokeWidth(size);
            paint.setXfermode(null);
        } else if (model == EDIT_MODE_ERASER) {
            paint.setStrokeWidth(50);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    /**
     * Text size 16 and red colour are fixed; path and paint stay unset, so draw reaches this
     * item's text only when model is 3.
     */
    public PaintData(String text, int width, float offsetX, float offsetY, int model) {
        this.model = model;
        this.width = width;
        this.text = text;
        this.mOffX = offsetX;
        this.mOffY = offsetY;
        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DITHER_FLAG);
        mTextPaint.setTextSize(16);
        mTextPaint.setColor(Color.RED);
        mTextPaint.setAntiAlias(true);
        if (model == EDIT_MODE_PEN) {
            mTextPaint.setXfermode(null);
        } else if (model == EDIT_MODE_ERASER) {
            mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
