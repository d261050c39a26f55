/*
 * Shows every student of one census as a grid of cells in a popup aligned to the bottom of its
 * background, with students who answered placed before those who did not. The constructor joins
 * the two census lists. onViewCreated fills each student's head image from the shared
 * ConstDefine.TimeSheetBeanList, builds the adapter and sizes the grid to the screen width.
 * updateCensus later rebuilds the joined list and pushes it into that same adapter. Tapping the
 * close area or the close button dismisses the popup, which slides in from and out to the bottom.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.CensusShortAnswerAdapter;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.model.CensusBean;
import com.zenreren.cloudclassassitant.model.SutdentBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PopupCensShortAnswer extends BasePopupWindow {
    private View closeArea;
    private SuperButton closeButton;
    private RecyclerView recyclerView;
    private CensusShortAnswerAdapter adapter;
    private CensusBean census;
    private List<SutdentBean> students;

    public PopupCensShortAnswer(Context context, CensusBean census) {
        super(context);
        this.census = census;
        setOutSideTouchable(true);
        setAlignBackground(true);
        setAlignBackgroundGravity(Gravity.BOTTOM);
        // The unanswered students are appended after the answered ones, so answered students fill
        // the first cells of the grid.
        students = this.census.getTotalAnswer();
        students.addAll(this.census.getTotalNon()); // 合并已回答 未回答

        setContentView(R.layout.popup_census_short_answer);
    }


    /**
     * For each student, this finds the first entry in ConstDefine.TimeSheetBeanList with an equal
     * user id and copies its head image. A student with no matching entry keeps the head it
     * already had. The cost is one comparison per student per sheet entry.
     */
    private void fillUserHeads() {
        for (int i = 0; i < students.size(); i++) {
            for (int j = 0; j < ConstDefine.TimeSheetBeanList.size(); j++) {
                if (students.get(i).getUserId().equals(ConstDefine.TimeSheetBeanList.get(j).getUserId())) {
                    students.get(i).setUserHead(ConstDefine.TimeSheetBeanList.get(j).getUserHead());
                    break;
                }
            }
        }
    }

    /**
     * This must run after onViewCreated, because adapter is only created there. It rebuilds the
     * answered-then-unanswered list from the new census, fills head images again and hands the
     * list to the adapter.
     */
    public void updateCensus(CensusBean census) {
        students = census.getTotalAnswer();
        students.addAll(census.getTotalNon());
        fillUserHeads();
        adapter.updateData(students);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        closeButton = view.findViewById(R.id.btn_close);
        recyclerView = view.findViewById(2131298035);
        closeArea = view.findViewById(R.id.close_v);
        fillUserHeads();
        // fillUserHeads runs before the adapter receives the list, so the first draw already has
        // head images.
        adapter = new CensusShortAnswerAdapter(students);
        //GridLayout
        int spanCount = (ScreenUtils.getScreenWidth() - 2 * SizeUtils.dp2px(20f)) / (SizeUtils.dp2px(200f) + 10);
        // spanCount uses integer division. Example: ScreenUtils.getScreenWidth() = 1920, SizeUtils.dp2px(20f) = 40 and
        // SizeUtils.dp2px(200f) = 400 give (1920 - 80) / 410 = 4 columns. If the space is narrower than one
        // cell, the count is 0, which GridLayoutManager refuses.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        recyclerView.setAdapter(adapter);
        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    public boolean onOutSideTouch(MotionEvent event, boolean consume, boolean isOutSideTouch) {
        // A touch that was already consumed, or that is flagged as outside, returns false at once.
        // Any other touch goes to the base class handling.
        if (consume || isOutSideTouch) {
            return false;
        }
        return super.onOutSideTouch(event, consume, isOutSideTouch);
    }
}
