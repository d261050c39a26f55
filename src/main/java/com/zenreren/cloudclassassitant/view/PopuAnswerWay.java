package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.QuestionBankSwitchAdapter;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Chooser of the answer way: whole class, pick, quick answer. A row's position is the answer type
 * the test screens use (0, 1, 2); the current way is highlighted.
 */
public class PopuAnswerWay extends BasePopupWindow {
    private final List<String> ways = Arrays.asList("全班作答", "挑人", "抢答");
    private final int currentAnswerType;
    private final OnAnswerWaySelectedListener listener;

    public interface OnAnswerWaySelectedListener {
        void onAnswerWaySelected(int position, String text);
    }

    public PopuAnswerWay(Context context, int currentAnswerType, OnAnswerWaySelectedListener listener) {
        super(context);
        this.currentAnswerType = currentAnswerType;
        this.listener = listener;
        setContentView(R.layout.popup_question_bank_switch);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        QuestionBankSwitchAdapter adapter = new QuestionBankSwitchAdapter(ways, ways.get(currentAnswerType));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                dismiss();
                listener.onAnswerWaySelected(position, ways.get(position));
            }

            @Override
            public void onLongClick(int position) {
            }
        });
        list.setAdapter(adapter);
    }
}
