/*
 * Shows, in a six-column grid, the students of a course whose watch flag matches this tab's
 * watchType, and reports the split between the two groups over EventBus. newInstance stores
 * courseId and watchType, which initData reads after initView has found the views. initData then
 * calls autoRefresh, whose refresh listener runs loadStudents(true), and reload runs the same path
 * from outside. Each reply is filtered into the shared students list the adapter was built with,
 * and the EmptyView is shown whenever that list ends up empty.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import alratia.api.CloudApiCalls;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.v4.adapter.MicroCourseWatchStudentAdapter;
import com.zenreren.cloudclassassitant.v4.bean.StudentBean;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentWatchFragmentV4 extends NewLazyFragment {
    private RecyclerView recyclerView;
    private MicroCourseWatchStudentAdapter adapter;
    private EmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    private int page = 1;
    private List<StudentBean> students = new ArrayList<>();
    private String courseId;
    /**
     * 1 keeps students with watchFlag 1 and 0 keeps those with watchFlag 0; any other value keeps
     * none.
     */
    private int watchType;

    private void loadStudents(boolean isRefresh) {

        AppLog.log("mCourseId " + courseId);

        // A refresh empties the list and notifies the adapter at once, so the old students vanish
        // before the reply arrives.
        if (isRefresh) {
            page = 1;
            students.clear();
            adapter.notifyDataSetChanged();
        }

        CloudApiCalls.loadWatchStudents(courseId, new LgyResultCallback<Result<List<StudentBean>>>() {
            @Override
            public void onSuccess(Result<List<StudentBean>> result) {
                // The spinners stop before the code check, so a reply with a nonzero code still
                // ends the animation.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (result.getCode() != 0) {
                    return;
                }
                if (result.getData() != null && result.getData().size() > 0) {
                    emptyView.hide();
                    page++;

                        // Example: a reply of 10 students, 7 with flag 1 and 3 with flag 0, adds 7
                        // rows when watchType is 1 and 3 rows when it is 0.
                        for (int i = 0; i < result.getData().size(); i++) {
                            if (result.getData().get(i).getWatchFlag() == 1 && watchType == 1) {
                                students.add(result.getData().get(i));
                            } else if (result.getData().get(i).getWatchFlag() == 0 && watchType == 0) {
                                students.add(result.getData().get(i));
                            }
                        }
                    // The EmptyView was hidden just above; it comes back when the filter kept
                    // nobody.
                    if (students.size() == 0) {
                        emptyView.showEmpty("暂无数据");
                    }

                    // The two branches put the counts in the same order, so both tabs post the
                    // same array: with the 7/3 example it is {3, 7} whichever tab is shown.
                    if (watchType == 0) {
                        EventBus.getDefault().post(new MessageEvent("MSG_UPDATE_MICRO_COURSE_WATCH_PEOPLE", new int[]{students.size(), result.getData().size() - students.size()}));
                    } else {
                        EventBus.getDefault().post(new MessageEvent("MSG_UPDATE_MICRO_COURSE_WATCH_PEOPLE", new int[]{result.getData().size() - students.size(), students.size()}));
                    }
                    adapter.notifyDataSetChanged();
                } else if (students.size() == 0) {
                    emptyView.showEmpty("暂无数据");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Rows already listed stay; only an empty list shows the empty message.
                if (students != null && students.size() == 0) {
                    emptyView.showEmpty("暂无数据");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static StudentWatchFragmentV4 newInstance(String courseId, int watchType) {
        StudentWatchFragmentV4 fragment = new StudentWatchFragmentV4();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putInt("watchType", watchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        this.courseId = getArguments().getString("courseId");
        this.watchType = getArguments().getInt("watchType");
        adapter = new MicroCourseWatchStudentAdapter(students);
        // Six students per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadStudents(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadStudents(true);
            }
        });
        // Load more is disabled, so onLoadMore is not reached through the UI; autoRefresh below
        // starts the first load through onRefresh.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.autoRefresh();
    }


    @Override
    protected void initView(View view) {
        super.initView(view);

        recyclerView = view.findViewById(R.id.recycleView);
        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_micro_course_watch_people;
    }

    /**
     * initData must have run first, because loadStudents uses the adapter and refresh layout set
     * up there; unlike autoRefresh, this starts no refresh animation.
     */
    public void reload() {
        loadStudents(true);
    }

    /**
     * The fragment only posts to EventBus and never registers, so there is nothing to unregister
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
