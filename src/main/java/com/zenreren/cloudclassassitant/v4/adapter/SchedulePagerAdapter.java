/*
 * Pages schedule screens in a ViewPager with a fixed count of fifteen, where each page is a
 * ScheduleFragmentV4 built from its page index.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenreren.cloudclassassitant.v4.bean.ScheduleBeanV4;
import com.zenreren.cloudclassassitant.v4.fragment.ScheduleFragmentV4;

import java.util.ArrayList;
import java.util.List;

public class SchedulePagerAdapter extends FragmentPagerAdapter {

    private List<ScheduleBeanV4> scheduleList = new ArrayList<>();

    public SchedulePagerAdapter(@NonNull FragmentManager fm) {
        // With this behavior only the visible page's fragment is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return 15;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter caches fragments by position, so this runs only when a page has no
        // fragment yet.
        return new ScheduleFragmentV4(position);
    }
}
