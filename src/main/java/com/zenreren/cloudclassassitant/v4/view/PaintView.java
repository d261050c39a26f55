/*
 * Provides a drawing board: a TPView canvas plus a toolbar with pen, eraser, undo, redo, clear,
 * color and brush-size controls. Every constructor runs init. init inflates the layout, binds the
 * views, wires the color and size pickers to the canvas, prepares the canvas bitmap and registers
 * this class as the click handler for the five tool buttons. mToolMode records pen or eraser.
 * switchPenEraser restyles the buttons, and for models 1 and 2 it passes the same number to
 * TPView.setModel. The pen button also toggles whether the canvas is visible.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import logging.AppLog;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.view.IMGColorGroup;
import com.zenreren.cloudclassassitant.view.TPView;

public class PaintView extends FrameLayout implements View.OnClickListener {

    private ConstraintLayout mClTool;
    private TPView mTpview;
    private View mColorSelectView;
    private TextView mTvPen;
    private TextView mTvErase;
    private TextView mTvRevoke;
    private TextView mTvUnrevoke;
    private TextView mTvBrushClear;
    /**
     * Updated on every color change and forwarded to the canvas at the same moment. A value of 0
     * means no color has been picked yet.
     */
    private int mSelectedColor = 0;
    /**
     * Defaults to 0, which equals MODE_PEN.
     */
    private int mToolMode;
    private final int MODE_PEN = 0;
    private final int MODE_ERASER = 1;

    public PaintView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Handles three cases. A hidden canvas is shown in pen mode. A visible canvas in eraser mode
     * switches to pen. A visible canvas in pen mode resets the pen styling and hides the canvas.
     * So two taps starting from hidden go visible-pen, then hidden.
     */
    private void disposePenClick() {
        if (mTpview.getVisibility() == View.GONE) {//控制出来mTPview
            mToolMode = MODE_PEN;
            mTpview.setVisibility(VISIBLE);
            switchPenEraser(1);

        } else {
            if (mToolMode == MODE_ERASER) {//当前为橡皮擦
                mToolMode = MODE_PEN;
                switchPenEraser(1);

            } else {//当前为画笔
                // Model 3 only restyles the pen button and never calls setModel, so the canvas
                // keeps its last mode while hidden.
                switchPenEraser(3);

                mTpview.setVisibility(GONE);
            }

        }
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_paint, null);
        addView(view);
        // initView must run before the listeners and initBitmap below, because it assigns every
        // field they use.
        initView(view);
        setColorSelectListener();
        mTpview.initBitmap("whiteboard");
        mTvPen.setOnClickListener(this);
        mTvErase.setOnClickListener(this);
        mTvRevoke.setOnClickListener(this);
        mTvUnrevoke.setOnClickListener(this);
        mTvBrushClear.setOnClickListener(this);
    }

    private void initView(View view) {
        mClTool = view.findViewById(R.id.cl_tools);
        mColorSelectView = view.findViewById(R.id.paint_color_select);
        mTvPen = view.findViewById(R.id.tv_paint);
        mTvErase = view.findViewById(R.id.tv_erase);
        mTvRevoke = view.findViewById(R.id.tv_revocation);
        mTvUnrevoke = view.findViewById(R.id.tv_execute);
        mTvBrushClear = view.findViewById(R.id.tv_clear);
        // This looks up the id from the FrameLayout itself rather than from the inflated view. It
        // works only because the view was already added in init before initView ran.
        mTpview = (TPView) findViewById(R.id.tpv);

    }

    /**
     * 更新画笔颜色，大小
     */
    private void setColorSelectListener() {

        // The color group id comes from another module's R class.
        IMGColorGroup colorGroup = mColorSelectView.findViewById(com.zhongjh.albumcamerarecorder.R.id.cg_colors);
        RadioGroup sizeGroup = mColorSelectView.findViewById(R.id.rg_brush_group);
        //选择颜色监听
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                AppLog.d();
                mSelectedColor = colorGroup.getCheckColor();
                mTpview.setPaintColor(mSelectedColor);
            }
        });
        //选择画笔大小
        sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                AppLog.e(sizeGroup.getCheckedRadioButtonId());

                // Small, medium and big brushes map to sizes 4, 6 and 10. Any other checked id
                // leaves the size unchanged.
                if (sizeGroup.getCheckedRadioButtonId() == R.id.rb_brush_small) {
                    mTpview.setPaintSzie(4);
                } else if (sizeGroup.getCheckedRadioButtonId() == R.id.rb_brush_medium) {
                    mTpview.setPaintSzie(6);
                } else if (sizeGroup.getCheckedRadioButtonId() == R.id.rb_brush_big) {
                    mTpview.setPaintSzie(10);

                }
            }
        });
        if (mSelectedColor != 0) {
            colorGroup.setCheckColor(mSelectedColor);
        }
    }

    /**
     * model 1 styles pen as active and eraser as idle, and model 2 does the reverse. model 3 only
     * returns the pen button to idle, leaving the eraser's look unchanged.
     */
    private void switchPenEraser(int model) {
        if (model == 1) {//画笔
            mTvErase.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_erase_normal), null, null);
            mTvPen.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_pen_focus), null, null);

            mTvErase.setTextColor(getResources().getColor(R.color.red_FF5F5C));
            mTvPen.setTextColor(getResources().getColor(com.zenreren.useraccount.R.color.white));

            mTvPen.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_green_ff8b_corner2_stroke1_ff2f_solid));
            mTvErase.setBackgroundResource(R.color.eraser_normal_bg);
            mTpview.setModel(1);
        } else if (model == 2) {//橡皮擦模式
            mTvErase.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.zenreren.themetalk.R.drawable.ic_erase_focus), null, null);

            mTvPen.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_pen_normal), null, null);

            mTvPen.setTextColor(getResources().getColor(R.color.red_FF5F5C));
            mTvErase.setTextColor(getResources().getColor(com.zenreren.useraccount.R.color.white));

            mTvErase.setBackgroundResource(R.color.eraser_focus_bg);
            mTvPen.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_green_ff8b_corner2_stroke1_ff2f_solid_f2));
            mTpview.setModel(2);

        } else if (model == 3) {
            mTvPen.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_pen_normal), null, null);
            mTvPen.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_green_ff8b_corner2_stroke1_ff2f_solid_f2));
            mTvPen.setTextColor(getResources().getColor(R.color.red_FF5F5C));
        }
    }

    public PaintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        // The view id selects the action. tv_revocation calls revoke, tv_execute calls unRevoked,
        // and tv_clear wipes the canvas.
        switch (v.getId()) {
            case R.id.tv_paint:
                disposePenClick();
                break;
            case R.id.tv_erase:
                // The eraser button sets the mode and styling but does not change canvas
                // visibility, unlike the pen button.
                mToolMode = MODE_ERASER;
                switchPenEraser(2);

                break;
            case R.id.tv_clear:
                mTpview.clear();
                break;
            case R.id.tv_execute:
                mTpview.unRevoked();
                break;
            case R.id.tv_revocation:
                mTpview.revoke();
                break;
        }
    }
}
