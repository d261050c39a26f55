/*
 * Hosts the classroom tool screens as fragments in one container and switches between them when a
 * bottom bar position is chosen or an EventBus message asks for a tool. initView finds the bottom
 * bar and three optional bar items; initData then builds the fragment list, wires up the bar and
 * shows position 0. The list order is tied to the bar positions and depends on
 * ConstDefine.serverVersionType: type 4 holds nine tools, and any other type holds six, with the
 * three extra bar items removed. Switching hides the current fragment and adds or shows the
 * target, so each tool keeps its state while hidden.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import logging.AppLog;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.teachtool.ClassQuestionFragment;
import com.zenreren.cloudclassassitant.fragment.teachtool.GroupingFragment;
import com.zenreren.cloudclassassitant.fragment.teachtool.PickPeopleFragment;
import com.zenreren.cloudclassassitant.fragment.teachtool.ScratchFragment;
import com.zenreren.cloudclassassitant.fragment.teachtool.TakephotoNewFragment;
import com.zenreren.cloudclassassitant.fragment.teachtool.TimeSheetFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.BrainStormFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.DebateFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.GroupPresentationFragment;
import com.zenreren.cloudclassassitant.view.bottomView.BottomItem;
import com.zenreren.cloudclassassitant.view.bottomView.BottomViewLayout;
import com.zhongjh.albumcamerarecorder.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//课堂小工具
public class TeachingToolsFragment extends NewLazyFragment {


    /**
     * The fragment now shown in the container; it stays null until the first switchFragment call
     * adds one.
     */
    protected Fragment currentFragment;
    /**
     * Index of currentFragment in fragments, read by onActivityResult to choose which tool
     * receives the result.
     */
    protected int currentIndex = 0;
    /**
     * Bar position n maps to element n, so the insertion order in initFragments is also the tab
     * order.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    protected ViewPager viewPager;
    protected BottomViewLayout bottomViewLayout;

    private BottomItem bottomItemDebate;
    private BottomItem bottomItemBrainStorm;
    private BottomItem bottomItemGroupPresentation;


    /**
     * 初始化所有fragment
     */
    protected void initFragments() {
        // Appends to fragments without clearing, so it must run only once per instance. It also
        // reads bottomViewLayout and the bottom items, so initView must have run first.
        AppLog.e(fragments.size());
        Fragment fragmentClassQuestion;
        Fragment fragmentGroupping;
        Fragment fragmentScratch;
        Fragment fragmentTakePhoto;
        Fragment fragmentPickPeople;
        Fragment fragmentTimeSheet;
        fragmentClassQuestion = new ClassQuestionFragment();
        fragmentGroupping = new GroupingFragment();
        fragmentScratch = new ScratchFragment();
        fragmentTakePhoto = new TakephotoNewFragment();
        fragmentPickPeople = new PickPeopleFragment();
        fragmentTimeSheet = new TimeSheetFragment();

        // With type 4 the order is group presentation 0, class question 1, grouping 2, scratch 3,
        // take photo 4, pick people 5, time sheet 6, brainstorm 7 and debate 8.
        if (ConstDefine.serverVersionType == 4) {
            Fragment fragmentGroupPresentation;
            Fragment fragmentBrainStorm;
            Fragment fragmentDebate;
            fragmentGroupPresentation = new GroupPresentationFragment();
            fragmentBrainStorm = new BrainStormFragment();
            fragmentDebate = new DebateFragment();

            fragments.add(fragmentGroupPresentation);
            fragments.add(fragmentClassQuestion);
            fragments.add(fragmentGroupping);
            fragments.add(fragmentScratch);
            fragments.add(fragmentTakePhoto);
            fragments.add(fragmentPickPeople);
            fragments.add(fragmentTimeSheet);
            fragments.add(fragmentBrainStorm);
            fragments.add(fragmentDebate);
        } else {

            // Without the extra tools, class question is index 0 and pick people is index 4, which
            // matches the index used in receiveMessage.
            fragments.add(fragmentClassQuestion);
            fragments.add(fragmentGroupping);
            fragments.add(fragmentScratch);
            fragments.add(fragmentTakePhoto);
            fragments.add(fragmentPickPeople);
            fragments.add(fragmentTimeSheet);

            bottomItemDebate.setVisibility(View.GONE);
            bottomItemBrainStorm.setVisibility(View.GONE);
            bottomItemGroupPresentation.setVisibility(View.GONE);


            // Removing the items from the bar, not just hiding them, leaves the bar with only the
            // six tools that are in the list.
            bottomViewLayout.removeView(bottomItemDebate);
            bottomViewLayout.removeView(bottomItemBrainStorm);
            bottomViewLayout.removeView(bottomItemGroupPresentation);

        }
        // Each bar selection looks up the same index in fragments and uses the class's simple name
        // as the tag.
        bottomViewLayout.setOnBottomViewLayoutListener(new BottomViewLayout.BottomViewLayoutListener() {
            @Override
            public void onPositionSelected(int position) {
                switchFragment(fragments.get(position), fragments.get(position).getClass().getSimpleName());
            }
        });


        // Marks position 0 on the bar and then shows fragment 0, so the bar and the container
        // agree from the start.
        bottomViewLayout.setSelectedPosition(0);
        //默认展示第一个fragment
        switchFragment(fragments.get(0), fragments.get(0).getClass().getSimpleName());
    }

    /**
     * 切换fragment
     *
     * @param targetFragment 要展示的fragment
     */
    protected void switchFragment(Fragment targetFragment, String name) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The transaction comes from the activity's fragment manager, so getActivity must be
        // non-null here. Fragment.equals is identity, so the indexOf below finds this exact
        // instance, and a fragment not in the list gives -1.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 判断tab在list中的位置
        currentIndex = fragments.indexOf(targetFragment);

        // The first call adds the target with its name as tag and makes it current. The checks
        // below then see current equal to target and not hidden, so nothing more is committed.
        if (currentFragment == null) {
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, though the change is then lost if that state is restored.
            transaction.add(2131296906, targetFragment, name).commitAllowingStateLoss();
            currentFragment = targetFragment;
        }


        // 避免重复切换
        if (currentFragment != targetFragment) {
            // 先判断是否被add过
            if (!targetFragment.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                transaction.hide(currentFragment).add(2131296906, targetFragment).commitAllowingStateLoss();
            } else {
                // 隐藏当前的fragment，显示下一个
                transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
            // Example: the first move from tool 0 to tool 2 hides 0 and adds 2. Going back to 0
            // later hides 2 and shows 0, because 0 is already added.
            currentFragment = targetFragment;
        } else if (targetFragment.isHidden()) {
            // Selecting the current tool again only re-shows it if it is hidden; otherwise the
            // transaction is never committed.
            transaction.show(currentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493122;
    }


    @Override
    protected void initData() {
        super.initData();

        // initFragments runs before registering, so events arrive only after the list and bar are
        // ready. The isRegistered check avoids a second register call, which EventBus rejects with
        // an exception.
        initFragments();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        viewPager = view.findViewById(2131298470);
        bottomViewLayout = view.findViewById(2131296461);
        bottomItemBrainStorm = view.findViewById(2131298447);
        bottomItemGroupPresentation = view.findViewById(2131298450);
        bottomItemDebate = view.findViewById(2131298457);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on to the tool at currentIndex, so only the tool that is showing
        // receives it.
        Fragment currentTool = fragments.get(currentIndex);
        if (currentTool != null) {
            currentTool.onActivityResult(requestCode, resultCode, data);
        }
        AppLog.e("resultCode " + resultCode + " requestCode " + requestCode);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the list releases the tool instances, and any later access to
        // fragments throws NullPointerException.
        fragments.clear();
        fragments = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard on leaving and replaces the black status bar set in onResume
        // with another color resource.
        KeyboardUtils.hideSoftInput(getActivity());
        BarUtils.setStatusBarColor(getActivity(), getResources().getColor(2131100155));


    }


    @Override
    public void onResume() {
        super.onResume();
        // The status bar is black while this screen is in the foreground; onPause changes it
        // again.
        BarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.black));
    }

    /**
     * MAIN thread mode is needed because this handler changes views and commits fragment
     * transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent msg) {

        if (msg.getMsgType().equals("MSG_SWITCH_TO_GROUP")) {
            // Grouping sits after group presentation for type 4, and at position 1 otherwise.
            int groupPosition = ConstDefine.serverVersionType == 4 ? 2 : 1;
            bottomViewLayout.setSelectedPosition(groupPosition);
            switchFragment(fragments.get(groupPosition), fragments.get(groupPosition).getClass().getSimpleName());
            return;
        }
        // Index 4 is pick people only in the six-tool order. Types 1, 2 and 3 take the same path,
        // and type 4 or any other type leaves the selection unchanged.
        if (msg.getMsgType().equals("MSG_SWITCH_TO_PICK_PEOPLE")) {
            if (ConstDefine.serverVersionType == 1) {
                bottomViewLayout.setSelectedPosition(4);
                switchFragment(fragments.get(4), fragments.get(4).getClass().getSimpleName());
            }
            else if (ConstDefine.serverVersionType == 2) {
                bottomViewLayout.setSelectedPosition(4);
                switchFragment(fragments.get(4), fragments.get(4).getClass().getSimpleName());
            }
            else if (ConstDefine.serverVersionType == 3) {
                bottomViewLayout.setSelectedPosition(4);
                switchFragment(fragments.get(4), fragments.get(4).getClass().getSimpleName());
            }
        }
    }
}
