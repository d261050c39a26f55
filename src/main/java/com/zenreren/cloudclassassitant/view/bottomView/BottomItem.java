/*
 * A bottom-bar tab item that inflates one of two layouts chosen by an orientation attribute, then
 * shows an icon and a title whose colours and images switch between selected and unselected looks
 * through setCusSelected. It also holds a small status strip that can be shown blinking for screen
 * projection or recording and hidden again. Icons, title and orientation come from the BottomItem
 * styleable attributes, read in the three-argument constructor that the other constructors chain
 * into.
 */
package com.zenreren.cloudclassassitant.view.bottomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.AppLog;

import com.zenreren.useraccount.R;

public class BottomItem extends FrameLayout{
    private TextView mTvTitle,mTvrRecordTip;
    private LinearLayout mllToolState;
    private ImageView mIvIcon,mivToolState;
    /**
     * Drawable resource ids from the attributes; 0 means the attribute was not set, and the icon
     * setters then leave the current image unchanged.
     */
    private final int mIconSelected,mIconUnSelected;
    private boolean mSelected = false;
    /**
     * Set from the orientation attribute; 1 picks the portrait layout and colours, any other value
     * the landscape ones, with landscape as the default.
     */
    private int oritation = 0;
    private final int ORITATION_PORIT=1,ORITATION_LAND=0;
    public BottomItem(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 获取闪烁效果
     */
    private AlphaAnimation getAlphaAnimation() {
        // Fades from transparent to opaque over one second, reverses and repeats forever, so the
        // strip blinks until clearAnimation is called.
        AlphaAnimation anima = new AlphaAnimation(0.0F,1.0F);
        anima.setDuration(1000);
        anima.setRepeatMode(Animation.REVERSE);
        anima.setRepeatCount(Animation.INFINITE);
        return anima;
    }

    /**
     * 设置选中状态ICON
     */
    private void setIconSelected(int iconSelected) {
        if(iconSelected != 0){
            mIvIcon.setImageResource(iconSelected);
        }
        AppLog.error("mIvIcon.getWidth() "+mIvIcon.getWidth());
    }

    /**
     * 设置标题
     */
    private void setTitle(String title) {
        // Null or empty titles are skipped so the layout's own text stays.
        if(!TextUtils.isEmpty(title)){
            mTvTitle.setText(title);
        }
    }

    /**
     * 设置选中未选中状态
     */
    public void setCusSelected(boolean selected) {
        mSelected = selected;
        // Portrait and landscape use different title colours for each state, so orientation is
        // checked inside both branches.
        if(selected){
            if(oritation == ORITATION_PORIT){
                mTvTitle.setTextColor(Color.parseColor("#ff8b29"));
            }else{
                mTvTitle.setTextColor(getResources().getColor(2131100145));
            }

            setIconSelected(mIconSelected);
        }else{
            if(oritation == ORITATION_PORIT){
                mTvTitle.setTextColor(Color.parseColor("#cbe2ff"));
            }else{
                mTvTitle.setTextColor(Color.parseColor("#333333"));
            }

            setIconUnSelected(mIconUnSelected);
        }
    }

    /**
     * 设置未选中状态图标
     */
    private void setIconUnSelected(int iconUnSelected) {
        if(iconUnSelected != 0){
            mIvIcon.setImageResource(iconUnSelected);
        }
    }

    public void setProjectionTipVisibility(boolean visibility) {

        // Sets the projection text and icon, then shows the strip and starts it blinking.
        if(visibility){
            mTvrRecordTip.setText("投屏中...");
            mivToolState.setImageResource(2131231456);
            mllToolState.setVisibility(VISIBLE);

            mllToolState.startAnimation(getAlphaAnimation());
        }else{
            // The infinite animation is cleared so the blinking stops along with hiding the strip.
            mllToolState.clearAnimation();
            mllToolState.setVisibility(GONE);
        }
    }


    public void setRecordTipVisibility(boolean visibility) {
        // Unlike the projection tip, no text is set here, so the tip keeps whatever text it last
        // had.
        if(visibility){
            mivToolState.setImageResource(2131231503);

            mllToolState.startAnimation(getAlphaAnimation());

            mllToolState.setVisibility(VISIBLE);
        }else{
            mllToolState.clearAnimation();
            mllToolState.setVisibility(GONE);
        }
    }

    public BottomItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //读取自定义属性: 0 选中图标, 1 未选中图标, 2 方向, 3 标题
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.zenreren.cloudclassassitant.R.styleable.BottomItem);
        String title = typedArray.getString(3);
        oritation = typedArray.getInt(2,ORITATION_LAND);
        mIconSelected = typedArray.getResourceId(0, 0);
        mIconUnSelected = typedArray.getResourceId(1, 0);

        View view = null;
        if(oritation == ORITATION_LAND){
            // Inflating with no parent means the inflated root's own layout parameters are not
            // applied; addView then attaches it with default parameters.
            view = LayoutInflater.from(context).inflate(2131493439, null, false);
        }else{
            view = LayoutInflater.from(context).inflate(2131493440, null, false);
        }
        addView(view);
        // These lookups search the inflated layout, so they must follow the inflate and addView
        // above.
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvrRecordTip = view.findViewById(R.id.tv_track_tip);
        mIvIcon = view.findViewById(R.id.iv_icon);
        mllToolState = view.findViewById(R.id.ll_tool_state);
        mivToolState = view.findViewById(R.id.iv_tool_state);

        // Each item starts in the unselected look; in portrait the title is also forced to white
        // until setCusSelected runs.
        mIvIcon.setImageResource(mIconUnSelected);
        if(oritation == ORITATION_PORIT){
            mTvTitle.setTextColor(getResources().getColor(R.color.white));
        }
        // The title was already copied into a String, so the typed array can be recycled before
        // setTitle uses it.
        typedArray.recycle();
        setTitle(title);

        setClipChildren(false); //动画显示时, 超过范围的View不裁剪
    }
}
