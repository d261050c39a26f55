/*
 * Feeds a fixed list of fragments to a ViewPager by position; the list order sets the page order,
 * and the list must not be null because getCount reads its size directly.
 */
package com.zenreren.themetalk.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class NoHorizontalScrollerVPAdapter extends FragmentPagerAdapter {

    private  List<Fragment> datas;

    public NoHorizontalScrollerVPAdapter(FragmentManager fm,List<Fragment> datas) {
        super(fm);
        this.datas = datas;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int i) {
        return datas.get(i);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

}
