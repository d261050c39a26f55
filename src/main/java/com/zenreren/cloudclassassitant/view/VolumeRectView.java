/*
 * Inflates a volume control with reduce and add buttons and a row of 14 level icons: the first
 * volume icons use the filled image and the rest the empty one. Both the buttons and a horizontal
 * drag on the row change the volume in steps of 2 and rebuild the row through updateProgress.
 * mCurrentVolume is the shared state: updateProgress writes it, and the button and drag handlers
 * read it for their bounds checks before stepping.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;
import com.frank.videoedit.R;

public class VolumeRectView extends LinearLayout{
    private ImageView ivAdd;
    private ImageView ivReduce;
    private LinearLayout llVolumeProcess;
    /**
     * Number of icons in the row, and the upper bound for the add button.
     */
    private int total = 14;
    private int mCurrentVolume = 0;
    private VolumeCallback mVolumeCallback;
    private float mStartX;
    private float mStartY;
    private int mWidth;




    public interface VolumeCallback{
        void onVolumeChanged(int volume);
    }

    public VolumeRectView(Context context) {
        super(context);
        init(context);
    }



    public VolumeRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VolumeRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, so the layout root's layout_ attributes are not applied.
        // addView then gives it this LinearLayout's default params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_volume_adjust, null, false);
        ivAdd = inflate.findViewById(R.id.iv_add);
        ivReduce = inflate.findViewById(R.id.iv_reduce);
        llVolumeProcess = inflate.findViewById(R.id.ll_volume_process);
        // Fills the row with 14 empty icons before the inflated layout is added.
        updateProgress(0);
        addView(inflate);
        ivReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounds are checked before the step, so from an even start the value moves
                // through 0, 2, ... 14.
                if (mCurrentVolume>0){
                    mCurrentVolume-=2;
                    updateProgress(mCurrentVolume);
                    if(mVolumeCallback!=null) mVolumeCallback.onVolumeChanged(mCurrentVolume);
                }
            }
        });
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentVolume<total){
                    mCurrentVolume+=2;
                    updateProgress(mCurrentVolume);
                    if(mVolumeCallback!=null) mVolumeCallback.onVolumeChanged(mCurrentVolume);
                }
            }
        });
        llVolumeProcess.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){

                    case MotionEvent.ACTION_DOWN:
                        mStartX=event.getX();
                        mStartY=event.getY();
                        // Width of this whole view, not just the row, taken on each down.
                        mWidth=getMeasuredWidth();
                        AppLog.d();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float distance=event.getX()-mStartX;
                        // One seventh of the width, integer-divided. Width 700 gives 100 px, so a
                        // 250 px drag right steps once at 100 px and again at 200 px, because the
                        // start x is reset on each step. Each MOVE event applies at most one step.
                        int step = mWidth / 7;
                        AppLog.e("distance "+distance+" step "+step);
                        if(Math.abs(distance)>=step){
                            mStartX=event.getX();

                            // Dragging right raises and dragging left lowers the volume by 2,
                            // within 0 to 14.
                            if(distance>0){
                                if(mCurrentVolume<14){
                                    updateProgress(mCurrentVolume+2);
                                    if(mVolumeCallback!=null) mVolumeCallback.onVolumeChanged(mCurrentVolume+2);
                                }

                            }else{
                                if(mCurrentVolume>0){
                                    updateProgress(mCurrentVolume-2);
                                    if(mVolumeCallback!=null) mVolumeCallback.onVolumeChanged(mCurrentVolume-2);
                                }
                            }

                        }

                        break;
                }



                // Returns true for every action so the row keeps receiving the MOVE events of the
                // drag.
                return true;
            }
        });

    }

    public void setmVolumeCallback(VolumeCallback callback) {
        mVolumeCallback = callback;
    }

    /**
     * Rebuilds the row from scratch: volume filled icons followed by total - volume empty ones,
     * all sharing one LayoutParams with a 2 dp right margin. E.g. 6 gives 6 filled and 8 empty.
     */
    public void updateProgress(int volume) {
        mCurrentVolume = volume;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = SizeUtils.dp2px(2);
        llVolumeProcess.removeAllViews();
        for (int i = 0; i < volume; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.button_setting);
            llVolumeProcess.addView(imageView);
        }
        for (int i = 0; i < total - volume; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.button_setting_null);
            imageView.setLayoutParams(layoutParams);
            llVolumeProcess.addView(imageView);

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }
}
