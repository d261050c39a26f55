/*
 * Shows the signed-in user's micro courses in a grid with date-bucket header rows, and a side list
 * of messages left on those courses. Course pages load through a pull-to-refresh and load-more
 * layout, which keeps a running page counter. Messages reload on every resume and after they are
 * marked read. The grid's column count depends on whether any messages are shown. Deletes and
 * edits, whether made here or announced through event-bus messages, are patched into the loaded
 * course list in place instead of reloading it.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alratia.api.CloudApiCalls;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.v4.adapter.MicroCourseItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.adapter.MicroCourseLeaveMessageAdapter;
import com.zenreren.cloudclassassitant.v4.adapter.TimeItemViewBinder;
import com.zenreren.cloudclassassitant.v4.bean.CourseResourceBean;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.MicroCourseLeaveMessageBean;
import com.zenreren.cloudclassassitant.v4.bean.MicroCourseUploadBodyBean;
import com.zenreren.cloudclassassitant.v4.bean.TimeItem;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.v4.view.PopupMyMicroCourseMoreV4;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.zenreren.themetalk.expression.EmotionUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import request.RequestCanceler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import util.DateBucketUtil;

public class MicroCourseMineActivity extends BaseActivity {

    // 顶部
    private ConstraintLayout topLayout;
    private TextView backButton;   // 返回
    private TextView subtitleView;

    // 我的课程（课程列表）
    private SmartRefreshLayout courseRefreshLayout;
    private RecyclerView courseRecyclerView;
    private EmptyView courseEmptyView;
    /**
     * Backing list of the course adapter, mixing TimeItem header rows and ExcellentCourseBeanV4
     * rows; a header sits before the courses of its bucket.
     */
    private Items courseItems;     // 课程列表
    private MultiTypeAdapter multiTypeAdapter;
    private MicroCourseItemViewBinderV4 courseItemBinder;

    /**
     * Page number sent with the next course request; a refresh resets it to 1 and each non-empty
     * page advances it by one.
     */
    private int pageIndex = 1;   // 页码

    // 留言提示
    private SmartRefreshLayout messageRefreshLayout;
    private RecyclerView messageRecyclerView;
    private EmptyView messageEmptyView;
    private TextView clearAllButton;
    /**
     * Passed to the message adapter in init; the code clears and refills this list in place and
     * then notifies the adapter.
     */
    private List<MicroCourseLeaveMessageBean> leaveMessages = new ArrayList<>();
    private MicroCourseLeaveMessageAdapter messageAdapter;

    private ConstraintLayout messageContainer; // 留言列表容器

    /**
     * Column count used by setupGridLayout; 3 while the message panel is visible, 4 when it is
     * hidden.
     */
    private int spanCount = 4;
    // 留言数量
    private int lastMessageCount = 0;

    //region 课程列表事件处理

    /**
     * 处理课程的时间分组
     *
     * @param data
     */
    private void addCoursesWithTimeItems(Result<PageListResult<List<ExcellentCourseBeanV4>>> data) {
        // Walks the page's courses in order, first choosing a bucket from the day difference: 0,
        // 1, 2, 3 to 29, or 30 and over. A header is added only when the list's contains check
        // finds no equal one, then the course follows. A negative difference matches no branch, so
        // that course is appended without a header.
        for (ExcellentCourseBeanV4 course : data.getData().getList()) {

            int day = DateBucketUtil.getDayDiff(course.getClassDate() + "" + course.getStartTime());

            if (day == 0) {
                TimeItem item = new TimeItem("");
                if (!courseItems.contains(item))
                    courseItems.add(item);
            } else if (day == 1) {
                TimeItem item = new TimeItem("");
                if (!courseItems.contains(item))
                    courseItems.add(item);
            } else if (day == 2) {
                TimeItem item = new TimeItem("");
                if (!courseItems.contains(item))
                    courseItems.add(item);
            } else if (day >= 3 && day < 30) {
                TimeItem item = new TimeItem("");
                if (!courseItems.contains(item))
                    courseItems.add(item);
            } else if (day >= 30) {
                TimeItem item = new TimeItem("");
                if (!courseItems.contains(item))
                    courseItems.add(item);
            }

            courseItems.add(course);
        }
    }


    /**
     * 根据课程id，从列表中删除课程
     * <p>
     * 如果此时只剩下最后一个课程，则把课程和时间都删除
     *
     * @param courseId
     */
    private void removeCourseById(String courseId) {
        // 课程元素在列表中的位置
        int index = -1;
        // 需要删除的课程元素列表
        Items deleteList = new Items();
        // 获取课程及其位置
        for (int i = 0; i < courseItems.size(); i++) {
            // Header rows are skipped by the instanceof test; only course rows are compared by id,
            // and the first match ends the scan.
            if (courseItems.get(i) instanceof ExcellentCourseBeanV4) {

                if (((ExcellentCourseBeanV4) courseItems.get(i)).getCourseId().equals(courseId)) {
                    index = i;
                    deleteList.add(courseItems.get(i));
                    // With fewer than four items no header is removed here. When a header is
                    // removed, the header and course are the only items dropped, so the range
                    // notification below covers exactly two rows starting at the header.
                    if (courseItems.size() >= 4) {
                        // 前一个是时间，且后面没有同组的课程时，时间和课程一起删除
                        if (!(courseItems.get(index - 1) instanceof ExcellentCourseBeanV4)
                                && (index + 1 >= courseItems.size() || !(courseItems.get(index + 1) instanceof ExcellentCourseBeanV4))) {
                            // Example: items [header, course A, header, course B]; deleting B
                            // finds index 3, item 2 is a header and nothing follows, so items 2
                            // and 3 are removed together.
                            deleteList.add(courseItems.get(index - 1));
                        }
                    }
                    break;
                }
            }
        }

        // An id not found among the loaded courses leaves the list and adapter unchanged.
        if (index == -1)
            return;

        // Only the course row is dropped. If a single item is left afterwards it can only be a
        // header, so it is cleared and the empty view is shown.
        if (deleteList.size() == 1) {
            courseItems.remove(index);
            multiTypeAdapter.notifyItemRemoved(index);

            if (courseItems.size() == 1) {
                courseItems.clear();
                multiTypeAdapter.notifyItemRemoved(0);
                courseEmptyView.showEmpty("");
            }

        } else {
            courseItems.removeAll(deleteList);
            multiTypeAdapter.notifyItemRangeRemoved(index - 1, 2);
        }

    }

    //endregion

    //region 功能函数

    /**
     * 启动页面
     *
     * @param context
     */

    public static void start(Context context) {
        // Opens this screen; it takes no extras.
        Intent intent = new Intent(context, MicroCourseMineActivity.class);
        context.startActivity(intent);
    }


    /**
     * 加载课程列表
     *
     * @param isRefresh 是否下拉刷新
     */
    private void loadCourses(final boolean isRefresh) {
        // A refresh starts again at page 1 and re-enables load-more, which an earlier empty page
        // may have switched off.
        if (isRefresh) {
            pageIndex = 1;
            courseRefreshLayout.setNoMoreData(false);
        }

        // Requests 15 courses per page for the current school and user; the "1" and the empty
        // strings are fixed arguments to this call.
        CloudApiCalls.loadMicroList(CurrentUser.SchoolID, "", "", pageIndex, 15, CurrentUser.UserID, "", "1", "", "", "",
                new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override
                    public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> response) {
                        courseRefreshLayout.finishRefresh();

                        // Load-more finishing is signalled only for load-more calls; refresh is
                        // finished on every response.
                        if (!isRefresh)
                            courseRefreshLayout.finishLoadMore(100);

                        if (response.getCode() == 0) {
                            // Old rows are cleared only after a refresh succeeds with data, so the
                            // previous list stays visible while the request is running.
                            if (response.getData().getList() != null && response.getData().getList().size() > 0) {

                                if (isRefresh)
                                    courseItems.clear();

                                courseEmptyView.hide();
                                // Example: the first refresh loads page 1 and sets pageIndex to 2,
                                // so the next pull-up asks for page 2.
                                pageIndex++;
                                addCoursesWithTimeItems(response);

                                multiTypeAdapter.notifyDataSetChanged();
                            } else {

                                if (isRefresh)
                                    courseItems.clear();

                                // An empty page during load-more keeps the rows already shown; the
                                // empty view appears only when nothing is loaded at all.
                                if(courseItems.size() == 0) {
                                    courseEmptyView.showEmpty("");
                                    multiTypeAdapter.notifyDataSetChanged();
                                }

                                // Marks the end of the data so further pull-ups stop requesting
                                // pages until the next refresh.
                                courseRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showShort(msg);
                        AppLog.e(msg);
                        courseRefreshLayout.finishRefresh();
                        courseRefreshLayout.finishLoadMore(100);

                        // The error view replaces the list only when nothing is loaded; otherwise
                        // the toast is the only feedback.
                        if (courseItems != null && courseItems.size() == 0)
                            courseEmptyView.showNewError("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 加载留言列表
     */
    private void loadLeaveMessages(boolean isRefresh) {

        // Audio is paused before the list it plays from is cleared. Clearing first means the
        // response below fills an empty list and does not append duplicates.
        if (isRefresh) {
            messageAdapter.pauseAudio();
            leaveMessages.clear();
            messageAdapter.notifyDataSetChanged();
        }

        // Always asks for the first 15 messages; paging is off for the message list.
        CloudApiCalls.loadMicroCourseMessages(CurrentUser.UserID, 1, 15,
                new LgyResultCallback<Result<PageListResult<List<MicroCourseLeaveMessageBean>>>>() {

                    @Override
                    public void onSuccess(Result<PageListResult<List<MicroCourseLeaveMessageBean>>> response) {
                        messageRefreshLayout.finishRefresh();

                        if (response.getCode() == 0 && response.getData().getList() != null
                                && response.getData().getList().size() > 0) {
                            leaveMessages.addAll(response.getData().getList());
                            messageAdapter.notifyDataSetChanged();
                            clearAllButton.setVisibility(View.VISIBLE);
                            messageEmptyView.hide();
                            messageContainer.setVisibility(View.VISIBLE);
                            // A visible message panel leaves less width, so the course grid drops
                            // to three columns.
                            spanCount = 3;
                        } else {
                            clearAllButton.setVisibility(View.GONE);
                            messageEmptyView.showEmpty("");
                            messageContainer.setVisibility(View.GONE);
                            spanCount = 4;
                            // The cover height is set only when the panel is hidden; the
                            // visible-panel branch leaves it unchanged.
                            courseItemBinder.setCoverHeight(SizeUtils.dp2px(130));
                        }

                        // The grid is rebuilt only when the message count changes, so a reload
                        // that returns the same number of messages keeps the current layout
                        // manager and column count.
                        if (lastMessageCount != leaveMessages.size()) {
                            setupGridLayout();
                            lastMessageCount = leaveMessages.size();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFail(String msg) {
                        messageRefreshLayout.finishRefresh();
                    }
                });
    }


    /**
     * 标记留言已读
     *
     * @param type      0-全部已读 1-标记已读
     * @param messageId 留言id
     */
    private void markMessagesRead(int type, String messageId) {
        // idFlag 0 marks all of the user's messages read; 1 marks the single message given by
        // messageId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idFlag", type);
            jsonObject.put("userId", CurrentUser.UserID);

            if (type == 1)
                jsonObject.put("", messageId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CloudApiCalls.markMessageRead(jsonObject.toString(), new LgyResultCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> response) {
                // Reloads messages so items that are now read drop out of the list and the panel
                // and columns update.
                loadLeaveMessages(true);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * 显示课程菜单
     */
    private void showMoreMenu(final ExcellentCourseBeanV4 course) {

        // The popup's first action asks to confirm deletion; the second fetches the course
        // attachment and opens the editor.
        PopupMyMicroCourseMoreV4 popup = new PopupMyMicroCourseMoreV4(getApplicationContext(), new PopupMyMicroCourseMoreV4.OnMoreActionListener() {
            @Override
            public void onFirstAction() {
                confirmDeleteCourse(course);
            }

            @Override
            public void onSecondAction() {
                editCourse(course.getCourseId(), course);
            }
        });
        popup.showPopupWindow();

    }


    /**
     * 编辑课程
     *
     * @param courseId
     */
    private void editCourse(String courseId, final ExcellentCourseBeanV4 course) {

        // Servers at version 6400 or later also receive the course type; older servers receive an
        // empty string.
        CloudApiCalls.loadCourseAttachment(courseId, ConstDefine.SERVER_VERSION >= 6400 ? course.getType() + "" : "",
                new LgyResultCallback<Result<List<CourseResourceBean>>>() {
                    @Override
                    public void onSuccess(Result<List<CourseResourceBean>> response) {
                        if (response.getCode() == 0 && response.getData() != null && response.getData().size() > 0) {
                            // Only the first returned resource is used; its inner HTTP URL is
                            // handed to the publish screen together with the course to edit.
                            String sourceUrl = response.getData().get(0).getUrlList().getInnerHttp();
                            MicroCoursePublishActivity.startEdit(MicroCourseMineActivity.this, sourceUrl, course);
                        } else {
                            ToastUtils.showShort("课程信息为空");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }


    /**
     * Builds a new grid manager each time it is called, because the column count captured at
     * construction would otherwise stay fixed.
     */
    private void setupGridLayout() {
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span the whole row, so each date bucket starts on a fresh row;
                // course rows take one column.
                if (courseItems.get(position) instanceof TimeItem) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        courseRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 修改课程后，重新刷新列表
     *
     * @param editedBody
     */
    private void updateCourse(MicroCourseUploadBodyBean editedBody) {
        // Index of the matching course row; it stays 0 when no row matches, and that position is
        // notified as changed.
        int index = 0;

        for (int i = 0; i < courseItems.size(); i++) {
            if (courseItems.get(i) instanceof ExcellentCourseBeanV4) {

                ExcellentCourseBeanV4 excellentCourseBean = (ExcellentCourseBeanV4) courseItems.get(i);

                if (excellentCourseBean.getCourseId().equals(editedBody.getCourseId())) {
                    excellentCourseBean.setCourseName(editedBody.getCourseName());
                    excellentCourseBean.setIntroInfo(editedBody.getIntroInfo());
                    // The limit type arrives as a string and becomes the course's open flag; a
                    // non-numeric value throws NumberFormatException.
                    excellentCourseBean.setOpenFlag(Integer.valueOf(editedBody.getLimitType()));
                    excellentCourseBean.setGradeName(editedBody.getGradeName());
                    excellentCourseBean.setGradeId(editedBody.getGradeId());
                    excellentCourseBean.setSubjectName(editedBody.getSubjectName());
                    excellentCourseBean.setSubjectId(editedBody.getSubjectId());

                    index = i;
                }

            }
        }

        // Rebinds only the edited row, so headers and scroll position are kept.
        multiTypeAdapter.notifyItemChanged(index);
    }
    //endregion

    //region 主线

    private void init() {
        // 初始化emoji表情库
        EmotionUtils.readJsonlist(getApplicationContext());
        // The title and subtitle are set to empty text.
        backButton.setText("");
        subtitleView.setText("");

        // The item list must exist before setupGridLayout and the adapter use it, because the span
        // lookup reads courseItems.
        courseItems = new Items();
        multiTypeAdapter = new MultiTypeAdapter();
        // Registers one binder per row class so that headers and courses in the same list are
        // bound by different views.
        multiTypeAdapter.register(TimeItem.class, new TimeItemViewBinder());
        courseItemBinder = new MicroCourseItemViewBinderV4(new MicroCourseItemViewBinderV4.CourseClickListener() {
            @Override
            public void onCourseClick(ExcellentCourseBeanV4 course) {
                showMoreMenu(course);
            }
        });

        multiTypeAdapter.register(ExcellentCourseBeanV4.class, courseItemBinder);
        // The adapter holds this same Items instance, which is why later code mutates courseItems
        // and then notifies the adapter.
        multiTypeAdapter.setItems(courseItems);

        // 初始化课程列表
        setupGridLayout();
        courseRecyclerView.setAdapter(multiTypeAdapter);
        // Load-more fires only on an explicit pull-up, not automatically when the list end is
        // reached.
        courseRefreshLayout.setEnableAutoLoadMore(false);
        courseRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourses(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCourses(true);
            }
        });

        // 初始化留言列表
        messageAdapter = new MicroCourseLeaveMessageAdapter(leaveMessages, getApplicationContext());
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        messageRecyclerView.setAdapter(messageAdapter);
        // The message list is refreshed by pulling down only; any load-more request is finished at
        // once without fetching.
        messageRefreshLayout.setEnableLoadMore(false);
        messageRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                messageRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadLeaveMessages(true);
            }
        });

        // 设置留言条目的点击事件
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                AppLog.e(position);
                // Marks the tapped message read, using its reply id, before opening that course's
                // player screen.
                markMessagesRead(1, leaveMessages.get(position).getReplyId());
                MicroCoursePlayActivity.launchWithCourseId(MicroCourseMineActivity.this, leaveMessages.get(position).getCourseId());
            }

            @Override
            public void onLongClick(int position) {

            }
        });

        // 设置返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置标记所有已读点击事件
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id is passed because type 0 does not use it.
                markMessagesRead(0, "");
            }
        });

        // 加载页面
        courseRefreshLayout.autoRefresh();
    }

    /**
     * Binds view fields from the layout; it must run after setContentView and before init, which
     * uses these views.
     */
    private void initView() {
        // 布局
        topLayout = findViewById(R.id.top_layout);
        backButton = findViewById(R.id.topLayout_backButton);
        subtitleView = findViewById(R.id.topLayout_subTitle);
        courseRefreshLayout = findViewById(R.id.myMicroCourse_courseRefreshLayout);
        courseRecyclerView = findViewById(R.id.myMicroCourse_courseRecyclerView);
        courseEmptyView = findViewById(R.id.myMicroCourse_courseEmptyView);
        messageRefreshLayout = findViewById(R.id.myMicroCourse_leaveMessageRefreshLayout);
        messageRecyclerView = findViewById(R.id.myMicroCourse_leaveMessageRecyclerView);
        messageEmptyView = findViewById(R.id.myMicroCourse_leaveMessageEmptyView);
        clearAllButton = findViewById(R.id.myMicroCourse_readAll);
        messageContainer = findViewById(R.id.myMicroCourse_layout);

    }

    //endregion

    //region 系统回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for bus events before any views exist, so receiveMessage can handle events
        // that arrive during setup.
        EventBus.getDefault().register(this);

        this.setContentView(R.layout.activity_my_micro_course_v4);
        // Views are looked up before init wires adapters and listeners to them.
        initView();
        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks for null because the adapter is created only in init.
        if (messageAdapter != null)
            messageAdapter.releaseAudio();

        EventBus.getDefault().unregister(this);
        // Cancels pending requests registered under this tag when the screen is destroyed.
        RequestCanceler.getInstance().cancel("TAG_VIDEO_PLAY");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads messages every time the screen returns to the foreground, as well as on first
        // show.
        loadLeaveMessages(true);
    }

    /**
     * 接收删除或修改课程的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {

        // Events are handled on the main thread, so the list and adapter are changed on the UI
        // thread. A delete event carries the course id as a string; an empty id is ignored.
        if (messageEvent.getMsgType().equals("REFRESH_MINE_MICRO_COURSE_BY_DELETE")) {
            String courseId = (String) messageEvent.getObject();
            if (!TextUtils.isEmpty(courseId)) {
                // 根据课程id，删除课程列表
                removeCourseById(courseId);
            }
        } else if (messageEvent.getMsgType().equals("REFRESH_MINE_MICRO_COURSE_BY_EDIT")) {

            // An edit event carries the upload body; its course id selects the row to update.
            MicroCourseUploadBodyBean editedBody = (MicroCourseUploadBodyBean) messageEvent.getObject();
            updateCourse(editedBody);
        }

    }

    //endregion

    //region 课程列表的点击事件处理
    private void deleteCourse(final ExcellentCourseBeanV4 courseBean) {
        // On success the course is removed from the loaded list without reloading pages, which
        // keeps pageIndex unchanged.
        CloudApiCalls.deleteMicroCourse(courseBean.getCourseId(), new LgyResultCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> response) {

                ToastUtils.showShort("");
                // The same removal path handles a delete broadcast by
                // REFRESH_MINE_MICRO_COURSE_BY_DELETE.
                removeCourseById(courseBean.getCourseId());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * 确认删除课程
     */
    private void confirmDeleteCourse(final ExcellentCourseBeanV4 courseBean) {
        // The delete request is sent only after the user confirms; cancelling does nothing.
        DialogUtil.showDisconnectScreen(this, "确定要删除课程吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {

            }

            @Override
            public void callSure() {
                deleteCourse(courseBean);
            }
        });
    }


    //endregion

}
