/*
 * Shows a refreshable home screen with four course sections (open, live, mine and library), each a
 * RecommendViewV522 whose more link opens a detail screen. onCreate binds the views, then init
 * wires the listeners and calls autoRefresh, which fires onRefresh and so loadData. loadData
 * fetches one RecommendBeanV4 and shows only the sections whose list is non-empty. The EmptyView
 * appears when all lists are empty, when the result code is not 0, or when the request fails with
 * nothing on screen. The ConstDefine.SERVER_VERSION threshold 6411 sets the library heading and
 * picks the screens the more links open.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.RecommendBeanV4;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.view.RecommendViewV522;
import com.zenreren.cloudclassassitant.v42.ui.EliteCourseEliteCourseLibraryActivityV42;
import com.zenreren.cloudclassassitant.v42.ui.EliteCourseOpenCourseActivityV42;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import alratia.api.CloudApiCalls;

import logging.AppLog;

import record.RecordManager;

public class ExcellentCourseHomeActivity extends BaseActivity {
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private RecommendViewV522 mineView;
    private RecommendViewV522 liveView;
    private RecommendViewV522 excellentLibraryView;
    private RecommendViewV522 openCourseView;
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excellent_course_home);
        // initView must run before init, because init uses every field that initView assigns.
        initView();
        init();
    }

    private void init() {
        // All sections start hidden and become visible only after loadData finds items for them;
        // onFail reads this hidden state to decide whether to show the error view.
        excellentLibraryView.setVisibility(View.GONE);
        liveView.setVisibility(View.GONE);
        mineView.setVisibility(View.GONE);
        openCourseView.setVisibility(View.GONE);
        // Points the RecordManager base URL at ConstDefine.WebUrl; HomeWorkActivity moves it
        // elsewhere while open and sets it back to this same value in its onDestroy.
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
        // Load-more is turned off, so the empty onLoadMore below has no gesture to answer, and all
        // content comes from one loadData call.
        refreshLayout.setEnableLoadMore(false);
        // From version 6411 the library section gets its own heading, matching the V42 library
        // screen its more link opens below.
        if (ConstDefine.SERVER_VERSION >= 6411) {
            excellentLibraryView.setTopText("精品课程库");

        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each more link opens the full list for its section; the open-course and library links
        // choose a V42 screen when SERVER_VERSION is 6411 or higher, and the older screen
        // otherwise.
        openCourseView.setCallBack(new RecommendViewV522.MoreClickListener() {
            @Override
            public void onMoreClick() {
                if (ConstDefine.SERVER_VERSION >= 6411) {
                    EliteCourseOpenCourseActivityV42.start(ExcellentCourseHomeActivity.this);
                } else {
                    EliteCourseOpenCourseActivity.launch(ExcellentCourseHomeActivity.this);
                }
            }
        });
        liveView.setCallBack(new RecommendViewV522.MoreClickListener() {
            @Override
            public void onMoreClick() {
                EliteCourseMyLiveActivity.start(ExcellentCourseHomeActivity.this);
            }
        });
        mineView.setCallBack(new RecommendViewV522.MoreClickListener() {
            @Override
            public void onMoreClick() {
                EliteCourseMineActivity.start(ExcellentCourseHomeActivity.this);
            }
        });
        excellentLibraryView.setCallBack(new RecommendViewV522.MoreClickListener() {
            @Override
            public void onMoreClick() {
                if (ConstDefine.SERVER_VERSION >= 6411) {
                    EliteCourseEliteCourseLibraryActivityV42.start(ExcellentCourseHomeActivity.this);
                } else {

                    EliteCourseFamouseTeacherActivity.start(ExcellentCourseHomeActivity.this);
                }
            }
        });
        // Starts the refresh animation and fires onRefresh, so the first load takes the same path
        // as a manual pull; it must come after the listener is set above.
        refreshLayout.autoRefresh();
    }

    private void initView() {
        titleView = findViewById(R.id.txv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        openCourseView = findViewById(R.id.course_view_open);
        liveView = findViewById(R.id.course_view_live);
        mineView = findViewById(R.id.course_view_mine);
        excellentLibraryView = findViewById(R.id.course_view_excellent);
        emptyView = findViewById(R.id.empty_view);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ExcellentCourseHomeActivity.class);
        activity.startActivity(intent);
    }

    public void loadData() {
        // Every callback path calls finishRefresh first, so the spinner stops whether the request
        // succeeds or fails.
        CloudApiCalls.loadHomePageInfo(CurrentUser.SchoolID, CurrentUser.UserID, 7, new LgyResultCallback<Result<RecommendBeanV4>>() {
            @Override
            public void onSuccess(Result<RecommendBeanV4> result) {
                refreshLayout.finishRefresh();
                RecommendBeanV4 data = result.getData();
                if (result.getCode() == 0 && data != null) {
                    // Hiding everything first makes each refresh start clean, so a section that is
                    // now empty disappears instead of keeping stale items.
                    excellentLibraryView.setVisibility(View.GONE);
                    liveView.setVisibility(View.GONE);
                    mineView.setVisibility(View.GONE);
                    openCourseView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    // When open, live, mine and library sizes are 0, 0, 0 and 0, the empty message
                    // is shown and every section stays hidden.
                    if (data.getCourseList().size() == 0 && data.getExcellentList().size() == 0 && data.getLiveList().size() == 0 && data.getOpenList().size() == 0) {
                        emptyView.showEmpty("暂无数据");
                        return;
                    }
                    List<ExcellentCourseBeanV4> openList = data.getOpenList();
                    // Each section receives its list before visibility is decided, so a section
                    // given an empty list still stays hidden.
                    openCourseView.setList(openList);
                    List<ExcellentCourseBeanV4> liveList = data.getLiveList();
                    liveView.setList(liveList);
                    mineView.setList(data.getCourseList());
                    excellentLibraryView.setList(data.getExcellentList());
                    // A section becomes visible only for a non-null, non-empty list; for example,
                    // with 3 open items and 0 live items, only the open section shows.
                    if (openList != null && openList.size() > 0) {
                        openCourseView.setVisibility(View.VISIBLE);
                    }
                    if (liveList != null && liveList.size() > 0) {
                        liveView.setVisibility(View.VISIBLE);
                    }
                    if (data.getCourseList() != null && data.getCourseList().size() > 0) {
                        mineView.setVisibility(View.VISIBLE);
                    }
                    if (data.getExcellentList() != null && data.getExcellentList().size() > 0) {
                        excellentLibraryView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-zero code or missing data shows the same empty message as an all-empty
                    // response.
                    emptyView.showEmpty("暂无数据");
                }
            }

            @Override
            public void onFail(String msg) {
                refreshLayout.finishRefresh();
                // The error view appears only when no section is visible, so content from an
                // earlier successful refresh stays on screen after a failed one; the toast and the
                // log happen in both cases.
                if (excellentLibraryView.getVisibility() == View.GONE && liveView.getVisibility() == View.GONE && mineView.getVisibility() == View.GONE && openCourseView.getVisibility() == View.GONE) {
                    emptyView.showNewError("获取数据失败，请检查网络连接");
                }
                ToastUtils.showShort(msg);
                AppLog.e(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
