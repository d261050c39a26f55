/*
 * Shows a list of image URLs as a grid of tiles loaded with Glide, and opens a full-screen paged
 * preview when a tile is tapped. setImageUrls rebuilds the child ImageViews and their click
 * listeners. onMeasure picks the column count from the number of children, writes the item size
 * into each child's layout params and measures them. onLayout then places the children row by row,
 * using the mColumnCount, mItemWidth, mItemHeight and mSpacing that measuring left behind. The
 * popup, its adapter, pager and counter are built on the first tap and cleared on dismiss, so the
 * next tap builds them again.
 */
package com.zenreren.themetalk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.adapter.MyImageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FriendsCircleImageLayout extends ViewGroup {

    /**
     * Converted to pixels in the constructor; at a density of 3 it becomes 7.5px.
     */
    private final float DEFAULT_SPACING = 2.5f;//图片间的间距 dp

    /**列数*/
    private int mColumnCount;

    /**
     * Used only when there is one child: the image's longer side gets this fraction of the
     * available width.
     */
    private final float MAX_WIDTH_PERCENTAGE = 0.7714286f;

    /**
     * Pixel gap between tiles, used both between columns and between rows.
     */
    private float mSpacing;

    /**
     * Computed in onMeasure and read by onLayout, so layout relies on a measure pass having run
     * first.
     */
    private int mItemWidth;
    private int mItemHeight;
    private float mItemAspectRatio;
    /**
     * Stays non-null while a preview is open, so a tap on a tile during that time builds nothing
     * new.
     */
    private PopupWindow mPopupWindow;
    private MyImageAdapter madapter;
    private ImageShowViewPager mViewPager;
    private TextView tvcount;
    private View parentview ;
    private Context mContext;
    private static final String TAG = "FriendsCircleImageLayou";

    public FriendsCircleImageLayout(Context context) {
        this(context, null);
    }

    public FriendsCircleImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsCircleImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parentview = null;
        this.mContext =context;
        mSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_SPACING,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Row count is fullRows + 1, which rounds up. With 5 children in 3 columns, fullRows = 4 / 3 =
     * 1, giving 2 item heights, 1 spacing and the padding; onMeasure sets mColumnCount before
     * calling this.
     */
    private int getDesiredHeight(int desiredItemHeight) {
        int desiredHeight = getPaddingTop() + getPaddingBottom();

        // How many rows do we have?
        int childCount = getChildCount();
        if (childCount > 0) {
            // How many full rows do we have?
            int fullRows = (childCount - 1) / mColumnCount;

            desiredHeight +=
                    (int) ((fullRows + 1) * desiredItemHeight + fullRows * mSpacing);
        }

        return desiredHeight;
    }
    /**
     * Width of one row: the children side by side, at most mColumnCount of them. With 3 items of
     * 100px and 7.5px spacing this gives 300 + 15 = 315px plus padding. No children gives padding
     * only.
     */
    private int getDesiredWidth(int desiredItemWidth) {
        int desiredWidth = getPaddingLeft() + getPaddingRight();

        // The children side by side in the first row
        int childCount = getChildCount();
        if (childCount > 0) {
            if (childCount < mColumnCount) {
                desiredWidth += (int) (desiredItemWidth*childCount + (childCount -1)*mSpacing);
            } else {
                desiredWidth += (int) (desiredItemWidth*mColumnCount + (mColumnCount -1)*mSpacing);
            }
        }

        return desiredWidth;
    }

    private void initPopuwindow() {
//        Constructs a new PopupWindow that can be used to display
//                an arbitrary view. The view should be fully configured
//                (including its layout parameters) prior to attaching it
//                to this popup window.
        int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
        // Inflated with no root, so the popup's own width and height arguments size it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popu_image_preview, null, false);
        // The final true makes the popup focusable, so it takes key events such as back.
        mPopupWindow = new PopupWindow(view, matchParent, matchParent, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // With clipping off, the popup may extend past the screen bounds.
        mPopupWindow.setClippingEnabled(false);

        mViewPager = view.findViewById(R.id.view_image_pager);
        tvcount = view.findViewById(R.id.tv_preview_count);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing both fields lets the next tap create a new popup and adapter.
                mPopupWindow = null;
                madapter = null;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: page 0 of 4 shows "1/4".
                tvcount.setText((position+1)+"/"+madapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * Returns true if any character falls in the CJK ideograph range U+4E00 to U+9FA5.
     */
    private boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    private void showPopuwindow(View view) {
        // Shows the popup only on API level 24 or lower; on later versions this call does nothing.
        if (Build.VERSION.SDK_INT <= 24) {
            mPopupWindow.showAsDropDown(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the size of the spec is used here; its mode is checked further down.
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();

        // 1 child gives 1 column, 2 to 4 children give 2 columns (a 2x2 grid for 4), and 5 or more
        // give 3.
        if(childCount==1){
            mColumnCount = 1;
            int maxItemWidth = (int) (totalWidth * MAX_WIDTH_PERCENTAGE);

            // The longer side gets maxItemWidth. With a total of 1000px, that is 771px; a ratio of
            // 0.5 then gives height 771 and width 385.
            if (mItemAspectRatio < 1) {
                mItemHeight = maxItemWidth;
                mItemWidth = (int) (mItemHeight * mItemAspectRatio);
            } else {
                mItemWidth = maxItemWidth;
                mItemHeight = (int) (mItemWidth / mItemAspectRatio);
            }
        } else if(childCount<=4){
            mColumnCount =2;
            mItemWidth =
                    (int) ((totalWidth -
                            getPaddingLeft() - getPaddingRight() -
                            2 * mSpacing) / 3.0f);

            mItemHeight = (int) (mItemWidth / mItemAspectRatio);
        }
        else {
            mColumnCount =3;
            mItemWidth =
                    (int) ((totalWidth -
                            getPaddingLeft() - getPaddingRight() -
                            2 * mSpacing) / 3.0f);

            mItemHeight = (int) (mItemWidth / mItemAspectRatio);
        }
        // These are the item sizes children are measured and laid out with, in the columns counted
        // above. With a width of 1000px, no padding and 7.5px spacing, the item width is
        // (1000 - 15) / 3 = 328.
        mItemWidth =
                (int) ((totalWidth -
                        getPaddingLeft() - getPaddingRight() -
                        2 * mSpacing) / 3.0f);

        mItemHeight = (int) (mItemWidth / mItemAspectRatio);


        // Spec for children
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

            // Exact pixel sizes here make getChildMeasureSpec hand each child an EXACTLY spec in
            // measureChild.
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemHeight;

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When the height is not fixed by the parent, it shrinks to fit the rows of tiles.
        if (heightMode == MeasureSpec.AT_MOST ||
                heightMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(
                            getDesiredHeight(mItemHeight),
                            MeasureSpec.EXACTLY);
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Likewise, a width that is not fixed becomes the width of one full row.
        if(widthMode == MeasureSpec.AT_MOST ||
                widthMode == MeasureSpec.UNSPECIFIED){
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getDesiredWidth(mItemWidth), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {

        // Each child's size comes from the item size written into its layout params during
        // onMeasure.
        final LayoutParams lp = child.getLayoutParams();

        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b bounds are ignored; every position is relative to this view and its
        // padding.
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // With 3 columns, child 4 gets column 1 and row 1, so
            // left = paddingLeft + (itemWidth + spacing).
            int column = i % mColumnCount;
            int row = i / mColumnCount;

            int left = (int) (getPaddingLeft() + column * (mItemWidth + mSpacing));
            int top = (int) (getPaddingTop() + row * (mItemHeight + mSpacing));

            int right = left + mItemWidth;
            int bottom = top + mItemHeight;

            child.layout(left, top, right, bottom);
        }
    }

    /**
     * onMeasure sets mColumnCount from the child count on every pass, so this value holds only
     * until the next measure; invalidate only redraws and does not request a layout.
     */
    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
        invalidate();
    }

    //显示图片
    public void setImageUrls(final List<String> imageUrls) {
        // Clears the previous tiles so repeated calls do not add to the grid.
        removeAllViews();

        int displayCount = imageUrls.size();

        // 宽高比固定为 1:1
        mItemAspectRatio = (float) 1 / 1;

        List<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < displayCount; ++i) {
            Log.i(TAG, "setImageUrls: "+imageUrls.get(i));
            String img = imageUrls.get(i);
            ImageView imageView = new ImageView(mContext);
            // Glide center-crops the image, then rounds its corners with an 8px radius.
            Glide.with(mContext)
                    .load(img)
                    .transform(new CenterCrop(),new RoundedCorners(8))
                    .into(imageView);
            addView(imageView);
            imageViews.add(imageView);
            // The id holds the tile's index, so the click handler can open the pager at the tapped
            // image.
            imageView.setId(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "onClick: ");
                    // A tap while the popup is showing is ignored.
                    if(mPopupWindow == null) {
                        initPopuwindow();
                        madapter = new MyImageAdapter(imageUrls, getContext(), mPopupWindow);
                        mViewPager.setAdapter(madapter);
                        if(parentview == null) {
                            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0,0);

                        } else {
                            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0,0);
                        }
                        // The counter is set here because opening at page 0 fires no page-selected
                        // callback, as the pager is already on that page.
                        tvcount.setText((imageView.getId()+1)+"/"+madapter.getCount());
                        mViewPager.setCurrentItem(imageView.getId());
                    }
                }
            });
        }
    }

    /**
     * Takes effect on the next measure; a later setImageUrls resets it to 1.
     */
    public void setItemAspectRatio(float itemAspectRatio) {
        mItemAspectRatio = itemAspectRatio;
    }

    /**
     * The value is in pixels, not dp, unlike DEFAULT_SPACING.
     */
    public void setSpacing(float spacing) {
        mSpacing = spacing;
        invalidate();
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public float getItemAspectRatio() {
        return mItemAspectRatio;
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    public int getItemWidth() {
        return mItemWidth;
    }

    public float getSpacing() {
        return mSpacing;
    }

    public void setParentView(View parent) {
        parentview = parent;
    }
}
