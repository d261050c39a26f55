// Stand-in for NiceImageView (com.shehuan.niv, not served): an image view with rounded corners and
// a border, both in dp.
package com.shehuan.niv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NiceImageView extends AppCompatImageView {
    private float cornerRadius;
    private float borderWidth;
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(0xff0e94fd);
    }

    public void setCornerRadius(int dp) {
        cornerRadius = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setBorderWidth(int dp) {
        borderWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (cornerRadius > 0) {
            Path clip = new Path();
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (borderWidth > 0) {
            border.setStrokeWidth(borderWidth);
            bounds.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, border);
        }
    }
}
