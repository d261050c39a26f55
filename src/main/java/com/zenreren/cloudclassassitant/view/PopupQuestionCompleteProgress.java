/*
 * Shows two four-column grids of students for a question, those who answered and those still
 * pending, each headed by its head count. The constructor stores both lists, enables outside
 * touches and aligns the background to the bottom; onViewCreated binds the views, wires three
 * closing controls and then fills the grids. The popup slides up from the bottom and back down.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.QuestionProcessAdapter;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;

public class PopupQuestionCompleteProgress extends BasePopupWindow {

    private RecyclerView pendingRecyclerView;
    private RecyclerView answeredRecyclerView;

    private QuestionProcessAdapter pendingAdapter;

    private List<TimeSheetBean> pendingList;
    private List<TimeSheetBean> answeredList;

    private TextView answeredCountView;
    private TextView pendingCountView;

    private SuperButton confirmButton;
    private View backgroundView;
    private ImageView closeButton;

    private Context context;

    private QuestionProcessAdapter answeredAdapter;

    public PopupQuestionCompleteProgress(Context context,List<TimeSheetBean> answerlist,List<TimeSheetBean> pendingList) {
        super(context);

        this.context = context;
        // Both lists are read as given and must be non-null, since setupLists calls size() on
        // each.
        this.answeredList = answerlist;
        this.pendingList = pendingList;
        setOutSideTouchable(true);
        setAlignBackground(true);
        setAlignBackgroundGravity(Gravity.BOTTOM);
        setContentView(R.layout.popup_question_complete_progress);
    }


    private void setupLists() {

        // Headers read "共计N人" (N people in total): 12 answered students give "共计12人".
        answeredCountView.setText("共计"+answeredList.size()+"人");
        pendingCountView.setText("共计"+ pendingList.size()+"人");

        // Each grid gets its own adapter over its own list.
        pendingAdapter = new QuestionProcessAdapter(pendingList);
        // Four columns per row, so 10 pending students fill rows of 4, 4 and 2.
        pendingRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        pendingRecyclerView.setAdapter(pendingAdapter);

        answeredAdapter = new QuestionProcessAdapter(answeredList);
        answeredRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        answeredRecyclerView.setAdapter(answeredAdapter);



    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // Views are bound before any listener or setupLists uses them.
        pendingRecyclerView = (RecyclerView) view.findViewById(R.id.pending_recycler_view);
        answeredRecyclerView = (RecyclerView) view.findViewById(R.id.answered_recycler_view);

        confirmButton = (SuperButton) view.findViewById(R.id.sb_confirm);

        backgroundView = (View) view.findViewById(R.id.background_view);

        answeredCountView = (TextView) view.findViewById(R.id.tv_answered_header);
        pendingCountView = (TextView) view.findViewById(R.id.tv_pending_header);

        closeButton = (ImageView) view.findViewById(R.id.iv_close);

        // Confirm, close and the background view all call dismiss(), so each closes the popup the same
        // way.
        confirmButton.setOnClickListener(new View.OnClickListener() {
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


        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // setupLists runs last because it needs the count headers and both recycler views bound
        // above.
        setupLists();


        AppLog.d();

    }


    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the bottom on show and out through the bottom on dismiss.
        return AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    public boolean onOutSideTouch(MotionEvent motionEvent, boolean consume, boolean isOutSideTouch) {
        // Touches the popup consumed or that fall outside it report false; only other touches
        // reach the base handling.
        if (consume || isOutSideTouch) {
            return false;
        }
        return super.onOutSideTouch(motionEvent, consume, isOutSideTouch);
    }


}
