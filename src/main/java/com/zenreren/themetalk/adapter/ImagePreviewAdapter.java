/*
 * Serves prebuilt preview views to a ViewPager. It adds the view for a position when the pager
 * needs it and removes it when the page leaves the pager's range. The view itself is the page key,
 * which is what isViewFromObject compares.
 */
package com.zenreren.themetalk.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    private List<View> datas;
    private static final String TAG = "ImagePreviewAdapter";
    public ImagePreviewAdapter(List<View> datas) {
        this.datas = datas;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from the list rather than using the passed object; both are the same
        // view, because instantiateItem returned it.
        container.removeView(datas.get(position));
        Log.i(TAG, "destroyItem: ");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each list entry must be a distinct View with no parent, because addView throws if the
        // view already has one.
        View view = datas.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
