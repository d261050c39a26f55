/*
 * Shows three group-presentation tools as pages of a ViewPager and keeps the pages in step with a
 * bottom tab bar, starting on the page named by the "type" intent extra. Registered touch
 * listeners see each touch event before the view hierarchy and can swallow it. Exiting asks for
 * confirmation, then tells the server over TCP to close the group show.
 */
package com.zenreren.cloudclassassitant.v3.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.DemonstrateShowFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.FreeDispatchFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.GroupCompareFragment;
import com.zenreren.cloudclassassitant.v3.view.ClassQuestionBottomViewLayout;
import com.zenreren.useraccount.R;

import java.util.ArrayList;
import java.util.List;

public class GroupPresentationActivity extends BaseActivity {
    private TextView exitButton;
    private TextView titleText;
    private TextView rightLabel;

    private ClassQuestionBottomViewLayout bottomLayout;
    private ViewPager pager;
    private List<Fragment> fragments=new ArrayList<>();
    /**
     * Index of the shown page, from 0 to 2. It is set from the intent, by swipes and by tab taps.
     */
    private int currentPage;

    /**
     * Lets a page receive touch events before the views do. Returning true swallows the event.
     */
    public interface MyOnTouchListener {
        public boolean consumeTouch(MotionEvent ev);

    }

    /**
     * Kept in registration order. add does not check for duplicates, and remove takes out the
     * first matching entry.
     */
    private List<MyOnTouchListener> touchListenerList = new ArrayList<MyOnTouchListener>();


    public void registerMyOnTouchListener(MyOnTouchListener onTouchListener) {
        touchListenerList.add(onTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener onTouchListener) {
        touchListenerList.remove(onTouchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners are asked in registration order. The first to return true ends dispatch, so
        // later listeners and the views never see the event. Null entries are skipped.
        for (MyOnTouchListener listener : touchListenerList) {
            if (listener != null) {
                if (listener.consumeTouch(ev)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void init() {
        currentPage=getIntent().getIntExtra("type",0);
        DemonstrateShowFragment demonstrateShowFragment=new DemonstrateShowFragment();
        GroupCompareFragment groupCompareFragment=new GroupCompareFragment();
        FreeDispatchFragment freeDispatchFragment=new FreeDispatchFragment();
        // The order added sets each page index: 0 demonstrate, 1 compare, 2 free dispatch. The
        // bottom bar positions must use the same order.
        fragments.add(demonstrateShowFragment);
        fragments.add(groupCompareFragment);
        fragments.add(freeDispatchFragment);

        // Only the visible page is resumed; the others are held at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                bottomLayout.setSelectedPosition(position);
                currentPage=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 covers both other pages, so all three fragments stay alive while swiping.
        pager.setOffscreenPageLimit(3);

        pager.setCurrentItem(currentPage);
        // When the start page is 0 the pager is already there and onPageSelected does not fire, so
        // the bar is set directly.
        bottomLayout.setSelectedPosition(currentPage);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        // A tab tap moves the pager, which then calls onPageSelected, keeping both in sync.
        bottomLayout.setOnBottomViewLayoutListener(new ClassQuestionBottomViewLayout.OnBottomViewLayoutListener() {
            @Override
            public void onItemSelected(int position) {
                currentPage=position;
                pager.setCurrentItem(currentPage);
            }
        });
    }

    private void initView() {
        exitButton = findViewById(R.id.exit_button);
        titleText = findViewById(R.id.title_text);
        rightLabel = findViewById(R.id.right_label);
        bottomLayout = findViewById(R.id.bottom_layout);
        pager = findViewById(R.id.pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_presentation);
        initView();
        init();
    }

    /**
     * Confirming sends CloseGroupShow and closes the screen; cancelling does nothing.
     */
    private void confirmExit() {
        DialogUtil.showDisconnectScreen(this,"确定退出吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                TcpUtil.getInstance().sendMessage("MP_GroupShow|CloseGroupShow");
                finish();
            }

            @Override
            public void callCancel() {

            }
        });
    }
}
