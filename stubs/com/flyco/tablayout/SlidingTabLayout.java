// Stand-in for FlycoTabLayout 2.1.2 (com.flyco.tablayout.SlidingTabLayout), which is not served: a
// row of tabs titled by a ViewPager's page titles; a tapped tab (or setCurrentTab) turns the pager
// to its page, and the tab of the shown page is drawn in the selected colour on a tint of the
// indicator colour.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends LinearLayout {
    private ViewPager pager;
    private int indicatorColor = Color.parseColor("#0099ff");
    private int selectColor = Color.parseColor("#0099ff");
    private final int unselectColor = Color.parseColor("#666666");

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        mark();
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        mark();
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark();
            }
        });
        mark();
    }

    private void mark() {
        if (pager == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == pager.getCurrentItem();
            tab.setTextColor(selected ? selectColor : unselectColor);
            tab.setBackgroundColor(selected ? indicatorColor & 0x33FFFFFF : Color.TRANSPARENT);
        }
    }

    // the tab a screen opens on
    public void setCurrentTab(int tab) {
        pager.setCurrentItem(tab);
    }
}
