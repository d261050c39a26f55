/*
 * Shows the current school's elite courses as a paged four-column grid, filtered by college,
 * grade, time range and sort order. On start, init wires the views and triggers the first refresh,
 * while loadCollegeFilter, loadGradeFilter and initFilters run in a chain to build filterItems and
 * hand it to the filter bar. A choice in the filter bar or in the filter popup writes idCollege,
 * idGrade, idYunxiang or startTime/endTime, then calls autoRefresh. That refresh runs
 * loadCourses(true), which sends those fields as query parameters. A custom time range goes
 * through a picker and then through addCustomTimeFilter, which rewrites the time group in
 * filterItems.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.adapter.FamousTeacherCourseDetailItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.CollegeBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult.ItemsDTO;
import com.zenreren.cloudclassassitant.v4.bean.GradeBeanV4;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.ui.CourseSearchActivityV4;
import com.zenreren.cloudclassassitant.v4.view.CustomCourseFilterViewV4;
import com.zenreren.cloudclassassitant.v4.view.CustomCourseFilterViewV4.ItemSelectCallback;
import com.zenreren.cloudclassassitant.v4.view.PopupFilterItems;
import com.zenreren.cloudclassassitant.v4.view.PopupFilterItems.OnFilterConfirmListener;
import com.zenreren.cloudclassassitant.v4.view.TimeRangePickerPopNewV523;
import com.zenreren.cloudclassassitant.v4.view.TimeRangePickerPopNewV523.RangeSelectListener;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import alratia.api.CloudApiCalls;

public class EliteCourseEliteCourseLibraryActivityV42 extends BaseActivity {
    /**
     * Renders courseItems; loadCourses mutates that list and notifies this adapter, so the two
     * must stay bound to each other.
     */
    private MultiTypeAdapter adapter;
    /**
     * Shared by the adapter and loadCourses: it is cleared on refresh and appended to on
     * load-more.
     */
    private Items courseItems;
    private CustomCourseFilterViewV4 customCourseFilterViewV4;
    private EmptyView emptyView;
    private TextView filterAi;
    /**
     * Groups are appended in load order: college, grade, time, sort. The time group is looked up
     * by type, since its index depends on whether the college group was added.
     */
    private List<FilterItemResult> filterItems = new ArrayList();
    private EditText ibSearch;
    /**
     * Empty id means all colleges; it matches the id of the "全部学院" entry that loadCollegeFilter
     * puts first.
     */
    private String idCollege = "";
    private String idGrade = "";
    // Id of the time item last confirmed in the filter popup; not used in queries
    private String idTime;
    /**
     * Next page to request: reset to 1 on refresh and advanced only after a non-empty page
     * arrives.
     */
    private int pageIndex = 1;
    private TextView opLable;
    private RecyclerView rvCourseList;
    private List<GradeBeanV4> grades = new ArrayList();
    private TextView tvTitle;
    private SmartRefreshLayout refreshLayout;
    /**
     * Listed after "全部时间" in the time group, so "自定义时间" sits at item index 4, the index
     * onTimeSelected reads.
     */
    private String[] timeItems = new String[]{"今天", "近三天", "近一周", "自定义时间"};
    private String[] yunxiangItems = new String[]{"最新", "最热"};
    /**
     * Matches the id of the first sort item, "最新", which initFilters builds as i + 1 = 1.
     */
    private String idYunxiang = "1";
    /**
     * Empty start and end send no time bounds; otherwise they hold "yyyy-MM-dd HH:mm:ss" strings
     * built in onTimeSelected or by the range picker.
     */
    private String startTime = "";
    private String endTime = "";
    private String keyword = "";

    /**
     * Opens this screen from any context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EliteCourseEliteCourseLibraryActivityV42.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // initView must run before init, since init sets listeners and adapters on the views it
        // finds.
        super.onCreate(bundle);
        setContentView(R.layout.activity_famous_teacher_course_list_v42);
        initView();
        init();
    }

    private void initView() {
        this.tvTitle = (TextView) findViewById(R.id.tv_title_center);
        this.opLable = (TextView) findViewById(R.id.tv_op_lable);
        this.rvCourseList = (RecyclerView) findViewById(R.id.rv_course_list);
        this.emptyView = (EmptyView) findViewById(R.id.empty_layout_my);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refersh_layout_course);
        this.customCourseFilterViewV4 = (CustomCourseFilterViewV4) findViewById(R.id.custom_filter_view);
        this.ibSearch = (EditText) findViewById(R.id.edit_input);
        this.filterAi = (TextView) findViewById(R.id.tv_ai);
    }

    /**
     * Sets up the grid and listeners, starts the first course load and starts the filter chain.
     */
    private void init() {
        this.tvTitle.setText("精品课程库");
        this.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title view acts as the back control.
                EliteCourseEliteCourseLibraryActivityV42.this.finish();
            }
        });
        this.courseItems = new Items();
        this.adapter = new MultiTypeAdapter();
        this.adapter.register(ExcellentCourseBeanV4.class, new FamousTeacherCourseDetailItemViewBinderV4());
        this.adapter.setItems(this.courseItems);
        // Four columns per row; each cell is drawn by the registered course binder.
        this.rvCourseList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        this.rvCourseList.setAdapter(this.adapter);
        // With auto load-more off, a next page is fetched only when the user pulls up.
        this.refreshLayout.setEnableAutoLoadMore(false);
        this.opLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EliteCourseEliteCourseLibraryActivityV42.this.showFilterPopup();
            }
        });
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                EliteCourseEliteCourseLibraryActivityV42.this.loadCourses(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                EliteCourseEliteCourseLibraryActivityV42.this.loadCourses(true);
            }
        });
        this.ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseSearchActivityV4.start(EliteCourseEliteCourseLibraryActivityV42.this, 2);
            }
        });
        // Fires onRefresh, which runs loadCourses(true); this is the first course request.
        this.refreshLayout.autoRefresh();
        // Runs in parallel with that course request; filters appear only after the college and
        // grade requests finish.
        loadCollegeFilter();
    }

    private void loadCollegeFilter() {
        // First step of the filter chain. The grade request is made only from this success path,
        // so a failed request or a non-zero code leaves the filter bar unbuilt.
        CloudApiCalls.loadColleges("", CurrentUser.SchoolID, new LgyResultCallback<Result<List<CollegeBeanV4>>>() {
            @Override
            public void onSuccess(Result<List<CollegeBeanV4>> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    FilterItemResult filterItemResult;
                    int i;
                    // An empty college list adds no college group, but the chain still goes on, so
                    // the time group then lands at index 1 instead of 2.
                    if (result.getData() != null && result.getData().size() > 0) {
                        filterItemResult = new FilterItemResult();
                        filterItemResult.setType("学院");
                        ArrayList arrayList = new ArrayList();
                        // Empty id for the "all" entry clears the college filter when it is
                        // chosen; it starts selected.
                        arrayList.add(new ItemsDTO("全部学院", "", "学院"));
                        for (i = 0; i < result.getData().size(); i++) {
                            arrayList.add(new ItemsDTO(result.getData().get(i).getCollegeName(), result.getData().get(i).getCollegeId(), "学院"));
                        }
                        ((ItemsDTO) arrayList.get(0)).setSelected(true);
                        filterItemResult.setItems(arrayList);
                        EliteCourseEliteCourseLibraryActivityV42.this.filterItems.add(filterItemResult);
                    }
                    EliteCourseEliteCourseLibraryActivityV42.this.loadGradeFilter();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(EliteCourseEliteCourseLibraryActivityV42.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void loadGradeFilter() {
        // Second step of the chain: stores the grades, adds the grade group, then builds the
        // remaining groups.
        CloudApiCalls.loadGrades("", new LgyResultCallback<Result<List<GradeBeanV4>>>() {
            @Override
            public void onSuccess(Result<List<GradeBeanV4>> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    EliteCourseEliteCourseLibraryActivityV42.this.grades = result.getData();
                    if (result.getData() != null && result.getData().size() > 0) {
                        FilterItemResult filterItemResult = new FilterItemResult();
                        filterItemResult.setType("年级");
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(new ItemsDTO("全部年级", "", "年级"));
                        for (int i = 0; i < result.getData().size(); i++) {
                            arrayList.add(new ItemsDTO(result.getData().get(i).getGradeName(), result.getData().get(i).getGradeId(), "年级"));
                        }
                        ((ItemsDTO) arrayList.get(0)).setSelected(true);
                        filterItemResult.setItems(arrayList);
                        EliteCourseEliteCourseLibraryActivityV42.this.filterItems.add(filterItemResult);
                        // initFilters runs only when grades come back non-empty, so with no grades
                        // the filter bar is never built.
                        EliteCourseEliteCourseLibraryActivityV42.this.initFilters();
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(EliteCourseEliteCourseLibraryActivityV42.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Appends the time and sort groups after the college and grade groups. It then hands the full
     * list to the filter bar with a callback that maps each pick to a query field.
     */
    private void initFilters() {
        FilterItemResult filterItemResult = new FilterItemResult();
        filterItemResult.setType("时间");
        List arrayList = new ArrayList();
        arrayList.add(new ItemsDTO("全部时间", "", "时间"));
        for (int i = 0; i < this.timeItems.length; i++) {
            // Time items carry empty ids; onTimeSelected tells them apart by name.
            arrayList.add(new ItemsDTO(this.timeItems[i], "", "时间"));
        }
        ((ItemsDTO) arrayList.get(0)).setSelected(true);
        filterItemResult.setItems(arrayList);
        this.filterItems.add(filterItemResult);
        filterItemResult = new FilterItemResult();
        filterItemResult.setType("排序方式");
        arrayList = new ArrayList();
        for (int i = 0; i < this.yunxiangItems.length; i++) {
            // Sort ids are positions from 1: "最新" gets "1" and "最热" gets "2".
            arrayList.add(new ItemsDTO(this.yunxiangItems[i], (i + 1) + "", "排序方式"));
        }
        ((ItemsDTO) arrayList.get(0)).setSelected(true);
        filterItemResult.setItems(arrayList);
        this.filterItems.add(filterItemResult);
        this.customCourseFilterViewV4.initData(this.filterItems, new ItemSelectCallback() {
            @Override
            public void onItemSelected(ItemsDTO itemsDTO) {
                // Items are routed by the type string stamped on each ItemsDTO when its group was
                // built.
                if (itemsDTO.getType().equals("学院")) {
                    EliteCourseEliteCourseLibraryActivityV42.this.idCollege = itemsDTO.getItemId();
                } else if (itemsDTO.getType().equals("年级")) {
                    EliteCourseEliteCourseLibraryActivityV42.this.idGrade = itemsDTO.getItemId();
                } else if (itemsDTO.getType().equals("时间")) {
                    // onTimeSelected triggers its own refresh, or opens the picker for a custom
                    // range. The return skips the refresh below so it does not fire early.
                    EliteCourseEliteCourseLibraryActivityV42.this.onTimeSelected(itemsDTO.getItemName());
                    return;
                } else if (itemsDTO.getType().equals("排序方式")) {
                    EliteCourseEliteCourseLibraryActivityV42.this.idYunxiang = itemsDTO.getItemId();
                }
                EliteCourseEliteCourseLibraryActivityV42.this.refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Opens the full filter popup over the same filterItems. On confirm it copies each group's
     * selected item into the matching field, then refreshes once.
     */
    private void showFilterPopup() {
        List list = this.filterItems;
        if (list != null) {
            new PopupFilterItems(this, list, new OnFilterConfirmListener() {
                @Override
                public void onConfirm(List<FilterItemResult> list) {
                    if (list != null && !list.isEmpty()) {
                        // If a group reports more than one selected item, the last one in list
                        // order wins.
                        for (int i = 0; i < list.size(); i++) {
                            List itemArr;
                            int j;
                            ItemsDTO itemsDTO;
                            FilterItemResult filterItemResult = list.get(i);
                            if (filterItemResult.getType().equals("时间")) {
                                itemArr = filterItemResult.getItems();
                                if (itemArr != null) {
                                    for (j = 0; j < itemArr.size(); j++) {
                                        itemsDTO = (ItemsDTO) itemArr.get(j);
                                        if (itemsDTO.isSelected()) {
                                            EliteCourseEliteCourseLibraryActivityV42.this.idTime = itemsDTO.getItemId();
                                            // A range label is the custom range already in force.
                                            if (!itemsDTO.getItemName().contains("~")) {
                                                EliteCourseEliteCourseLibraryActivityV42.this.onTimeSelected(itemsDTO.getItemName());
                                            }
                                        }
                                    }
                                }
                            } else if (filterItemResult.getType().equals("年级")) {
                                itemArr = filterItemResult.getItems();
                                if (itemArr != null) {
                                    for (j = 0; j < itemArr.size(); j++) {
                                        itemsDTO = (ItemsDTO) itemArr.get(j);
                                        if (itemsDTO.isSelected()) {
                                            EliteCourseEliteCourseLibraryActivityV42.this.idGrade = itemsDTO.getItemId();
                                        }
                                    }
                                }
                            } else if (filterItemResult.getType().equals("排序方式")) {
                                itemArr = filterItemResult.getItems();
                                if (itemArr != null) {
                                    for (j = 0; j < itemArr.size(); j++) {
                                        itemsDTO = (ItemsDTO) itemArr.get(j);
                                        if (itemsDTO.isSelected()) {
                                            EliteCourseEliteCourseLibraryActivityV42.this.idYunxiang = itemsDTO.getItemId();
                                        }
                                    }
                                }
                            } else if (filterItemResult.getType().equals("学院")) {
                                itemArr = filterItemResult.getItems();
                                if (itemArr != null) {
                                    for (j = 0; j < itemArr.size(); j++) {
                                        itemsDTO = (ItemsDTO) itemArr.get(j);
                                        if (itemsDTO.isSelected()) {
                                            EliteCourseEliteCourseLibraryActivityV42.this.idCollege = itemsDTO.getItemId();
                                        }
                                    }
                                }
                            }
                        }
                        // Runs only when the popup returns a non-empty list; an empty or null
                        // confirm changes nothing.
                        EliteCourseEliteCourseLibraryActivityV42.this.refreshLayout.autoRefresh();
                    }
                }
            }).showPopupWindow();
        }
    }

    /**
     * When isRefresh is true, paging restarts at page 1 and the list is cleared before the
     * request. When false, the next page is appended. Pages hold 15 items.
     */
    private void loadCourses(final boolean isRefresh) {
        // Clearing before the request empties the grid at once. The empty view is then decided by
        // the response against an empty list.
        if (isRefresh) {
            this.pageIndex = 1;
            this.courseItems.clear();
            this.adapter.notifyDataSetChanged();
        }
        // Sends the current filter fields with a page size of 15. For example, after a refresh
        // pageIndex is 1, a good page moves it to 2, and the next pull-up asks for page 2.
        CloudApiCalls.loadExcellentCourses(CurrentUser.SchoolID, this.startTime, this.endTime, this.pageIndex, 15, "", this.idGrade, this.idYunxiang, this.keyword, this.idCollege, new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
            @Override
            public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                // Both indicators are finished whichever gesture started the load, so one callback
                // serves refresh and load-more.
                EliteCourseEliteCourseLibraryActivityV42.this.refreshLayout.finishRefresh();
                EliteCourseEliteCourseLibraryActivityV42.this.refreshLayout.finishLoadMore(100);
                // A non-zero code only stops the indicators and leaves the list and the empty view
                // as they were.
                if (result.getCode() == 0) {
                    // A non-empty list advances the page counter and hides the empty view. The
                    // empty view appears when the list is null or empty and nothing has been
                    // loaded yet.
                    if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                        EliteCourseEliteCourseLibraryActivityV42.this.emptyView.hide();
                        EliteCourseEliteCourseLibraryActivityV42.this.pageIndex = EliteCourseEliteCourseLibraryActivityV42.this.pageIndex + 1;
                        EliteCourseEliteCourseLibraryActivityV42.this.courseItems.addAll(result.getData().getList());
                        EliteCourseEliteCourseLibraryActivityV42.this.adapter.notifyDataSetChanged();
                    } else if (EliteCourseEliteCourseLibraryActivityV42.this.courseItems.size() == 0) {
                        EliteCourseEliteCourseLibraryActivityV42.this.emptyView.showEmpty("暂无数据");
                        EliteCourseEliteCourseLibraryActivityV42.this.adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                EliteCourseEliteCourseLibraryActivityV42.this.refreshLayout.finishRefresh();
                EliteCourseEliteCourseLibraryActivityV42.this.refreshLayout.finishLoadMore(100);
                // The error view replaces the grid only when nothing is loaded; after a failed
                // load-more the shown items stay.
                if (EliteCourseEliteCourseLibraryActivityV42.this.courseItems != null && EliteCourseEliteCourseLibraryActivityV42.this.courseItems.size() == 0) {
                    EliteCourseEliteCourseLibraryActivityV42.this.emptyView.showNewError("获取数据失败，请检查网络连接");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Turns a time label into startTime/endTime bounds and refreshes. Any label other than the
     * four fixed ones opens the range picker, which refreshes from its own callback.
     */
    private void onTimeSelected(String timeName) {
        // Empty bounds drop the time constraint from the next request.
        if (timeName.equals("全部时间")) {
            this.startTime = "";
            this.endTime = "";
            this.customCourseFilterViewV4.updateTimeItem(null, timeGroupIndex());
        } else {
            String[] split;
            Calendar calendar;
            if (timeName.equals("今天")) {
                // Start and end both use today's date, giving 00:00:00 through 23:59:59 of the
                // same day.
                this.startTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 00:00:00";
                this.endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
                this.customCourseFilterViewV4.updateTimeItem(null, timeGroupIndex());
            } else if (timeName.equals("近三天")) {
                calendar = Calendar.getInstance();
                // Going back 2 days gives three calendar days counting today: the day before
                // yesterday at 00:00:00 through today at 23:59:59.
                calendar.add(Calendar.DATE, -2);
                this.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                // Only the date part before the space is kept, and the time is forced to midnight.
                split = this.startTime.split(" ");
                this.startTime = split[0] + " 00:00:00";
                this.endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
                this.customCourseFilterViewV4.updateTimeItem(null, timeGroupIndex());
            } else if (timeName.equals("近一周")) {
                calendar = Calendar.getInstance();
                // Goes back 7 days, so the range covers eight calendar days including today: on
                // day 10 of a month it runs from day 3 at 00:00:00 to day 10 at 23:59:59.
                calendar.add(Calendar.DATE, -7);
                this.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                split = this.startTime.split(" ");
                this.startTime = split[0] + " 00:00:00";
                this.endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
                this.customCourseFilterViewV4.updateTimeItem(null, timeGroupIndex());
            } else {
                String[] rangeParts;
                // Defaults to the bounds now in force, which are empty after "全部时间" or full
                // timestamps after a preset.
                String pickerStart = this.startTime;
                String pickerEnd = this.endTime;
                // A custom range picked earlier replaces the "自定义时间" label; reuse it as the picker's start value
                if (!this.filterItems.get(timeGroupIndex()).getItems().get(4).getItemName().equals("自定义时间")) {
                    // A range label has the form start~end with "/" as the date separator; it is
                    // split at "~" and turned back to "-" for the picker.
                    rangeParts = this.filterItems.get(timeGroupIndex()).getItems().get(4).getItemName().split("~");
                    pickerStart = rangeParts[0];
                    pickerEnd = rangeParts[1];
                    pickerStart = pickerStart.replaceAll("/", "-");
                    pickerEnd = pickerEnd.replaceAll("/", "-");
                }
                // Cuts both values at the first space so the picker gets dates only. With an empty
                // start both stay empty and the picker opens without a preset range.
                if (!TextUtils.isEmpty(pickerStart)) {
                    rangeParts = pickerStart.split(" ");
                    pickerEnd = pickerEnd.split(" ")[0];
                    pickerStart = rangeParts[0];
                }
                new TimeRangePickerPopNewV523(this, pickerStart, pickerEnd, new RangeSelectListener() {
                    @Override
                    public void onRangeSelected(String start, String end) {
                        // The picker's raw values are stored first, because addCustomTimeFilter
                        // builds the label from them before the day-boundary times are added
                        // below.
                        EliteCourseEliteCourseLibraryActivityV42.this.startTime = start;
                        EliteCourseEliteCourseLibraryActivityV42.this.endTime = end;
                        EliteCourseEliteCourseLibraryActivityV42.this.addCustomTimeFilter();
                        EliteCourseEliteCourseLibraryActivityV42 courseLibraryActivityV42 = EliteCourseEliteCourseLibraryActivityV42.this;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(EliteCourseEliteCourseLibraryActivityV42.this.startTime);
                        stringBuilder.append(" 00:00:00");
                        // The day-start and day-end suffixes make the range cover whole days,
                        // matching the presets.
                        courseLibraryActivityV42.startTime = stringBuilder.toString();
                        EliteCourseEliteCourseLibraryActivityV42 courseLibraryActivityV422 = EliteCourseEliteCourseLibraryActivityV42.this;
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append(EliteCourseEliteCourseLibraryActivityV42.this.endTime);
                        stringBuilder2.append(" 23:59:59");
                        courseLibraryActivityV422.endTime = stringBuilder2.toString();
                        // Pushes the rebuilt time group back into the filter bar.
                        EliteCourseEliteCourseLibraryActivityV42.this.customCourseFilterViewV4.updateTime(EliteCourseEliteCourseLibraryActivityV42.this.filterItems.get(EliteCourseEliteCourseLibraryActivityV42.this.timeGroupIndex()).getItems(), EliteCourseEliteCourseLibraryActivityV42.this.timeGroupIndex());
                        EliteCourseEliteCourseLibraryActivityV42.this.refreshLayout.autoRefresh();
                    }
                }).showPopupWindow();
                // The refresh happens in the picker callback; dismissing the picker leaves the
                // bounds and list as they were.
                return;
            }
        }
        this.refreshLayout.autoRefresh();
    }

    /**
     * Rebuilds the time group so that its custom entry shows the chosen range as a selected label.
     * The entry keeps index 4, which is where onTimeSelected reads a previous range.
     */
    private void addCustomTimeFilter() {
        // Replaces the time group in place, so the other groups keep their positions.
        int index = timeGroupIndex();
        this.filterItems.remove(index);
        FilterItemResult filterItemResult = new FilterItemResult();
        filterItemResult.setType("时间");
        List arrayList = new ArrayList();
        arrayList.add(new ItemsDTO("全部时间", "", "时间"));
        // Stops one short, so "自定义时间" is left out and the range label takes its place: "全部时间",
        // three presets, then the label, five items in all.
        for (int i = 0; i < this.timeItems.length - 1; i++) {
            arrayList.add(new ItemsDTO(this.timeItems[i], "", "时间"));
        }
        // The range label swaps "-" for "/", which onTimeSelected undoes when it splits the label
        // to seed the picker.
        arrayList.add(new ItemsDTO(this.startTime.replaceAll("-", "/") + "~" + this.endTime.replaceAll("-", "/"), "", "时间"));
        ((ItemsDTO) arrayList.get(arrayList.size() - 1)).setSelected(true);
        filterItemResult.setItems(arrayList);
        this.filterItems.add(index, filterItemResult);
    }

    /**
     * Finds the first group typed "时间". If none is found it returns 2, the position the time group
     * takes when both the college and grade groups are present.
     */
    private int timeGroupIndex() {
        for (int i = 0; i < this.filterItems.size(); i++) {
            if (this.filterItems.get(i).getType().equals("时间")) {
                return i;
            }
        }
        return 2;
    }
}
