/*
 * Shows a school's open courses in a four-column grid that pages twelve at a time through
 * pull-to-refresh and pull-up loading, and lets the user narrow the list by college, time range
 * and sort order. Every filter change writes into the activity's query fields (collegeId, gradeId,
 * startTime, endTime, sortId) and then calls autoRefresh, which restarts loading from page 1 with
 * those fields as request parameters. The filter groups live in filterResults, which the inline
 * filter view and the popup share. The college group is built first from the server's college
 * list, and only then are the time and sort groups appended, so once present the time group sits
 * at index 1.
 */
package com.zenreren.cloudclassassitant.v42.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.adapter.OpenClassDetailItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.CollegeBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.ui.CourseSearchActivityV4;
import com.zenreren.cloudclassassitant.v4.view.CustomCourseFilterViewV4;
import com.zenreren.cloudclassassitant.v4.view.PopupFilterItems;
import com.zenreren.cloudclassassitant.v4.view.TimeRangePickerPopNewV523;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import alratia.api.CloudApiCalls;

/**
 * 开放课程
 */
public class EliteCourseOpenCourseActivityV42 extends BaseActivity {

    private ConstraintLayout contentLayout;//主体内容
    private TextView backButton;
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private TextView filterButton;
    private CustomCourseFilterViewV4 filterView;
    /**
     * Backs the adapter directly; loadCourses mutates this list in place and then calls
     * notifyDataSetChanged, so the two must stay paired.
     */
    private MultiTypeAdapter adapter;
    private Items items;
    /**
     * Next page to request, 1-based; reset to 1 on every refresh.
     */
    private int pageIndex = 1;
    private EditText searchInput;

    /**
     * Groups in order college, time, sort; the time group is addressed by position 1 in
     * refreshTimeFilter and onTimeSelected, so insertion order matters.
     */
    private List<FilterItemResult> filterResults = new ArrayList<>();

    //参数区域
    private String[] timeOptions = {"今天", "近三天", "近一周", "自定义时间"};
    private String[] statusOptions = {"直播中", "未开始", "已结束"};
    /**
     * Positions map to sort ids built in initFilter from i + 1: "最新" gets "1", "最热" gets "2".
     */
    private String[] sortOptions = {"最新", "最热"};
    private String sortId = "1";//1最新 2最热

    /**
     * Empty string is the id carried by "全部学院", and it is what gets sent until a specific college
     * is chosen.
     */
    private String collegeId = "";//学院id
    private String gradeId = "";//年级id
    private String timeId = "";//时间范围id
    /**
     * After a preset or custom pick this holds "yyyy-MM-dd HH:mm:ss" pinned to midnight (endTime
     * to 23:59:59); both are empty for all time.
     */
    private String startTime = "";//开始时间
    private String endTime = "";//结束时间


    /**
     * Launches with no extras; everything the screen needs is loaded in onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, EliteCourseOpenCourseActivityV42.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elite_course_open_course_activity_v42);
        // Views must be bound before init, which attaches listeners and the adapter to them.
        initView();
        init();
    }


    private void initView() {
        contentLayout = findViewById(R.id.content_layout);
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        filterButton = findViewById(R.id.search_button);
        filterView = findViewById(R.id.filter_view);
        searchInput = findViewById(R.id.search_input);
    }


    /**
     * 初始化Item数据
     */
    private void init() {
        items = new Items();
        adapter = new MultiTypeAdapter();
        // Each course bean in items is rendered by OpenClassDetailItemViewBinderV4.
        adapter.register(ExcellentCourseBeanV4.class, new OpenClassDetailItemViewBinderV4());
        adapter.setItems(items);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.setAdapter(adapter);
        // Load-more runs only when the user pulls up past the end, not automatically when
        // scrolling reaches the bottom.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setNestedScrollingEnabled(true);
        //是否启用越界拖动（仿苹果效果）
        refreshLayout.setEnableOverScrollDrag(false);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                loadCourses(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                loadCourses(true);
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击过滤按钮
                showFilterPopup();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索框时，跳转到课程搜索页面
                CourseSearchActivityV4.start(EliteCourseOpenCourseActivityV42.this, 3);
            }
        });


        // autoRefresh shows the header and fires onRefresh, which runs loadCourses(true) as the
        // first page load; the college request that follows runs independently, so courses load
        // with empty filter ids.
        refreshLayout.autoRefresh();

        //初始化筛选条件
        loadColleges();
    }

    /**
     * 加载课程列表
     *
     * @param isRefresh 是否刷新
     */
    private void loadCourses(boolean isRefresh) {
        // Clearing rows and resetting paging before the request keeps stale courses off screen;
        // setNoMoreData(false) re-enables pull-up after an earlier end-of-data.
        if (isRefresh) {
            pageIndex = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setNoMoreData(false);
        }
        // Page size 12 fills three rows of the four-column grid. pageIndex is 1-based and advances
        // only after a page arrives with a non-empty list.
        CloudApiCalls.loadSchoolOpenCourses(CurrentUser.SchoolID, startTime, endTime, "", gradeId, pageIndex, 12, "", sortId, collegeId, new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
            @Override
            public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                if (!isRefresh) {
                    // For a load-more, the footer closes after a 100 ms delay and the drag rate is
                    // set to half.
                    refreshLayout.finishLoadMore(100);
                    refreshLayout.setDragRate(0.5f);
                }
                // Called in both modes so the header closes whichever gesture started the request.
                refreshLayout.finishRefresh();
                // Any non-zero code only closes the indicators; rows and empty view stay as they
                // were.
                if (result.getCode() == 0) {
                    // A null or empty list is treated as the end of data.
                    if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                        pageIndex++;
                        emptyView.hide();
                        items.addAll(result.getData().getList());
                        //刷新界面
                        adapter.notifyDataSetChanged();
                    } else {
                        // The empty view appears only when nothing at all is loaded; an empty
                        // later page just marks the end and keeps existing rows.
                        if (items.size() == 0) {
                            emptyView.showEmpty("暂无数据");
                            //刷新界面
                            adapter.notifyDataSetChanged();
                        }
                        //没有更多数据
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

            }

            @Override
            public void onFail(String error) {
                //消息拉取失败
                refreshLayout.finishRefresh();
                // Both indicators are closed since either gesture may have started the call. The
                // error view shows only over an empty list, so a failed load-more keeps earlier
                // pages visible, and pageIndex is unchanged so the next pull retries the same
                // page.
                refreshLayout.finishLoadMore();
                if (items != null) {
                    if (items.size() == 0) {
                        emptyView.showNewError("获取数据失败，请检查网络连接");
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Called only from loadColleges after the college group is added, which puts time at index 1
     * and sort at index 2.
     */
    private void initFilter() {

        FilterItemResult timeFilter = new FilterItemResult();
        timeFilter.setType("时间");
        List<FilterItemResult.ItemsDTO> timeItems = new ArrayList<>();
        //放入全部选项
        timeItems.add(new FilterItemResult.ItemsDTO("全部时间", "", "时间"));
        // Yields five time items, indexes 0 to 4, with "自定义时间" at index 4, the slot onTimeSelected
        // inspects. Every time item has an empty id, so they are told apart by name.
        for (int i = 0; i < timeOptions.length; i++) {
            timeItems.add(new FilterItemResult.ItemsDTO(timeOptions[i], "", "时间"));
        }
        timeItems.get(0).setSelected(true);
        timeFilter.setItems(timeItems);
        filterResults.add(timeFilter);


        FilterItemResult sortFilter = new FilterItemResult();
        sortFilter.setType("排序方式");
        List<FilterItemResult.ItemsDTO> sortItems = new ArrayList<>();
        for (int i = 0; i < sortOptions.length; i++) {
            // Ids "1" and "2" match sortId's values, and preselecting the first item matches its
            // default "1".
            sortItems.add(new FilterItemResult.ItemsDTO(sortOptions[i], (i + 1) + "", "排序方式"));
        }
        sortItems.get(0).setSelected(true);
        sortFilter.setItems(sortItems);
        filterResults.add(sortFilter);

        // The time branch returns early because onTimeSelected triggers its own refresh, or defers
        // it to the date picker.
        filterView.initData(filterResults, new CustomCourseFilterViewV4.ItemSelectCallback() {
            @Override
            public void onItemSelected(FilterItemResult.ItemsDTO item) {
                if (item.getType().equals("学院")) {
                    collegeId = item.getItemId();
                } else if (item.getType().equals("年级")) {
                    gradeId = item.getItemId();
                } else if (item.getType().equals("时间")) {
                    String time = item.getItemName();
                    onTimeSelected(time);
                    return;
                } else if (item.getType().equals("排序方式")) {
                    sortId = item.getItemId();
                }
                refreshLayout.autoRefresh();
            }
        });


    }

    /**
     * 刷新时间筛选条件
     */
    private void refreshTimeFilter() {


        // Replaces the time group at index 1 with a copy whose item 4 is the chosen range label
        // instead of "自定义时间".
        filterResults.remove(1);
        FilterItemResult timeFilter = new FilterItemResult();
        timeFilter.setType("时间");
        List<FilterItemResult.ItemsDTO> timeItems = new ArrayList<>();
        //放入全部选项
        timeItems.add(new FilterItemResult.ItemsDTO("全部时间", "", "时间"));
        // Stops one short so "自定义时间" is left out and the range label takes its slot, keeping five
        // items.
        for (int i = 0; i < timeOptions.length - 1; i++) {
            timeItems.add(new FilterItemResult.ItemsDTO(timeOptions[i], "", "时间"));
        }
        //放入自定义时间选项
        timeItems.add(new FilterItemResult.ItemsDTO(startTime.replaceAll("-", "/") + "~" + endTime.replaceAll("-", "/"), "", "时间"));
        //选中自定义
        timeItems.get(timeItems.size() - 1).setSelected(true);
        timeFilter.setItems(timeItems);
        filterResults.add(1, timeFilter);
    }

    /**
     * 时间被选中
     */
    private void onTimeSelected(String timeName) {
        // Presets produce day-aligned bounds; for example, on day 10 "近三天" gives day 8 00:00:00 to
        // day 10 23:59:59.
        if (timeName.equals("全部时间")) {//全部时间
            startTime = "";
            endTime = "";
            filterView.updateTimeItem(null, 1);
        } else if (timeName.equals("今天")) { //今天
            startTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
            filterView.updateTimeItem(null, 1);
        } else if (timeName.equals("近三天")) { //近三天
            Calendar calendar = Calendar.getInstance();
            // Going back two days makes today one of the three days counted.
            calendar.add(Calendar.DATE, -2);
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startTime = dateFormat2.format(calendar.getTime());
            // Formats the full timestamp, keeps the date before the space, and pins it to
            // midnight.
            startTime = startTime.split(" ")[0] + " 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
            filterView.updateTimeItem(null, 1);
        } else if (timeName.equals("近一周")) { //近一周
            Calendar calendar = Calendar.getInstance();
            // On day 10 this gives day 3 00:00:00 through day 10 23:59:59.
            calendar.add(Calendar.DATE, -7);
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startTime = dateFormat2.format(calendar.getTime());
            startTime = startTime.split(" ")[0] + " 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
            filterView.updateTimeItem(null, 1);
        } else {
            //其它选项（自定义时间）：弹出时间选择器进行选择
            String startTimeForPop = startTime;
            String endTimeForPop = endTime;
            // Item 4 holds either "自定义时间" or a range label written by refreshTimeFilter; in the
            // latter case the picker is seeded from that label by splitting on "~" and turning "/"
            // back into "-".
            if (!filterResults.get(1).getItems().get(4).getItemName().equals("自定义时间")) {
                //如果自定义时间不为空
                String timeStr = filterResults.get(1).getItems().get(4).getItemName();
                startTimeForPop = timeStr.split("~")[0];
                endTimeForPop = timeStr.split("~")[1];
                startTimeForPop = startTimeForPop.replaceAll("/", "-");
                endTimeForPop = endTimeForPop.replaceAll("/", "-");
            }
            // Keeps only the date part, dropping the " 00:00:00" or " 23:59:59" left by a preset
            // or earlier range; when startTime is empty (all time) both stay empty.
            if (!TextUtils.isEmpty(startTimeForPop)) {
                startTimeForPop = startTimeForPop.split(" ")[0];
                endTimeForPop = endTimeForPop.split(" ")[0];
            }
            //弹出日期选择器
            TimeRangePickerPopNewV523 timeRangePickerPop = new TimeRangePickerPopNewV523(
                    EliteCourseOpenCourseActivityV42.this,
                    startTimeForPop,
                    endTimeForPop,
                    new TimeRangePickerPopNewV523.RangeSelectListener() {
                        @Override
                        public void onRangeSelected(String startTime, String endTime) {
                            // Order matters: store the raw picker values, build the label from
                            // them, then append the suffixes; swapping the steps would put clock
                            // times into the label.
                            EliteCourseOpenCourseActivityV42.this.startTime = startTime;
                            EliteCourseOpenCourseActivityV42.this.endTime = endTime;
                            //刷新时间筛选条件
                            refreshTimeFilter();
                            EliteCourseOpenCourseActivityV42.this.startTime += " 00:00:00";
                            EliteCourseOpenCourseActivityV42.this.endTime += " 23:59:59";
                            // Hands the rebuilt time items to the inline view so it shows the
                            // range label.
                            filterView.updateTime(filterResults.get(1).getItems(), 1);
                            refreshLayout.autoRefresh();
                        }
                    });
            timeRangePickerPop.showPopupWindow();
            // Skips the refresh below; loading restarts only from onRangeSelected.
            return;
        }
        refreshLayout.autoRefresh();
    }


    /**
     * 显示筛选弹窗
     */
    private void showFilterPopup() {
        // The popup receives the shared filterResults; before colleges load successfully the list
        // is still empty and the popup has no groups.
        if (filterResults != null) {
            //弹出多选框，多个筛选条件，进行多选，
            PopupFilterItems popupFilterItems = new PopupFilterItems(EliteCourseOpenCourseActivityV42.this, filterResults, new PopupFilterItems.OnFilterConfirmListener() {
                @Override
                public void onConfirm(List<FilterItemResult> filterList) {
                    // A null or empty confirmation applies nothing and triggers no reload.
                    if (filterList != null && !filterList.isEmpty()) {
                        for (int i = 0; i < filterList.size(); i++) {
                            FilterItemResult filterItemResult = filterList.get(i);
                            // For each group, the last selected item wins. The time items' ids are
                            // empty, so timeId is set to "" and the time is applied by name.
                            if (filterItemResult.getType().equals("时间")) {
                                List<FilterItemResult.ItemsDTO> itemList = filterItemResult.getItems();
                                if (itemList != null) {
                                    for (int j = 0; j < itemList.size(); j++) {
                                        FilterItemResult.ItemsDTO item = itemList.get(j);
                                        if (item.isSelected()) {
                                            timeId = item.getItemId();
                                            // A range label is the custom range already in force.
                                            if (!item.getItemName().contains("~")) {
                                                // Preset names go through onTimeSelected, which runs
                                                // its own autoRefresh, or opens the picker for
                                                // "自定义时间", besides the reload after this loop.
                                                onTimeSelected(item.getItemName());
                                            }
                                        }
                                    }
                                }
                            } else if (filterItemResult.getType().equals("年级")) {
                                List<FilterItemResult.ItemsDTO> itemList = filterItemResult.getItems();
                                if (itemList != null) {
                                    for (int j = 0; j < itemList.size(); j++) {
                                        FilterItemResult.ItemsDTO item = itemList.get(j);
                                        if (item.isSelected()) {
                                            // As in the other groups, the last selected item in
                                            // the list decides the id.
                                            gradeId = item.getItemId();
                                        }
                                    }
                                }
                            } else if (filterItemResult.getType().equals("状态")) {
                                List<FilterItemResult.ItemsDTO> itemList = filterItemResult.getItems();
                                if (itemList != null) {
                                    for (int j = 0; j < itemList.size(); j++) {
                                        itemList.get(j).isSelected();
                                    }
                                }
                            } else if (filterItemResult.getType().equals("学院")) {
                                List<FilterItemResult.ItemsDTO> itemList = filterItemResult.getItems();
                                if (itemList != null) {
                                    for (int j = 0; j < itemList.size(); j++) {
                                        FilterItemResult.ItemsDTO item = itemList.get(j);
                                        if (item.isSelected()) {
                                            collegeId = item.getItemId();
                                        }
                                    }
                                }
                            } else if (filterItemResult.getType().equals("排序方式")) {
                                List<FilterItemResult.ItemsDTO> itemList = filterItemResult.getItems();
                                if (itemList != null) {
                                    for (int j = 0; j < itemList.size(); j++) {
                                        FilterItemResult.ItemsDTO item = itemList.get(j);
                                        if (item.isSelected()) {
                                            sortId = item.getItemId();
                                        }
                                    }
                                }
                            }
                        }
                        // One reload after every confirmed group has been applied.
                        refreshLayout.autoRefresh();
                    }
                }
            });
            popupFilterItems.showPopupWindow();
        }
    }

    /**
     * 拉取学院列表
     */
    private void loadColleges() {
        // Fetches the college list for the current user's school; the filter groups are created
        // only from this reply.
        CloudApiCalls.loadColleges("", CurrentUser.SchoolID, new LgyResultCallback<Result<List<CollegeBeanV4>>>() {
            @Override
            public void onSuccess(Result<List<CollegeBeanV4>> response) {
                // Only a zero code with a non-empty list builds any filter groups; otherwise
                // neither the college group nor the time and sort groups exist.
                if (response.getCode() == 0 && response.getData() != null) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        FilterItemResult filterItem = new FilterItemResult();
                        filterItem.setType("学院");
                        List<FilterItemResult.ItemsDTO> itemList = new ArrayList<>();
                        //放入全部选项
                        itemList.add(new FilterItemResult.ItemsDTO("全部学院", "", "学院"));
                        //放入学院
                        for (int i = 0; i < response.getData().size(); i++) {
                            // Each college's id becomes its item id, copied into collegeId when
                            // that item is selected.
                            itemList.add(new FilterItemResult.ItemsDTO(response.getData().get(i).getCollegeName(), response.getData().get(i).getCollegeId(), "学院"));
                        }
                        // "全部学院" starts selected, and its empty id matches collegeId's initial
                        // value.
                        itemList.get(0).setSelected(true);
                        filterItem.setItems(itemList);
                        filterResults.add(filterItem);
                        //初始化筛选条件
                        initFilter();
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(String error) {
                // A failed request only shows the callback's error text; nothing retries, so the
                // filters stay empty.
                Toast.makeText(EliteCourseOpenCourseActivityV42.this, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

}
