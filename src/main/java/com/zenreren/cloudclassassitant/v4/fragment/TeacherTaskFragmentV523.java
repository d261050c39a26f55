/*
 * Shows a teacher's homework tasks for one course as a paged list, ten per request, with
 * pull-to-refresh and load-more. The course comes in through the arguments. onViewCreated reads
 * it, builds the adapter over the shared items list and wires the refresh layout to loadTasks, so
 * loadTasks can only run after that. A refresh resets paging, replaces the list when the reply
 * arrives and then fetches the detail of the first task. Load-more appends only tasks not already
 * listed. An EventBus "REFRESH_WORK" message or the first time the fragment becomes visible also
 * triggers a refresh.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.v4.adapter.HomeworkItemViewBinder;
import com.zenreren.cloudclassassitant.v4.bean.CourseInfoBean;
import com.zenreren.cloudclassassitant.v4.bean.HomeworkItemV523;
import com.zenreren.cloudclassassitant.v4.bean.ResultListYupingtai;
import com.zenreren.cloudclassassitant.v4.bean.ResultYuPingTai;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523;
import com.zenreren.cloudclassassitant.v4.ui.HomeWorkActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.util.ToastUtil2;

import com.zenreren.base.authentication.view.LoadingDialog;

import alratia.api.CloudApiCalls;

public class TeacherTaskFragmentV523 extends Fragment {


    /**
     * View references are bound in onCreateView. refreshLayout is set back to null in onDestroy,
     * which is what the network callbacks and setUserVisibleHint check before touching views.
     */
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView addTaskButton;
    TextView emptyView;

    private CourseInfoBean courseInfo;
    private MultiTypeAdapter adapter;
    private String teacherId;
    /**
     * The same Items instance is handed to the adapter, so adding to or clearing it shows on
     * screen after notifyDataSetChanged without calling setItems again.
     */
    private Items items = new Items();
    /**
     * Set once an auto-refresh has been started, so later visibility changes never start another
     * one.
     */
    private boolean hasAutoRefreshed = false;
    /**
     * Records that the fragment became visible before its view existed, so onViewCreated can start
     * the deferred refresh.
     */
    private boolean pendingAutoRefresh = false;

    /**
     * The next 1-based page to request. A refresh sets it to 1, a reply with data moves it to 2,
     * and the next load-more asks for page 2.
     */
    private int pageIndex = 1;

    /**
     * Stores the course under "data", which onViewCreated reads back; a fragment made without this
     * has no course and fails there.
     */
    public static TeacherTaskFragmentV523 newInstance(CourseInfoBean courseInfoBean){
        TeacherTaskFragmentV523 teacherTaskFragment = new TeacherTaskFragmentV523();
        Bundle args = new Bundle();
        args.putSerializable("data", courseInfoBean);
        teacherTaskFragment.setArguments(args);
        return teacherTaskFragment;
    }

    /**
     * 进入任务详情
     *
     * @param homeworkItem
     */
    private void openHomework(HomeworkItemV523 homeworkItem) {
        HomeWorkActivity.startWithTask(getContext(), "", "", homeworkItem.getTaskID(), 3);
    }


    /**
     * Needs courseInfo, teacherId and adapter, which onViewCreated sets. isRefresh restarts from
     * page 1 and replaces the list; otherwise the next page is appended.
     */
    public void loadTasks(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        String subjectId = courseInfo.getSubjectId();
        // The school ID is sent as the group-class argument.
        String groupClassId = CurrentUser.SchoolID;
        String scheduleId = courseInfo.getCourseID();

        ///6411 大班制搜索科目id传CourseNo
        if (ConstDefine.SERVER_VERSION >= 6411){
            subjectId = courseInfo.getCourseNo();
            scheduleId = courseInfo.getCourseID();
        }

        // Asks for 10 tasks on page pageIndex; the callbacks below update items, paging and the
        // refresh indicators.
        CloudApiCalls.loadTeacherTasks(teacherId, subjectId, groupClassId, scheduleId, 10, pageIndex, new LgyResultCallback<ResultYuPingTai<ResultListYupingtai<HomeworkItemV523>>>() {
            @Override
            public void onSuccess(ResultYuPingTai<ResultListYupingtai<HomeworkItemV523>> result) {
                if (result != null && result.getData() != null) {
                    // The page advances whenever data is present, even if its list is empty. A
                    // null reply leaves pageIndex unchanged, so the next load-more asks for the
                    // same page again.
                    pageIndex++;
                    if (isRefresh) {
                        // The old list is cleared only once new data has arrived, so a failed
                        // refresh keeps the tasks already shown.
                        items.clear();
                    }

                    List<HomeworkItemV523> homeworkItems = result.getData().getList();

                    if (homeworkItems != null && !homeworkItems.isEmpty()) {
                        for (int i = 0; i < homeworkItems.size(); i++) {
                            HomeworkItemV523 itemV523 = homeworkItems.get(i);
                            // Duplicate checks use HomeworkItemV523's equals, which keeps a task
                            // from being listed twice when pages overlap.
                            if (!items.contains(itemV523))
                                items.add(itemV523);
                        }
                    }
                    //加载第一个item的具体内容
                    if (isRefresh) {
                        // After a refresh the first task's detail is requested; on success that
                        // task is shown expanded.
                        if (items != null && !items.isEmpty()) {
                            loadTaskDetail((HomeworkItemV523) items.get(0));
                        }
                    }
                }
                // Runs even when the reply or its data is null, so the list always redraws after a
                // success callback.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errMsg) {

                // A null refreshLayout means onDestroy has already run, so the callback stops
                // before touching views that are gone.
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The empty view follows the list contents: visible for no tasks, hidden
                // otherwise.
                if (items.isEmpty())
                    emptyView.setVisibility(View.VISIBLE);
                else
                    emptyView.setVisibility(View.GONE);
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("TeacherTaskFragment", "onCreateView: ");
        // onCreateView can run again for the same instance when the view is rebuilt; the check
        // prevents a second registration, which EventBus rejects. Unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.fragment_teacher_task, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        addTaskButton = (TextView) rootView.findViewById(R.id.btn_add_task);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        // Visible by default; onViewCreated hides it when the course belongs to another teacher.
        addTaskButton.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so no more REFRESH_WORK events reach a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        refreshLayout.setOnRefreshListener(null);
        // Later network callbacks and visibility changes see the null and skip their view updates.
        refreshLayout = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("TeacherTaskFragment", "onViewCreated: " + hasAutoRefreshed);
        // Expects the arguments set by newInstance; without them getArguments() is null and this
        // line throws.
        courseInfo = (CourseInfoBean) getArguments().getSerializable("data");
        teacherId = courseInfo.getTeacherID();
        if (!teacherId.equals(CurrentUser.UserID)) {
            //非自己排的课，不可以新建
            addTaskButton.setVisibility(View.GONE);
        }


        adapter = new MultiTypeAdapter();
        adapter.register(HomeworkItemV523.class, new HomeworkItemViewBinder(new HomeworkItemViewBinder.HomeworkActionListener() {
            @Override
            public void onPositionClick(int pos) {
                // pos indexes the shared items list directly, so it must match the adapter
                // position.
                HomeworkItemV523 item = (HomeworkItemV523) items.get(pos);
                // The first tap on a task without details fetches them, which also expands it.
                // Once the details are loaded, each tap toggles between expanded and collapsed.
                if (item.getTaskDetailBeanV523() == null) {
                    loadTaskDetail(item);
                } else {
                    //折叠收缩
                    if (item.isOpen()) {
                        item.setOpen(false);
                    } else {
                        item.setOpen(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSubmitClick(HomeworkItemV523 homeworkItem) {
                //提醒作答
                CloudApiCalls.sendTaskReminder(homeworkItem.getTaskID(), CurrentUser.UserID, CurrentUser.SchoolID, new LgyResultCallback<ResultYuPingTai<String>>() {
                    @Override
                    public void onSuccess(ResultYuPingTai<String> result) {
                        LoadingDialog.dismissShowing();
                        ToastUtil2.show("催促成功");
                    }

                    @Override
                    public void onFail(String errMsg) {
                        ToastUtil2.show("催促失败");
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialog.dismissShowing();
                    }
                });
            }

            @Override
            public void onDetailClick(HomeworkItemV523 homeworkItem) {
                openHomework(homeworkItem);
            }
        }));

        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


        // Load-more appends the next page and pull-to-refresh reloads from page 1.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadTasks(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadTasks(true);
            }
        });

        refreshLayout.setEnableLoadMore(true);
        // Runs the refresh that setUserVisibleHint postponed because the view did not exist yet;
        // hasAutoRefreshed prevents a second one.
        if (pendingAutoRefresh && !hasAutoRefreshed) {
            hasAutoRefreshed = true;
            refreshLayout.autoRefresh();
        }
        addTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the text before the first space of the start time, so "D T" becomes "D";
                // with no space the whole string is kept.
                String startTime = courseInfo.getStartTime().split(" ")[0];
                String subjectName = courseInfo.getSubjectName();
                String courseId = courseInfo.getCourseID();
                // The schedule ID defaults to the course ID and is replaced only when the course
                // has a non-empty schedule ID of its own.
                String scheduleId = courseId;
                if (!TextUtils.isEmpty(courseInfo.getScheduleId())) {
                    scheduleId = courseInfo.getScheduleId();
                }
                //添加作业界面，6411，大班制添加作业界面，科目传大班制科目，非6411传课室科目
                if (ConstDefine.SERVER_VERSION >= 6411){
                    subjectName = courseInfo.getCourseName();
                }
                HomeWorkActivity.startWithSchedule(getContext(), subjectName, courseInfo.getSubjectId(), scheduleId, courseInfo.getClassHourName(),
                        courseInfo.getClassHourNo(), startTime, courseInfo.getCourseNo(), 2);
            }
        });
    }


    @Subscribe
    public void refreshList(MessageEvent messageEvent) {
        Log.i("TeacherTaskFragment", "refreshList: ");
        // Only the "REFRESH_WORK" message type reloads the list from page 1; other types are
        // ignored.
        if (messageEvent.getMsgType().equals("REFRESH_WORK")) {
            loadTasks(true);
        }
    }

    /**
     * 自动刷新
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires once per instance, the first time the fragment becomes visible with its view in
        // place. If the view does not exist yet, the refresh waits until onViewCreated.
        if (isVisibleToUser) {
            if (!hasAutoRefreshed && refreshLayout != null) {
                hasAutoRefreshed = true;
                refreshLayout.autoRefresh();
            }
        }
        // Hiding the fragment before its view exists clears a pending refresh. Showing it while
        // the view is missing sets the flag again.
        pendingAutoRefresh = isVisibleToUser && refreshLayout == null;
    }

    /**
     * 请求任务详情
     *
     * @param homeworkItem 父item
     */
    private void loadTaskDetail(final HomeworkItemV523 homeworkItem) {
        // Looks up one task's detail for this course's teacher. Only a reply with data attaches
        // the detail and expands the item. Failures change nothing, so the next tap on the task
        // tries again.
        CloudApiCalls.loadTaskDetail(teacherId, homeworkItem.getTaskID(), CurrentUser.SchoolID, new LgyResultCallback<ResultYuPingTai<TaskDetailBeanV523>>() {
            @Override
            public void onSuccess(ResultYuPingTai<TaskDetailBeanV523> result) {
                if (result.getData() != null) {
                    homeworkItem.setOpen(true);
                    homeworkItem.setTaskDetailBeanV523(result.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errMsg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
