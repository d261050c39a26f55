// Stand-in for SuperTextView 2.4.x (com.allen.library.SuperTextView, lygttpod), a settings-row
// widget, which is not served: a row with a left text (attribute sLeftTextString), a centre text
// (sCenterTextString), a right icon (sRightIconRes) that takes its own clicks and a right text
// before it (setRightString); the row takes clicks like any view, and its shape (solid colour,
// stroke) is drawn by its ShapeBuilder.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.helper.ShapeBuilder;

public class SuperTextView extends RelativeLayout {
    private final TextView left;
    private final TextView center;
    private final ImageView right;
    private final TextView rightText;
    private final ShapeBuilder shapeBuilder = new ShapeBuilder();

    public interface OnRightImageViewClickListener {
        void onClickListener(ImageView imageView);
    }

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        String leftText = a.getString(R.styleable.SuperTextView_sLeftTextString);
        String centerText = a.getString(R.styleable.SuperTextView_sCenterTextString);
        int rightIcon = a.getResourceId(R.styleable.SuperTextView_sRightIconRes, 0);
        a.recycle();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        left = new TextView(context);
        left.setText(leftText);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setPadding(padding, 0, padding, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        addView(left, params);
        center = new TextView(context);
        center.setText(centerText);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(center, centerParams);
        right = new ImageView(context);
        right.setPadding(padding, 0, padding, 0);
        if (rightIcon != 0) {
            right.setImageResource(rightIcon);
        }
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(right, rightParams);
        right.setId(generateViewId());
        rightText = new TextView(context);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTextParams.addRule(LEFT_OF, right.getId());
        rightTextParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightTextParams);
    }

    public SuperTextView setRightString(CharSequence text) {
        rightText.setText(text);
        return this;
    }

    public SuperTextView setLeftString(CharSequence text) {
        left.setText(text);
        return this;
    }

    public String getLeftString() {
        return left.getText().toString();
    }

    public SuperTextView setLeftTextColor(int color) {
        left.setTextColor(color);
        return this;
    }

    public SuperTextView setCenterTextColor(int color) {
        center.setTextColor(color);
        return this;
    }

    public SuperTextView setRightImageViewClickListener(final OnRightImageViewClickListener listener) {
        right.setOnClickListener(v -> listener.onClickListener(right));
        return this;
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }
}
