/*
 * Bottom panel with a group list, a start button and a select-group box that collapses and expands
 * by changing its translationY, tracked in mMoveY. A touch on the move bar records the starting Y
 * and arms dragging. TouchEvent is not the View override onTouchEvent, so it runs only when other
 * code passes events to it. There it moves the box with the finger between 0 and the collapsed
 * offset, then snaps it to one end on release. A click on the tip bar flips between the two ends.
 */
package com.zenreren.cloudclassassitant.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.R;

/**
 * Bottom panel whose group-selection box slides down until only SizeUtils.dp2px(46.0F) of it is still
 * visible. It can be dragged by the move bar or toggled by the tip bar.
 */
public class GroupShowBottomView extends FrameLayout {
    private RecyclerView mRvShowGroup;
    private View mViewTipBar;
    private FrameLayout mLlMoveBar;
    private ConstraintLayout mClSelectGroup;
    private SuperButton mBtnStart;

    public GroupShowBottomView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GroupShowBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupShowBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private TextView mTvLabel;

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_show_group_container, null, false);
        addView(view);
        initView(view);
        // Returns false so the move bar does not consume the touch; it only records the raw start
        // Y and arms the drag that TouchEvent acts on.
        mLlMoveBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartY = event.getRawY();
                    AppLog.e("mStartY " + mStartY);
                    mIsTouchMove = true;
                }
                return false;
            }
        });
        mViewTipBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between collapsed (translation = height - SizeUtils.dp2px(46.0F)) and expanded
                // (translation 0).
                if (mMoveY == 0) {
                    mMoveY = mClSelectGroup.getHeight() - SizeUtils.dp2px(46.0F);
                    mClSelectGroup.setTranslationY(mMoveY);
                } else {
                    mMoveY = 0;
                    mClSelectGroup.setTranslationY(mMoveY);
                }
                AppLog.d();
            }
        });
    }

    private void initView(View view) {
        mClSelectGroup = (ConstraintLayout) view.findViewById(R.id.cl_select_group);
        mLlMoveBar = (FrameLayout) view.findViewById(R.id.ll_move_bar);
        mViewTipBar = view.findViewById(R.id.view_tip_bar);
        mTvLabel = (TextView) view.findViewById(R.id.tv_label);
        mRvShowGroup = (RecyclerView) view.findViewById(R.id.rv_show_group);
        mBtnStart = (SuperButton) view.findViewById(R.id.btn_start);
    }

    public RecyclerView getRecycleView() {
        return mRvShowGroup;
    }

    public SuperButton getmBtnStart() {
        return mBtnStart;
    }

    /**
     * View-relative Y from ACTION_DOWN in TouchEvent; ACTION_UP compares against it to choose the
     * snap direction.
     */
    private float mLastY;

    /**
     * Raw screen Y of the last applied drag point. Each move adds the delta since this point and
     * then advances it, so offsets add up without being counted twice.
     */
    private float mStartY;
    /**
     * Current translationY of mClSelectGroup: 0 is expanded and height - SizeUtils.dp2px(46.0F) is
     * collapsed.
     */
    private float mMoveY;
    private int mTableDefaultHeight;
    //是否开始移动大盒子
    private boolean mIsTouchMove = false;

    /**
     * Returns true for events it uses while dragging or to finish a drag, and false otherwise,
     * including when the box is already at the end the finger pushes toward.
     */
    public boolean TouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mStartY = event.getRawY();
                AppLog.e("mStartY " + mStartY);

                break;
            case MotionEvent.ACTION_MOVE:
                //拖动距离
                if (mIsTouchMove) {
                    float preMoveY = event.getRawY();
                    // The int cast sends moves under one pixel to the else branch. Those return
                    // true without moving and without updating mStartY, so they add up until they
                    // reach a whole pixel.
                    int moveDistance = (int) Math.abs(preMoveY - mStartY);
                    if (moveDistance > 0) {
                        //向下拉
                        if (preMoveY - mStartY > 0) {
                            float maxMove = mClSelectGroup.getHeight() - mMoveY - SizeUtils.dp2px(46.0F);
                            if (maxMove > 0) { //可以继续拉
                                // Clamped at the collapsed offset: if that offset is 300 and
                                // mMoveY is 280, a 50 px drag gives min(330, 300) = 300. The next
                                // downward move then sees no room and returns false.
                                mMoveY = Math.min(mMoveY + preMoveY - mStartY, mClSelectGroup.getHeight() - SizeUtils.dp2px(46.0F));
                                mStartY = preMoveY;
                                mClSelectGroup.setTranslationY(mMoveY);
                            } else { //到头了
                                return false;
                            }
                        } else { // 向上拉
                            float maxMove = mMoveY;
                            if (maxMove > 0) { //可以继续拉
                                // The delta is negative here, and the result is clamped at 0:
                                // mMoveY 20 with a 50 px upward drag gives max(-30, 0) = 0.
                                mMoveY = Math.max(mMoveY + preMoveY - mStartY, 0);
                                mStartY = preMoveY;
                                mClSelectGroup.setTranslationY(mMoveY);
                            } else { //到头了
                                return false;
                            }
                        }
                        return true;
                    } else {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                AppLog.e("event.getRawY() " + mClSelectGroup.getTranslationY());
                // A downward gesture since ACTION_DOWN snaps the box collapsed if it isn't
                // already, and an upward one snaps it expanded if it has any offset. A zero
                // difference leaves it where it is.
                float moveUpDistance = event.getY() - mLastY;
                if (moveUpDistance > 0 && mClSelectGroup.getHeight() - mMoveY - SizeUtils.dp2px(46.0F) > 0) { //向下， 可以移动
                    mMoveY = mClSelectGroup.getHeight() - SizeUtils.dp2px(46.0F);
                    mClSelectGroup.setTranslationY(mMoveY);
                } else if (moveUpDistance < 0 && mMoveY > 0) { //向上，可以移动
                    mMoveY = 0;
                    mClSelectGroup.setTranslationY(mMoveY);
                }
                // Consumes the UP only if the move bar armed a drag, and clears the flag for the
                // next gesture.
                if (mIsTouchMove) {
                    mIsTouchMove = false;
                    return true;
                }
                break;
        }
        return false;
    }
}
