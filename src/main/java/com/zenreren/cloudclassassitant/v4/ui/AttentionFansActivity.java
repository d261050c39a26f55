/*
 * Shows a two-tab screen whose pages are the attention and fans fragments, held in a ViewPager and
 * driven by a SlidingTabLayout. The tab that opens first is chosen by the "type" extra that start
 * puts in the Intent. onCreate inflates the layout, then initView looks up the views, and then
 * init uses them, so initView must run first. The inner adapter reads the activity's fragments
 * list and titles array by the same index, so the two must stay in the same order and length.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.fragment.AttentionFragmentV4;
import com.zenreren.cloudclassassitant.v4.fragment.FansFragmentV4;

import java.util.ArrayList;

public class AttentionFansActivity extends BaseActivity {
    private TextView backButton;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final String[] titles = {"关注", "粉丝"};
    private FragmentTabAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_fans);
        initView();
        init();
    }

    /**
     * 启动
     *
     * @param context
     */
    public static void start(Context context, int type) {
        // A caller passes 1 to open on the first tab; any other value opens on the second tab.
        Intent starter = new Intent(context, AttentionFansActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    private void initView() {
        backButton = (TextView) findViewById(R.id.tv_return_home);
        tabLayout = findViewById(R.id.sliding_tab_attention_fans);
        viewPager = findViewById(R.id.vp_attention_fans);

    }

    private void init() {
        // When the extra is missing the default is 1, so the screen opens on the first tab.
        int type = getIntent().getIntExtra("type", 1);
        AttentionFragmentV4 attentionFragment = new AttentionFragmentV4();
        FansFragmentV4 fansFragment = new FansFragmentV4();
        fragments.add(attentionFragment);
        fragments.add(fansFragment);
        adapter = new FragmentTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The code selects the second tab and then the first, so the tab layout goes through a
        // real change to position 0 even though the pager already starts there.
        if (type == 1) {
            tabLayout.setCurrentTab(1);
            tabLayout.setCurrentTab(0);
        } else {
            tabLayout.setCurrentTab(1);
        }
    }

    private class FragmentTabAdapter extends FragmentPagerAdapter {

        public FragmentTabAdapter(FragmentManager fm) {
            // With this behavior only the visible page's fragment is moved to RESUMED; the other
            // page stays at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes titles directly, so a third fragment without a third title
            // would throw ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }
}
