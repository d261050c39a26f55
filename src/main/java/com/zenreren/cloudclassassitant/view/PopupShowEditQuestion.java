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
import razerdp.util.animation.b_2;

public class PopupShowEditQuestion extends BasePopupWindow {

    private List<QuestionBean> cacheQuestions = new ArrayList<>();
    protected List<QuestionBean> questions;
    private QuestionQuickSwitchCallback switchCallback;
    private RecyclerView recyclerView;
    private OnlineQuestionTestAdapter questionAdapter;


    public PopupShowEditQuestion(Context context, List<QuestionBean> questions, QuestionQuickSwitchCallback callback) {
        super(context);
        this.switchCallback = callback;
        this.questions = questions;
        Z(R.layout.layout_test_question_online_edit_popup);
    }

    @Override
    public void M(@NonNull View contentView) {
        super.M(contentView);

        recyclerView = contentView.findViewById(R.id.popup_select_question_rv);
        View closeButton = contentView.findViewById(R.id.view_close_bg_root);
        ImageView ivClose = contentView.findViewById(R.id.iv_select_question_close);

        questionAdapter = new OnlineQuestionTestAdapter(questions);
        recyclerView.setLayoutManager(new LinearLayoutManager(i()));
        recyclerView.setAdapter(questionAdapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e();
            }
        });
        questionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                AppLog.e(position);
                e();
                switchCallback.switchCallback(position);
            }

            @Override
            public void onLongClick(int position) {

            }
        });

    }

    @Override
    protected Animation v() {
        return b_2.a().c(razerdp.util.animation.f_2.B).d();
    }

    @Override
    protected Animation z() {
        return b_2.a().c(razerdp.util.animation.f_2.x).f();
    }



}
