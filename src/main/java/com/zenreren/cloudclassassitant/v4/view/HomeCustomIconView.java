/*
 * Shows a home-screen tile with an icon, title and subtitle read from the HomeIconItemV4 XML
 * attributes, plus a badge that stays hidden until showNoBuy is called. Only the two-argument
 * constructor, the one used when inflating from XML, inflates the layout and binds the views. The
 * other constructors leave mTvNoBuy and mIvIcon null, so showNoBuy depends on the view having been
 * created from XML.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coorchice.library.SuperTextView;
import com.zenreren.cloudclassassitant.R;

public class HomeCustomIconView extends FrameLayout {


    private ImageView mIvIcon;
    private SuperTextView mTvNoBuy;
    private float mScaleRadio = 0.8f;
    private int mScaleWidth = 0;
    private int mScaleHeight = 0;

    public HomeCustomIconView(@NonNull Context context) {
        super(context);
    }

    public HomeCustomIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeIconItemV4);
        String title = typedArray.getString(R.styleable.HomeIconItemV4_itemTitle);
        String subTitle = typedArray.getString(R.styleable.HomeIconItemV4_itemSubTitle);
        // When itemIcon is missing it falls back to 0, and setImageResource(0) leaves the icon
        // empty.
        int itemIcon = typedArray.getResourceId(R.styleable.HomeIconItemV4_itemIcon, 0);
        // The attribute values are copied into locals first, so recycling the TypedArray before
        // they are used is fine.
        typedArray.recycle();
        // The layout is inflated with no parent, so the root's layout_* attributes are dropped.
        // FrameLayout then applies its default params in addView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_icon_item_v4, null, false);
        addView(view);
        mTvNoBuy = (SuperTextView) view.findViewById(R.id.tv_not_buy);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_home_item_icon);
        // The title id comes from another module's R class, while the rest of the ids come from
        // this module's R.
        TextView tvTitle = view.findViewById(com.zenreren.useraccount.R.id.tv_title);
        TextView tvSubTitle = view.findViewById(R.id.tv_sub_title);

        mIvIcon.setImageResource(itemIcon);
        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);

    }

    public HomeCustomIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No custom sizing is applied, and measurement is left to FrameLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void showNoBuy() {
        mTvNoBuy.setVisibility(VISIBLE);
    }
}
