/*
 * Pages through prebuilt emoticon GridViews: the pager adds a page's GridView when it is needed
 * and removes that same instance when it is dropped, so each page object is its own view.
 */
package com.zenreren.themetalk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class EmotionPagerAdapter extends PagerAdapter {

    private List<GridView> pages;

    public EmotionPagerAdapter(List<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A GridView has to be detached before it can be added again, and destroyItem does this
        // for each page the pager drops.
        ViewPager pager = (ViewPager) container;
        pager.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the GridView it added.
        return view == object;
    }
}
