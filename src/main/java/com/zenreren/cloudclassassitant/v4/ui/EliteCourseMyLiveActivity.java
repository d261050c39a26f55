/*
 * Shows a teacher's live courses in a four-column grid, fifteen per page, filtered by one class
 * and an optional date range. init sets up the grid, then starts loadClassList and an automatic
 * refresh. Refresh calls loadLiveCourses(true) and load-more calls loadLiveCourses(false). The
 * class popup and the date picker only change selectedClass or startDate/endDate and call
 * autoRefresh, so every request goes through loadLiveCourses. selectedClass is the same object
 * that loadClassList places at the head of classList as "全部班级".
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import alratia.api.CloudApiCalls;

import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.adapter.EliteCourseDetailItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.ClassBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.view.PopupClassSwitchV4;
import com.zenreren.cloudclassassitant.v4.view.TimeRangePickerPopNewV523;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;

import razerdp.basepopup.BasePopupWindow;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class EliteCourseMyLiveActivity extends BaseActivity {

    private TextView titleView;
    private ImageView filterButton;
    private TextView classNameView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    /**
     * Next page to request, counting from 1. A forced load resets it, and only a non-empty page
     * advances it.
     */
    private int pageIndex=1;

    private Items items;
    private MultiTypeAdapter adapter;
    /**
     * Entries for the class popup: the "全部班级" entry first, then the server's classes.
     */
    private List<ClassBeanV4> classList=new ArrayList<>();

    /**
     * Dates only, as returned by the range picker, or empty for no limit. loadLiveCourses adds the
     * day's start and end times when it sends them.
     */
    private String startDate="";
    private String endDate="";
    /**
     * Its id is sent with each request. loadClassList later turns this same object into "全部班级"
     * with an empty id, so the first refresh may go out before that id is set.
     */
    private ClassBeanV4 selectedClass=new ClassBeanV4();


    private void init(){
        classNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassPopup();
            }
        });


        // Auto load-more is off, so later pages load only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.register(ExcellentCourseBeanV4.class, new EliteCourseDetailItemViewBinderV4());
        adapter.setItems(items);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadLiveCourses(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadLiveCourses(true);
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the current dates so it opens on the last range. Its
                // callback stores the new dates and reloads from page one.
                TimeRangePickerPopNewV523 timeRangePickerPopNewV523 = new TimeRangePickerPopNewV523(EliteCourseMyLiveActivity.this, startDate, endDate,true, new TimeRangePickerPopNewV523.RangeSelectListener() {
                    @Override
                    public void onRangeSelected(String start, String end) {
                        startDate=start;
                        endDate=end;
                        refreshLayout.autoRefresh();
                    }
                });
                timeRangePickerPopNewV523.showPopupWindow();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadClassList();
        refreshLayout.autoRefresh();
    }

    private void initView() {
        titleView       = findViewById(R.id.titleView);        //标题
        filterButton    = findViewById(R.id.filterButton);     //筛选按钮
        classNameView   = findViewById(R.id.classNameView);     //班级名称切换

        refreshLayout   = findViewById(R.id.refreshLayout);    //刷新控件
        recyclerView    = findViewById(R.id.recyclerView);
        emptyView       = findViewById(R.id.emptyView);        //通用空布局占位

    }


    public static void start(Context context) {
        Intent intent = new Intent(context, EliteCourseMyLiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excellent_course_mylive);

        initView();
        init();
    }

    /**
     * This path never marks the list as having no more data, so load-more stays available after
     * the last page.
     */
    private void loadLiveCourses(boolean isForceLoad){
        if (isForceLoad)
            pageIndex=1;
        String start="";
        String end="";
        // The range is sent only when a start date exists. Each picked day is widened to 00:00:00
        // through 23:59:59, and with no start date both bounds are sent as empty text.
        if (!TextUtils.isEmpty(startDate)){
            start=startDate+" 00:00:00";
            end=endDate+" 23:59:59";
        }

        CloudApiCalls.loadTeacherLiveCourses(
                CurrentUser.SchoolID,
                start,
                end,
                pageIndex,
                15,
                CurrentUser.UserID,
                selectedClass.getClassId(),
                new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override
                    public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> pageListResult) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (pageListResult.getCode() == 0){
                            // A null or empty list appends nothing and leaves pageIndex unchanged,
                            // so the next load-more asks for the same page again.
                            if (pageListResult.getData().getList()==null || pageListResult.getData().getList().isEmpty()){
                                if (isForceLoad){
                                    items.clear();
                                }

                                if (items.size() == 0){
                                    emptyView.showEmpty("暂无数据");
                                }
                            }else{
                                if (isForceLoad)
                                    items.clear();
                                emptyView.hide();
                                pageIndex++;
                                items.addAll(pageListResult.getData().getList());
                            }

                            // Runs in both branches, so a forced load that returns nothing also
                            // clears the grid on screen.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        AppLog.e(msg);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // If items are already shown, a failure is only logged and the grid stays
                        // as it was.
                        if(items != null)
                            if (items.size() == 0) {
                                emptyView.showNewError("获取数据失败，请检查网络连接");
                            }
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );

    }

    /**
     * 显示班级切换的弹窗
     */
    private void showClassPopup(){
        // The label's current text tells the popup which class to mark as current.
        String nowName = classNameView.getText().toString();
        PopupClassSwitchV4 popup = new PopupClassSwitchV4(
                getApplicationContext(),
                SizeUtils.dp2px(100),
                classList,
                nowName
        );
        popup.setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR)
                .setPopupGravity(Gravity.RIGHT | Gravity.BOTTOM)
                .setOffsetY(SizeUtils.dp2px(5))
                .showPopupWindow(classNameView);
        // The comparison must happen before setText, or the names would always match. A different
        // class name replaces selectedClass and reloads the list. Closing the popup without a
        // change makes no request. Classes are told apart only by name here.
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(!popup.getCurrentClassName().equals(classNameView.getText().toString())){
                    selectedClass=popup.getSelectedClass();
                    refreshLayout.autoRefresh();//刷新列表
                }
                classNameView.setText(popup.getCurrentClassName());    //设置可见的班级名字
            }
        });
    }

    /**
     * 教师获取班级列表
     */
    private void loadClassList(){
        CloudApiCalls.loadTeacherClasses(
                CurrentUser.SchoolID,
                CurrentUser.UserID,
                new LgyResultCallback<Result<List<ClassBeanV4>>>() {
                    @Override
                    public void onSuccess(Result<List<ClassBeanV4>> result) {

                        // The reused selectedClass becomes "全部班级" with an empty id and goes first,
                        // followed by the server's classes. A non-zero code leaves classList
                        // empty.
                        if (result.getCode() == 0){
                            selectedClass.setClassId("");
                            selectedClass.setClassName("全部班级");
                            classList.add(selectedClass);
                            classList.addAll(result.getData());

                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        AppLog.e(msg);
                        refreshLayout.finishRefresh();
                        emptyView.showNewError("获取数据失败，请检查网络连接");
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );

    }
}
