/*
 * Builds the college version of the teaching tools page by choosing which tool fragments to offer
 * from ConstDefine.serverVersionType and wiring the bottom bar so that a selected position shows
 * the fragment at the same index in fragments. initView fills the bottom-bar fields, and
 * initFragments depends on them, so initView must run before initFragments. Activity results go on
 * to the tool currently shown. On pause the page hides the keyboard and sets the status bar to the
 * college theme colour.
 */
package com.zenreren.cloudclassassitant.v3.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLog;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.fragment.TeachingToolsFragment;
import com.zenreren.cloudclassassitant.fragment.teachtool.PickPeopleFragment;
import com.zenreren.cloudclassassitant.fragment.teachtool.ScratchFragment;
import com.zenreren.cloudclassassitant.fragment.teachtool.TakephotoNewFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.BrainStormFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.CollegeClassQuestionFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.DebateFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.GroupPresentationFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.GroupingCollegeFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.TimeSheetCollegeFragment;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.VoteFragment;
import com.zenreren.cloudclassassitant.view.bottomView.BottomItem;
import com.zenreren.cloudclassassitant.view.bottomView.BottomViewLayout;

/**
 * 教学工具的页面
 */

public class CollegeTeachingToolsFragment extends TeachingToolsFragment {

    /**
     * These three bar items are kept only when serverVersionType is 3; in every other case
     * initFragments hides them and removes them from bottomViewLayout2.
     */
    private BottomItem bottomItemV3Only1;
    private BottomItem bottomItemV3Only2;
    private BottomItem bottomItemV3Only3;
    private BottomViewLayout bottomViewLayout2;
    private BottomItem bottomItemExtra;
    @Override
    protected void initFragments() {

        // Logs how many fragments the list holds before this method adds any.
        AppLog.e(  fragments.size());

        CollegeClassQuestionFragment classQuestionFragment = new CollegeClassQuestionFragment();
        GroupingCollegeFragment groupingFragment = new GroupingCollegeFragment();
        ScratchFragment scratchFragment = new ScratchFragment();
        TakephotoNewFragment takephotoFragment = new TakephotoNewFragment();
        PickPeopleFragment pickPeopleFragment = new PickPeopleFragment();

        // Version 3 adds ten tools. The add order sets each one's index, so with version 3
        // position 0 is GroupPresentationFragment and position 1 is CollegeClassQuestionFragment.
        if (ConstDefine.serverVersionType == 3) {
            VoteFragment voteFragment = new VoteFragment();
            GroupPresentationFragment groupPresentationFragment = new GroupPresentationFragment();
            BrainStormFragment brainStormFragment = new BrainStormFragment();
            DebateFragment debateFragment = new DebateFragment();
            TimeSheetCollegeFragment timeSheetCollegeFragment = new TimeSheetCollegeFragment();

            fragments.add(groupPresentationFragment);
            fragments.add(classQuestionFragment);
            fragments.add(timeSheetCollegeFragment);
            fragments.add(groupingFragment);
            fragments.add(scratchFragment);
            fragments.add(takephotoFragment);
            fragments.add(pickPeopleFragment);
            fragments.add(voteFragment);
            fragments.add(brainStormFragment);
            fragments.add(debateFragment);
        } else {

            // This branch adds only seven fragments, so the three version-3 items are hidden and
            // also removed from the bar, leaving the remaining items to match the shorter list.
            // Here position 1 is TimeSheetCollegeFragment.
            bottomItemV3Only1.setVisibility(View.GONE);
            bottomItemV3Only2.setVisibility(View.GONE);
            bottomItemV3Only3.setVisibility(View.GONE);
            bottomViewLayout2.removeView(bottomItemV3Only1);
            bottomViewLayout2.removeView(bottomItemV3Only2);
            bottomViewLayout2.removeView(bottomItemV3Only3);

            VoteFragment voteFragment = new VoteFragment();
            TimeSheetCollegeFragment timeSheetCollegeFragment = new TimeSheetCollegeFragment();

            fragments.add(classQuestionFragment);
            fragments.add(timeSheetCollegeFragment);
            fragments.add(groupingFragment);
            fragments.add(scratchFragment);
            fragments.add(takephotoFragment);
            fragments.add(pickPeopleFragment);
            fragments.add(voteFragment);
        }

        // A bar position is used directly as an index into fragments, so the bar must never offer
        // more positions than the list holds, or get throws IndexOutOfBoundsException.
        bottomViewLayout2.setOnBottomViewLayoutListener(new BottomViewLayout.BottomViewLayoutListener() {
            @Override
            public void onPositionSelected(int position) {
                // The fragment's simple class name is passed as the tag, so each tool type gets a
                // distinct tag.
                switchFragment(fragments.get(position), fragments.get(position).getClass().getSimpleName());
            }
        });
        // Selecting position 0 and showing fragments.get(0) together keeps the bar highlight and
        // the displayed tool in step on first entry.
        bottomViewLayout2.setSelectedPosition(0);
        switchFragment(fragments.get(0), fragments.get(0).getClass().getSimpleName());

    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // These ids must exist in the layout returned by getLayoutId; initFragments calls methods
        // on these fields, so a missing id leads to a NullPointerException there.
        bottomItemV3Only1 = v.findViewById(R.id.bottomItem_v3_only_1);
        bottomItemV3Only2 = v.findViewById(R.id.bottomItem_v3_only_2);
        bottomItemV3Only3 = v.findViewById(R.id.bottomItem_v3_only_3);
        bottomViewLayout2 = v.findViewById(R.id.bottomViewLayout_2);
        bottomItemExtra = v.findViewById(R.id.bottomItem_extra);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the tool at currentIndex receives the result, since the tool that started the
        // request is assumed to still be the one shown. The null check covers only a null entry,
        // not an index outside the list.
        Fragment f = fragments.get(currentIndex);
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
        AppLog.e("resultCode " + resultCode + " requestCode " + requestCode);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_college_teaching_tools;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open soft keyboard when leaving the page and resets the status bar to the
        // college theme colour.
        KeyboardUtils.hideSoftInput(getActivity());
        BarUtils.setStatusBarColor(getActivity() ,getResources().getColor(R.color.college_theme_contend_color));
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }
}
