/*
 * Shows a slide-in popup that lists questions in a RecyclerView and jumps to one when it is
 * tapped. onViewCreated builds an OnlineQuestionTestAdapter over the list passed to the
 * constructor and wires two close controls. A row tap dismisses the popup and then hands the row
 * position to the QuestionQuickSwitchCallback.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.OnlineQuestionTestAdapter;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.common.QuestionQuickSwitchCallback;
import com.zenreren.cloudclassassitant.model.QuestionBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;

public class PopupShowEditQuestion extends BasePopupWindow {

    private List<QuestionBean> cacheQuestions = new ArrayList<>();
    protected List<QuestionBean> questions;
    private QuestionQuickSwitchCallback switchCallback;
    private RecyclerView recyclerView;
    private OnlineQuestionTestAdapter questionAdapter;


    public PopupShowEditQuestion(Context context, List<QuestionBean> questions, QuestionQuickSwitchCallback callback) {
        super(context);
        this.switchCallback = callback;
        // Keeps the caller's list object itself rather than a copy, so the adapter shows the very
        // list the caller holds.
        this.questions = questions;
        setContentView(R.layout.layout_test_question_online_edit_popup);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        recyclerView = contentView.findViewById(R.id.popup_select_question_rv);
        View closeButton = contentView.findViewById(R.id.view_close_bg_root);
        ImageView ivClose = contentView.findViewById(R.id.iv_select_question_close);

        questionAdapter = new OnlineQuestionTestAdapter(questions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(questionAdapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup is dismissed before the callback runs, so the caller handles the switch while
        // the popup is already closing; the position is the one the adapter reports.
        questionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                AppLog.e(position);
                dismiss();
                switchCallback.switchCallback(position);
            }

            // Long presses are ignored.
            @Override
            public void onLongClick(int position) {

            }
        });

    }

    /**
     * Uses the same right-edge slide in and out as PopupSelectedQuestionBank.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.FROM_RIGHT).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.TO_RIGHT).toDismiss();
    }



}
