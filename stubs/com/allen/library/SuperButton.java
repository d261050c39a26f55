// Stand-in for SuperTextView 2.4.x's SuperButton (com.allen.library.SuperButton), not served: a
// button that, when asked to use its shape, draws a rounded gradient from its start to its end
// colour (at its gradient angle: 0 left to right, 90 bottom to top) as its background; otherwise
// the layout's background stays.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SuperButton extends AppCompatButton {
    private int gradientStartColor;
    private int gradientEndColor;
    private int gradientAngle;

    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton setShapeGradientStartColor(int color) {
        gradientStartColor = color;
        return this;
    }

    public SuperButton setShapeGradientEndColor(int color) {
        gradientEndColor = color;
        return this;
    }

    public SuperButton setShapeGradientAngle(int angle) {
        gradientAngle = angle;
        return this;
    }

    public void setUseShape() {
        GradientDrawable.Orientation[] byAngle = {GradientDrawable.Orientation.LEFT_RIGHT,
                GradientDrawable.Orientation.BL_TR, GradientDrawable.Orientation.BOTTOM_TOP,
                GradientDrawable.Orientation.BR_TL, GradientDrawable.Orientation.RIGHT_LEFT,
                GradientDrawable.Orientation.TR_BL, GradientDrawable.Orientation.TOP_BOTTOM,
                GradientDrawable.Orientation.TL_BR};
        GradientDrawable shape = new GradientDrawable(byAngle[Math.floorMod(gradientAngle, 360) / 45],
                new int[]{gradientStartColor, gradientEndColor});
        shape.setCornerRadius(getHeight() > 0 ? getHeight() / 2f : 24 * getResources().getDisplayMetrics().density);
        setBackground(shape);
    }
}
