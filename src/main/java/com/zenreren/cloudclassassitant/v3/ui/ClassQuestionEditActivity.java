/*
 * Hosts three question pages in a ViewPager: photo capture, online editing and student questions,
 * with a bottom tab bar kept in step with the pager. The "type" extra picks the starting page.
 * currentPosition is the shared state: swipes, tab taps and the extra all set it, and it decides
 * which page gets activity results and whether leaving needs a save prompt. Leaving from the
 * editing page at index 1 goes through confirmExit, which may save or clear the edited questions
 * and sends the close command on every path. Leaving from the other pages just finishes.
 */
package com.zenreren.cloudclassassitant.v3.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import logging.AppLog;

import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.fragment.OnlineEditQuestionFragment;
import com.zenreren.cloudclassassitant.v3.fragment.StudentQuestionFragment;
import com.zenreren.cloudclassassitant.v3.fragment.TakePhotoQuestionFragment;
import com.zenreren.cloudclassassitant.v3.view.ClassQuestionBottomViewLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassQuestionEditActivity extends BaseActivity {


    private ClassQuestionBottomViewLayout bottomLayout;
    /**
     * List order fixes page indices: 0 photo, 1 editing, 2 student questions; the back handling
     * depends on index 1 being the editing page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int currentPosition;
    /**
     * Kept outside the list so confirmExit can read, save or clear its questions.
     */
    private OnlineEditQuestionFragment editFragment;
    private TextView backButton;
    private ViewPager viewPager;

    private void init() {
        // Without the "type" extra the pager starts on page 0, the photo page.
        currentPosition = getIntent().getIntExtra("type", 0);
        TakePhotoQuestionFragment takePhotoFragment = new TakePhotoQuestionFragment();
        editFragment = new OnlineEditQuestionFragment();
        StudentQuestionFragment studentFragment = new StudentQuestionFragment();
        // After recreation the pager reuses the restored pages, so the list must hold those.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof TakePhotoQuestionFragment) {
                takePhotoFragment = (TakePhotoQuestionFragment) restored;
            } else if (restored instanceof OnlineEditQuestionFragment) {
                editFragment = (OnlineEditQuestionFragment) restored;
            } else if (restored instanceof StudentQuestionFragment) {
                studentFragment = (StudentQuestionFragment) restored;
            }
        }
        fragments.add(takePhotoFragment);
        fragments.add(editFragment);
        fragments.add(studentFragment);
        // With this behaviour only the visible page reaches the resumed state; the others stop at
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                bottomLayout.setSelectedPosition(i);
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setOffscreenPageLimit(3);//ViewPager的缓存为3帧 保证fragment不会被销毁
        viewPager.setCurrentItem(currentPosition);
        // The tab bar is set directly as well, so it matches the starting page.
        bottomLayout.setSelectedPosition(currentPosition);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition == 1) {//保存已编题目
                    confirmExit();
                } else {
                    finish();
                }
            }
        });

        bottomLayout.setOnBottomViewLayoutListener(new ClassQuestionBottomViewLayout.OnBottomViewLayoutListener() {
            @Override
            public void onItemSelected(int type) {
                currentPosition = type;
                // Tab taps move the pager, and onPageSelected then sets the same tab again.
                viewPager.setCurrentItem(currentPosition);
            }
        });
    }

    private void initView() {
        backButton = (TextView) findViewById(R.id.tv_back);
        viewPager = (ViewPager) findViewById(R.id.id_view_pager);
        bottomLayout = (ClassQuestionBottomViewLayout) findViewById(R.id.id_bottom_view_layout);
    }

    /**
     * 保存已编题目
     */
    private void confirmExit() {
        // With no edited questions, sends the close command and finishes without a prompt.
        // Otherwise "保存" calls saveQuestions and "不保存" calls clearQuestions, then both finish and
        // send the close command. finish only schedules closing, so the send after it still runs.
        if (editFragment.getQuestions().size() == 0) {
            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
            finish();
        } else {
            DialogUtil.showExitDialog(this, "提示", "是否保存已编题目？", "保存", "不保存", new DialogUtil.DialogCallback() {
                @Override
                public void callCancel() { //不保存
                    editFragment.clearQuestions();
                    finish();
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
                }

                @Override
                public void callSure() {//保存
                    editFragment.saveQuestions();
                    finish();
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the page currently shown, chosen through currentPosition.
        Fragment fragment = fragments.get(currentPosition);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        AppLog.e("resultCode " + resultCode + " requestCode " + requestCode);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button, so the system back key also gets the save prompt on the editing
        // page.
        if (currentPosition == 1) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_question_edit);
        // Registered with AppManager here and removed in onDestroy, so the pair must stay matched.
        AppManager.getAppManager().addActivity(this);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);//退出Activity销毁
    }


}
