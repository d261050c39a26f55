/*
 * Shows a teacher's own recorded courses in a four-column grid, twelve per page, filtered by
 * class, time range and sort order. init sets up the grid and refresh layout, then calls
 * loadClasses. A non-empty class list builds the class group and calls initFilters, which adds the
 * time and sort groups in that order. Each filter pick updates classId, sortType or
 * startTime/endTime, and most picks then call autoRefresh. onRefresh calls loadCourses(true),
 * which starts again from page one. Load-more calls loadCourses(false), which appends the next
 * page.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import alratia.api.CloudApiCalls;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.adapter.EliteCourseDetailItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.ClassBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.view.CustomCourseFilterViewV4;
import com.zenreren.cloudclassassitant.v4.view.TimeRangePickerPopNewV523;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class EliteCourseMineActivity extends BaseActivity {

    private ConstraintLayout rootLayout;
    private TextView titleView;

    private TextView labelView;
    private CustomCourseFilterViewV4 filterView;
    private EditText searchInput;

    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, counting from 1. A forced load resets it, and only a non-empty page
     * moves it forward.
     */
    private int pageIndex = 1;

    private Items items;
    private MultiTypeAdapter adapter;

    /**
     * The last entry opens the range picker and sets no range itself. refreshTimeFilter copies all
     * entries except the last and puts the picked range in that slot, which is index 4 of the time
     * group.
     */
    private String[] timeOptions = new String[]{
            "今天","近三天","近一周","自定义时间"
    };

    /**
     * initFilters gives the option at index i the id i+1, so 最新 sends sortType "1" and 最热 sends
     * "2".
     */
    private String[] sortOptions = new String[]{
            "最新","最热"
    };

    private TextView hintView;

    private String classId = "";     //班级ID， 空为全部班级
    private String sortType = "1";   //排序方式，(1按最新排序 2按最热排序 ）
    /**
     * Filter groups in a fixed order: index 0 is class, 1 is time and 2 is sort. The time code
     * finds its group by index 1. onRefresh treats an empty list as a sign that the classes still
     * need loading.
     */
    private List<FilterItemResult> filterItems = new ArrayList<>();

    /**
     * Query bounds as "yyyy-MM-dd HH:mm:ss" text, or both empty for no time limit.
     */
    private String startTime = "";
    private String endTime = "";
    private String keyword="";


    /**
     * With isForceLoad, the page index goes back to 1 and the no-more-data flag is cleared so
     * load-more works again. The old items are cleared only when the response arrives, so the grid
     * keeps showing them until then.
     */
    private void loadCourses(boolean isForceLoad){
        AppLog.e("mClassID "+classId+" mSort "+sortType+" isRefresh "+isForceLoad);
        if (isForceLoad){
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
        }

        CloudApiCalls.loadTeacherRecordCourses(
                CurrentUser.SchoolID,
                startTime,endTime,
                pageIndex,
                12,
                CurrentUser.UserID,
                classId,
                sortType,
                keyword,
                new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override
                    public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> pageListResult) {
                        // The refresh spinner is stopped on every success. Load-more is stopped
                        // only for append loads, after a delay of 100 ms.
                        refreshLayout.finishRefresh();
                        if (!isForceLoad)
                            refreshLayout.finishLoadMore(100);
                        if (pageListResult.getCode() == 0){
                            // A null or empty list means this page has nothing. A forced load still
                            // clears the old results. The empty view shows only when nothing is
                            // left, and further load-more is stopped.
                            if (pageListResult.getData().getList()==null || pageListResult.getData().getList().isEmpty()){
                                //执行到这里说明没有数据、或者已加载完毕
                                if (isForceLoad){
                                    items.clear();
                                }
                                if (items.size() == 0){
                                    emptyView.showEmpty("暂无数据");
                                    adapter.notifyDataSetChanged();
                                }
                                // Blocks load-more until the next forced load calls
                                // setNoMoreData(false).
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }


                            if (isForceLoad)
                                items.clear();
                            emptyView.hide();
                            items.addAll(pageListResult.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Stops load-more when the total is below the number of slots asked
                            // for so far. With a total of 30, page 2 checks 30 < 24 and continues,
                            // while page 3 checks 30 < 36 and stops. With a total of exactly 24,
                            // page 2 checks 24 < 24 and continues, so the next request returns an
                            // empty page and the empty branch stops load-more.
                            if (Integer.valueOf(pageListResult.getData().getTotal())< pageIndex*12){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showShort(msg);
                        // The error view replaces the grid only when the grid is empty. If courses
                        // are already shown, the toast alone reports the failure.
                        if (items != null)
                            if (items.size() == 0) {
                                emptyView.showNewError("获取数据失败，请检查网络连接");
                            }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore(100);
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    /**
     * 构建时间与排序筛选项，并初始化筛选控件
     */
    private void initFilters() {
        // The time group holds "全部时间" plus the four timeOptions, five items in all, with "自定义时间"
        // at index 4. The items carry no ids, so applyTimeOption reads the choice by its name.
        FilterItemResult timeResult = new FilterItemResult();
        timeResult.setType("时间");
        List<FilterItemResult.ItemsDTO> timeTemps = new ArrayList<>();
        timeTemps.add(new FilterItemResult.ItemsDTO("全部时间","","时间"));
        for (int i = 0; i < timeOptions.length; i++) {
            timeTemps.add(new FilterItemResult.ItemsDTO(timeOptions[i],"","时间"));
        }
        timeTemps.get(0).setSelected(true);
        timeResult.setItems(timeTemps);
        filterItems.add(timeResult);

        FilterItemResult sortResult = new FilterItemResult();
        sortResult.setType("排序方式");
        List<FilterItemResult.ItemsDTO> sortTemps = new ArrayList<>();
        for (int i = 0; i < sortOptions.length; i++) {
            sortTemps.add(new FilterItemResult.ItemsDTO(sortOptions[i],""+(i+1),"排序方式"));
        }
        sortTemps.get(0).setSelected(true);
        sortResult.setItems(sortTemps);
        filterItems.add(sortResult);


        // Class and sort picks set their field and fall through to autoRefresh. Time picks return
        // early because applyTimeOption decides when to refresh. An item of type "学科" changes no
        // field but still triggers a refresh.
        filterView.initData(filterItems, new CustomCourseFilterViewV4.ItemSelectCallback() {
            @Override
            public void onItemSelected(FilterItemResult.ItemsDTO clickItem) {
                //学科的选择不做处理
                if (!clickItem.getType().equals("学科")){
                    if (clickItem.getType().equals("班级")){
                        classId = clickItem.getItemId();
                    }else{
                        //除了班级之外的刷新要额外处理部分
                        if(clickItem.getType().equals("时间")){
                            applyTimeOption(clickItem.getItemName());
                            return;
                        }else if (clickItem.getType().equals("排序方式")){
                            sortType = clickItem.getItemId();
                        }
                    }
                }

                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Replaces the time group at index 1 after a custom range is picked. It keeps "全部时间" and the
     * first three options, then adds a selected "start--end" item where "自定义时间" was. The label is
     * built from startTime and endTime, so this must run before the time suffixes are added to
     * them.
     */
    private void refreshTimeFilter(){
        filterItems.remove(1);
        FilterItemResult timeResult = new FilterItemResult();
        timeResult.setType("时间");
        List<FilterItemResult.ItemsDTO> timeTemps = new ArrayList<>();
        timeTemps.add(new FilterItemResult.ItemsDTO("全部时间","","时间"));
        for (int i = 0; i < timeOptions.length-1; i++) {
            timeTemps.add(new FilterItemResult.ItemsDTO(timeOptions[i],"","时间"));
        }

        timeTemps.add(new FilterItemResult.ItemsDTO(startTime+"--"+endTime,"","时间"));
        timeTemps.get(timeTemps.size()-1).setSelected(true);
        timeResult.setItems(timeTemps);
        filterItems.add(1,timeResult);

    }

    /**
     * Sets the bounds and refreshes for the preset options. Preset ranges run from midnight of
     * their first day to 23:59:59 today, in device time. Any other name, either "自定义时间" or a
     * picked range label, opens the picker and returns without refreshing. The picker's callback
     * refreshes instead.
     */
    private void applyTimeOption(String option){
        if (option.equals("全部时间")){
            startTime = "";
            endTime = "";
        }else if(option.equals("今天")){
            startTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd"))+" 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd"))+" 23:59:59";
        }else if(option.equals("近三天")){
            Calendar calendar = Calendar.getInstance();
            // Going back two days gives three calendar days including today: on day D the range
            // runs from D-2 00:00:00 to D 23:59:59.
            calendar.add(Calendar.DATE,-2);
            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
            startTime = startTime.split(" ")[0]+" 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd"))+" 23:59:59";
        }else if(option.equals("近一周")){
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE,-7);
            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
            startTime = startTime.split(" ")[0]+" 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd"))+" 23:59:59";
        }else{
            String rangeStart = startTime;
            String rangeEnd = endTime;
            // If index 4 already holds a picked range label, its two halves around "--" are passed
            // to the picker so it opens on the last range.
            if (!filterItems.get(1).getItems().get(4).getItemName().equals("自定义时间")){
                //已选过自定义时间段时，取出该时间段
                String[] temp = filterItems.get(1).getItems().get(4).getItemName().split("--");
                rangeStart = temp[0];
                rangeEnd = temp[1];
            }


            // Removes the time part so the picker gets dates only. When the start is empty, both
            // values are passed on unchanged.
            if (!TextUtils.isEmpty(rangeStart)){
                rangeStart = rangeStart.split(" ")[0];
                rangeEnd = rangeEnd.split(" ")[0];
            }

            TimeRangePickerPopNewV523 timePop = new TimeRangePickerPopNewV523(this, rangeStart, rangeEnd, new TimeRangePickerPopNewV523.RangeSelectListener() {
                @Override
                public void onRangeSelected(String start, String end) {
                    // refreshTimeFilter must run before the time suffixes are added, because it
                    // builds its label from these fields. The filter view is then given the
                    // rebuilt time items for group 1, and the list reloads.
                    startTime = start;
                    endTime = end;
                    refreshTimeFilter();
                    startTime = startTime+" 00:00:00";
                    endTime = endTime+" 23:59:59";
                    filterView.updateTime(filterItems.get(1).getItems(),1);
                    refreshLayout.autoRefresh();
                }
            });
            timePop.showPopupWindow();
            return;
        }

        refreshLayout.autoRefresh();
    }

    /**
     * loadClasses and the first autoRefresh both start here and both run asynchronously. The first
     * onRefresh may therefore still see an empty filterItems and call loadClasses a second time.
     * The size check in loadClasses stops a later response from adding a second class group.
     */
    private void init(){
        recyclerView.setNestedScrollingEnabled(false);
        titleView.setText("我的课程");
        searchInput.setHint("搜索课程和班级");
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.register(ExcellentCourseBeanV4.class, new EliteCourseDetailItemViewBinderV4());
        adapter.setItems(items);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (filterItems.size() == 0){
                    loadClasses(); //加载班级列表
                }
                loadCourses(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourses(false);
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseSearchActivityV4.start(EliteCourseMineActivity.this,1);
            }
        });

        loadClasses();

        refreshLayout.autoRefresh();
    }
    private void initView() {

        rootLayout      = findViewById(R.id.rootLayout);       //根布局
        titleView       = findViewById(R.id.titleView);        //标题

        labelView       = findViewById(R.id.labelView);


        refreshLayout   = findViewById(R.id.refreshLayout);    //刷新控件
        recyclerView    = findViewById(R.id.recyclerView);
        emptyView       = findViewById(R.id.emptyView);        //通用空布局占位
        hintView        = findViewById(R.id.hintView);
        filterView      = findViewById(R.id.filterView);         //自定义筛选框架
        searchInput     = findViewById(R.id.searchInput);        //搜索框
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, EliteCourseMineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excellent_course_mine);

        initView();
        init();
    }

    /**
     * 教师获取班级列表
     */
    private void loadClasses(){
        // Builds the class group only when the code is 0, filterItems is still empty and the list
        // has entries. A null or empty list returns before anything is added, so the filter bar is
        // not set up and each later refresh asks for the classes again.
        CloudApiCalls.loadTeacherClasses(
                CurrentUser.SchoolID,
                CurrentUser.UserID,
                new LgyResultCallback<Result<List<ClassBeanV4>>>() {
                    @Override
                    public void onSuccess(Result<List<ClassBeanV4>> result) {
                        if (result.getCode() == 0 && filterItems.size() == 0){
                            FilterItemResult classesResult = new FilterItemResult();
                            classesResult.setType("班级");
                            List<FilterItemResult.ItemsDTO> classTemps = new ArrayList<>();
                            if (result.getData()==null||result.getData().size()<=0){
                                return;
                            }
                            // "全部班级" has an empty id, which loadCourses sends as classId to cover
                            // all classes. It starts selected.
                            classTemps.add(new FilterItemResult.ItemsDTO("全部班级","","班级"));

                            //遍历班级列表
                            for (int i = 0; i < result.getData().size(); i++) {
                                FilterItemResult.ItemsDTO temp = new FilterItemResult.ItemsDTO(
                                        result.getData().get(i).getClassName(), //班级名
                                        result.getData().get(i).getClassId(), //班级ID
                                        "班级"
                                );
                                classTemps.add(temp);   //将该班级信息封装好之后，存入到集合中
                            }
                            classTemps.get(0).setSelected(true);
                            classesResult.setItems(classTemps);         //将班级列表添加到班级分类中
                            filterItems.add(classesResult);             //将班级分类集合添加进总共的筛选框数据类中
                            initFilters();  //开始初始化筛选框

                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );

    }

}
