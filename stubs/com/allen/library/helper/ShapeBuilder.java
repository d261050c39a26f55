// Stand-in for SuperTextView 2.4.x's ShapeBuilder (com.allen.library.helper), not served: the
// solid colour and the stroke of a view's rounded shape, drawn into the view as its background.
package com.allen.library.helper;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeBuilder {
    private int solidColor;
    private int strokeColor;
    private int strokeWidth;

    public ShapeBuilder setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public void into(View view) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidColor);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setCornerRadius(6 * view.getResources().getDisplayMetrics().density);
        view.setBackground(shape);
    }
}
