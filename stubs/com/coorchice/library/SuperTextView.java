// Stand-in for SuperTextView 3.x (com.coorchice.library.SuperTextView, CoorChice), a text view
// with a drawn shape, which is not served: a TextView whose background is a rounded rectangle of
// the given solid colour and stroke (attributes stv_corner, stv_solid, stv_stroke_width,
// stv_stroke_color, declared in res/values/coorchice_super_text_view_attrs.xml), changed by the
// setters the app calls; with its shader on, a gradient from the start to the end colour in the
// shader mode's direction fills the shape instead of the solid colour.
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenreren.cloudclassassitant.R;

public class SuperTextView extends AppCompatTextView {
    private final GradientDrawable shape = new GradientDrawable();
    private int solid;
    private float strokeWidth;
    private int strokeColor;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoorChiceSuperTextView);
        shape.setCornerRadius(a.getDimension(R.styleable.CoorChiceSuperTextView_stv_corner, 0));
        solid = a.getColor(R.styleable.CoorChiceSuperTextView_stv_solid, Color.TRANSPARENT);
        strokeWidth = a.getDimension(R.styleable.CoorChiceSuperTextView_stv_stroke_width, 0);
        strokeColor = a.getColor(R.styleable.CoorChiceSuperTextView_stv_stroke_color, Color.BLACK);
        a.recycle();
        apply();
    }

    public SuperTextView setSolid(int color) {
        solid = color;
        apply();
        return this;
    }

    public SuperTextView setStrokeWidth(float width) {
        strokeWidth = width;
        apply();
        return this;
    }

    public SuperTextView setStrokeColor(int color) {
        strokeColor = color;
        apply();
        return this;
    }

    private void apply() {
        shape.setColor(solid);
        shape.setStroke(Math.round(strokeWidth), strokeColor);
        setBackground(shape);
    }

    // the follow buttons' gradient
    public enum ShaderMode {
        TOP_TO_BOTTOM, BOTTOM_TO_TOP, LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    private int shaderStartColor;
    private int shaderEndColor;
    private ShaderMode shaderMode = ShaderMode.TOP_TO_BOTTOM;
    private boolean shaderEnable;

    public SuperTextView setShaderStartColor(int color) {
        shaderStartColor = color;
        applyShader();
        return this;
    }

    public SuperTextView setShaderEndColor(int color) {
        shaderEndColor = color;
        applyShader();
        return this;
    }

    public SuperTextView setShaderMode(ShaderMode mode) {
        shaderMode = mode;
        applyShader();
        return this;
    }

    public SuperTextView setShaderEnable(boolean enable) {
        shaderEnable = enable;
        applyShader();
        return this;
    }

    private void applyShader() {
        if (!shaderEnable) {
            shape.setColors(null);
            apply();
            return;
        }
        GradientDrawable.Orientation[] orientations = {GradientDrawable.Orientation.TOP_BOTTOM,
                GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.LEFT_RIGHT,
                GradientDrawable.Orientation.RIGHT_LEFT};
        shape.setOrientation(orientations[shaderMode.ordinal()]);
        shape.setColors(new int[]{shaderStartColor, shaderEndColor});
    }
}
