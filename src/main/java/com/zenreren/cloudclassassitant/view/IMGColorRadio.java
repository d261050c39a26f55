package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.zenreren.cloudclassassitant.R;

/**
 * A pen colour of an IMGColorGroup: a disc of its colour (attribute image_color), ringed when it
 * is the chosen one, with the pen size it stands for (attribute image_size).
 */
public class IMGColorRadio extends AppCompatRadioButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private float size;

    public IMGColorRadio(Context context) {
        this(context, null);
    }

    public IMGColorRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IMGColorRadio);
        color = a.getColor(R.styleable.IMGColorRadio_image_color, Color.WHITE);
        size = a.getDimension(R.styleable.IMGColorRadio_image_size, 0f);
        a.recycle();
        setButtonDrawable(null);
        setBackground(null);
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        if (isChecked()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.15f);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.92f, paint);
            radius *= 0.7f;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius * 0.8f, paint);
    }
}
