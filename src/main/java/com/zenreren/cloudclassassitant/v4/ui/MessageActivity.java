package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.fragment.MessageFansFragmentV4;
import com.zenreren.cloudclassassitant.v4.fragment.MessageReplyFragmentV4;
import com.zenreren.cloudclassassitant.v4.fragment.MessageThumbFragmentV4;

/**
 * 消息: the replies, likes and new followers addressed to the current user, one tab each.
 */
public class MessageActivity extends BaseActivity {
    private final Fragment[] tabs = {new MessageReplyFragmentV4(), new MessageThumbFragmentV4(), new MessageFansFragmentV4()};
    private final String[] titles = {"回复", "点赞", "粉丝"};

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        ViewPager pager = findViewById(R.id.vp_message);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((SlidingTabLayout) findViewById(R.id.sliding_tab_message)).setViewPager(pager);
    }
}
