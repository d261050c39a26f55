/*
 * Lists the questions students have sent in, fetched over TCP. It sends the MP_GetStudentQuestions
 * request from initData, on pull-to-refresh, and again whenever a PS_StudentQuestion notice
 * arrives. The PT_StudentQuestios reply carries a JSON list. receiveMessage parses it, reverses
 * it, gives it to the adapter and toggles the empty hint. EventBus stays registered from onCreate
 * to onDestroy, so replies are handled even while the fragment is paused or hidden.
 */
package com.zenreren.cloudclassassitant.v3.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.adapter.StudentQuestionsAdapter;
import com.zenreren.cloudclassassitant.v3.bean.StudentQuestionBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentQuestionFragment extends NewLazyFragment {

    //刷新
    private SmartRefreshLayout refreshLayout;
    //列表
    private RecyclerView recyclerView;
    //适配器
    private StudentQuestionsAdapter questionsAdapter;
    //暂无题
    private TextView emptyHintText;

    /**
     * Replaced by a newly parsed list on each reply, then passed to the adapter through
     * updateData.
     */
    private List<StudentQuestionBean> questions = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();

        TcpUtil.getInstance().sendMessage("MP_GetStudentQuestions");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout = view.findViewById(R.id.rl_student_question_refresh);
        recyclerView = view.findViewById(R.id.rv_student_question_list);
        emptyHintText = view.findViewById(R.id.tv_student_question_empty_hint);

        // Only pull-to-refresh is enabled; there is no paging.
        refreshLayout.setEnableLoadMore(false);
        questionsAdapter = new StudentQuestionsAdapter(questions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(questionsAdapter);

        // The refresh spinner keeps running until the reply reaches receiveMessage, which calls
        // finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                TcpUtil.getInstance().sendMessage("MP_GetStudentQuestions");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stu_answer_student_question_fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, unlike registration tied to
        // onResume/onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String message = (String) event.getObject();
            AppLog.e(message);
            String[] command = message.split("\\|");
            // Messages with no "|" map to "" and match no case.
            switch (command.length > 1 ? command[1] : "") {
                case "PT_StudentQuestios":
                    refreshLayout.finishRefresh();
                    // The first 21 characters are dropped, and the rest is parsed as the JSON
                    // question list.
                    message = message.substring(21);
                    Gson gson = new Gson();
                    questions = gson.fromJson(message, new TypeToken<List<StudentQuestionBean>>() {
                    }.getType());
                    // Gson returns null for empty input, so an empty payload becomes an empty
                    // list.
                    if (questions == null) {
                        questions = new ArrayList<>();
                    }
                    // Reverses the received order, so [q1, q2, q3] is shown as q3, q2, q1.
                    Collections.reverse(questions);
                    questionsAdapter.updateData(questions);

                    if (questions != null && questions.size() > 0) {
                        emptyHintText.setVisibility(View.GONE);
                    } else {
                        emptyHintText.setVisibility(View.VISIBLE);
                    }

                    break;
                // A notice triggers a fresh fetch, so the list updates without a manual refresh.
                case "PS_StudentQuestion":
                    TcpUtil.getInstance().sendMessage("MP_GetStudentQuestions");
                    break;
            }
        }
    }

}
