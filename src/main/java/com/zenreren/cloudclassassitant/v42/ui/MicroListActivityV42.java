/*
 * Shows a paged four-column grid of micro courses under a filter bar for college, time range and
 * sort order. onCreate binds the views, then init wires the adapter and listeners and starts both
 * the college request and the first page load. Only a successful, non-empty college response
 * builds the filter list, in the order college, time, sort, so the time group sits at index 1.
 * Filter choices write collegeId, sortId, startTime and endTime, which every loadCourses call
 * sends. A selection calls autoRefresh, which the refresh listener turns into loadCourses(true),
 * starting again from page 1.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.adapter.MicroListItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.CollegeBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.ui.CourseSearchActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.MicroCourseMineActivity;
import com.zenreren.cloudclassassitant.v4.view.CustomCourseFilterViewV4;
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
 * 微课资源列表
 */
public class MicroListActivityV42 extends BaseActivity {

    private TextView backButton;
    private TextView mineButton;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private CustomCourseFilterViewV4 filterView;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private EditText searchEdit;

    /**
     * List backing the adapter: refreshes clear it and each successful page is appended to it.
     */
    private Items courseItems;
    private MultiTypeAdapter multiTypeAdapter;

    /**
     * Filter groups in display order. The time group must stay at index 1 because selectTime and
     * updateTimeFilter address it by that position.
     */
    private List<FilterItemResult> filterItems = new ArrayList<>();

    /**
     * The custom entry must stay last. With the leading 全部时间 entry it lands at item index 4, the
     * slot selectTime inspects and updateTimeFilter fills with a date-range label.
     */
    private String[] timeOptions = new String[]{"今天", "近三天", "近一周", "自定义时间"};
    /**
     * Sort entries get ids "1" and "2" from their positions, so the default sortId "1" matches the
     * preselected 最新.
     */
    private String[] sortOptions = new String[]{"最新", "最热"};

    /**
     * Next page to request: reset to 1 on refresh and advanced only when a page returns courses.
     */
    private int pageIndex;
    private String sortId = "1";
    /**
     * Empty id matches the 全部学院 entry, so requests carry no college until one is picked.
     */
    private String collegeId = "";

    /**
     * Both hold "yyyy-MM-dd HH:mm:ss" strings, or are both empty for all time. They are sent with
     * every course request.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * Appends the time and sort groups after the college group that loadColleges added, preselects
     * the first entry of each, then hands the whole list to the filter view.
     */
    private void initFilters() {
        FilterItemResult timeFilter = new FilterItemResult();
        timeFilter.setType("时间");
        List<FilterItemResult.ItemsDTO> itemsDTOList = new ArrayList<>();
        itemsDTOList.add(new FilterItemResult.ItemsDTO("全部时间", "", "时间"));
        for (int i = 0; i < timeOptions.length; i++) {
            itemsDTOList.add(new FilterItemResult.ItemsDTO(timeOptions[i], "", "时间"));
        }
        itemsDTOList.get(0).setSelected(true);
        timeFilter.setItems(itemsDTOList);
        filterItems.add(timeFilter);

        FilterItemResult sortFilter = new FilterItemResult();
        sortFilter.setType("排序方式");
        List<FilterItemResult.ItemsDTO> sortItemsDTOList = new ArrayList<>();
        for (int i = 0; i < sortOptions.length; i++) {
            sortItemsDTOList.add(new FilterItemResult.ItemsDTO(sortOptions[i], i + 1 + "", "排序方式"));
        }
        sortItemsDTOList.get(0).setSelected(true);

        sortFilter.setItems(sortItemsDTOList);
        filterItems.add(sortFilter);

        filterView.initData(filterItems, new CustomCourseFilterViewV4.ItemSelectCallback() {
            @Override
            public void onItemSelected(FilterItemResult.ItemsDTO item) {
                // 年级 changes no state but still refreshes. 时间 returns early because selectTime or
                // the picker callback starts the refresh itself.
                if (item.getType().equals("学院")) {
                    collegeId = item.getItemId();
                } else if (item.getType().equals("年级")) {

                } else if (item.getType().equals("时间")) {
                    selectTime(item.getItemName());
                    return;
                } else if (item.getType().equals("排序方式")) {
                    sortId = item.getItemId();
                }
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Replaces group 1 with 全部时间, the three preset options and a preselected label built from
     * startTime and endTime. It runs before the times of day are appended, so picks of
     * "yyyy-MM-dd" give the label "yyyy/MM/dd~yyyy/MM/dd".
     */
    private void updateTimeFilter() {
        filterItems.remove(1);

        FilterItemResult timeFilter = new FilterItemResult();
        timeFilter.setType("时间");
        List<FilterItemResult.ItemsDTO> itemsDTOList = new ArrayList<>();
        itemsDTOList.add(new FilterItemResult.ItemsDTO("全部时间", "", "时间"));
        for (int i = 0; i < timeOptions.length - 1; i++) {
            itemsDTOList.add(new FilterItemResult.ItemsDTO(timeOptions[i], "", "时间"));
        }
        itemsDTOList.add(new FilterItemResult.ItemsDTO(startTime.replaceAll("-", "/") + "~" + endTime.replaceAll("-", "/"), "", "时间"));
        itemsDTOList.get(itemsDTOList.size() - 1).setSelected(true);
        timeFilter.setItems(itemsDTOList);
        filterItems.add(1, timeFilter);
    }

    /**
     * Maps a time entry name to start and end strings. The preset branches fall through to one
     * refresh at the end, while the custom branch opens a picker and returns.
     */
    private void selectTime(String timeName) {

        if (timeName.equals("全部时间")) {
            startTime = "";
            endTime = "";
            filterView.updateTimeItem(null, 1);
        } else if (timeName.equals("今天")) {
            // Both ends use today's date, spanning 00:00:00 to 23:59:59.
            startTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
            filterView.updateTimeItem(null, 1);
        } else if (timeName.equals("近三天")) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -2); // 减少2天，包括今天相当于三天
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startTime = sdf.format(calendar.getTime());
            // The full timestamp is formatted and only its date part kept, so the range starts at
            // midnight.
            startTime = startTime.split(" ")[0] + " 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
            filterView.updateTimeItem(null, 1);
        } else if (timeName.equals("近一周")) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -7); // 减少7天
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startTime = sdf.format(calendar.getTime());
            // The start is midnight seven days back, so the range covers today plus the seven days
            // before it.
            startTime = startTime.split(" ")[0] + " 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
            filterView.updateTimeItem(null, 1);
        } else {
            // The picker is prefilled with the current range. If slot 4 already holds a custom
            // label, that label is parsed back instead: split on "~", then slashes turned into
            // dashes.
            String tempStartTime = startTime;
            String tempEndTime = endTime;
            if (!filterItems.get(1).getItems().get(4).getItemName().equals("自定义时间")) {
                tempStartTime = filterItems.get(1).getItems().get(4).getItemName();
                tempEndTime = tempStartTime.split("~")[1];
                tempStartTime = tempStartTime.split("~")[0];
                tempStartTime = tempStartTime.replaceAll("/", "-");
                tempEndTime = tempEndTime.replaceAll("/", "-");
            }

            // Drops the time of day so the picker gets bare dates, e.g. "yyyy-MM-dd 00:00:00"
            // becomes "yyyy-MM-dd". An empty start (all time) skips this and passes empty strings.
            if (!TextUtils.isEmpty(tempStartTime)) {
                tempStartTime = tempStartTime.split(" ")[0];
                tempEndTime = tempEndTime.split(" ")[0];
            }

            TimeRangePickerPopNewV523 pickTimeRange523 = new TimeRangePickerPopNewV523(getApplicationContext(), tempStartTime, tempEndTime, new TimeRangePickerPopNewV523.RangeSelectListener() {
                @Override
                public void onRangeSelected(String beginTime, String endTime) {
                    startTime = beginTime;
                    // The parameter named endTime shadows the field, so the field is written
                    // through the outer instance.
                    MicroListActivityV42.this.endTime = endTime;
                    // An empty begin date means no range was chosen. The callback returns without
                    // relabelling or refreshing, though endTime already holds the value the picker
                    // passed.
                    if (TextUtils.isEmpty(startTime)) {
                        return;
                    }
                    updateTimeFilter();
                    startTime = startTime + " 00:00:00";
                    MicroListActivityV42.this.endTime = MicroListActivityV42.this.endTime + " 23:59:59";

                    // Pushes the rebuilt group 1 items to the filter view so the new range label
                    // is shown.
                    filterView.updateTime(filterItems.get(1).getItems(), 1);
                    refreshLayout.autoRefresh();
                }
            });
            pickTimeRange523.showPopupWindow();
            return;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Each ExcellentCourseBeanV4 in courseItems is rendered by the item binder in a four-column
     * grid. The same refresh and load-more listener serves both gestures, differing only in the
     * flag passed.
     */
    private void init() {
        courseItems = new Items();
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(ExcellentCourseBeanV4.class, new MicroListItemViewBinderV4());
        multiTypeAdapter.setItems(courseItems);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.setAdapter(multiTypeAdapter);

        // With automatic loading off, the next page loads only when the user pulls up at the list
        // end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadCourses(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadCourses(true);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MicroCourseMineActivity.start(MicroListActivityV42.this);
            }
        });

        // The search field acts as a button that opens the search screen instead of taking input
        // here.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseSearchActivityV4.start(MicroListActivityV42.this, 4);
            }
        });

        // The two requests run side by side and the course load does not wait for colleges, so the
        // first page uses the default filter values.
        loadColleges();
        loadCourses(true);
    }

    private void initView() {
        backButton = findViewById(R.id.back_btn);
        mineButton = findViewById(R.id.mine_btn);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        scrollView = findViewById(R.id.scrollView);
        filterView = findViewById(R.id.filter_view);
        recyclerView = findViewById(R.id.course_list_view);
        emptyView = findViewById(R.id.empty_view);
        searchEdit = findViewById(R.id.search_edit);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MicroListActivityV42.class);
        context.startActivity(intent);
    }

    private void loadCourses(boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts paging, empties the shown list and re-enables load-more after an
            // earlier no-more-data state.
            pageIndex = 1;
            courseItems.clear();
            multiTypeAdapter.notifyDataSetChanged();
            refreshLayout.setNoMoreData(false);
        }
        // Requests page pageIndex with twelve items per page, using the current time range, sort
        // and college. The other arguments are passed empty.
        CloudApiCalls.loadMicroList(CurrentUser.SchoolID, startTime, endTime, pageIndex, 12, "", "", sortId, "", "", collegeId, new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
            @Override
            public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                refreshLayout.finishRefresh();
                // isRefresh is captured by the callback. Only a load-more ends the footer
                // animation, after a 100 ms delay.
                if (!isRefresh) {
                    refreshLayout.finishLoadMore(100);
                }
                // A non-zero code ends the loading indicators but leaves the list and the empty
                // view as they were.
                if (result.getCode() == 0) {
                    if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                        emptyView.hide();
                        // For example, a refresh requests page 1 and a non-empty answer moves
                        // pageIndex to 2, so the next load-more asks for page 2.
                        pageIndex++;
                        courseItems.addAll(result.getData().getList());
                        multiTypeAdapter.notifyDataSetChanged();
                    } else {
                        // A null or empty list marks the end. The empty view shows only if nothing was
                        // loaded at all.
                        if (courseItems.size() == 0) {
                            emptyView.showEmpty("暂无数据");
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String errorMsg) {
                // Both indicators are finished because either kind of load may be running.
                // pageIndex is unchanged, so a retry requests the same page. The error view
                // appears only when nothing is shown, so a failed load-more keeps the loaded
                // courses.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(100);
                if (courseItems != null && courseItems.size() == 0) {
                    emptyView.showNewError("获取数据失败，请检查网络连接");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_list_v42);
        initView();
        init();
    }

    /**
     * Builds the college group from a leading 全部学院 entry with an empty id, followed by one entry
     * per college carrying its name and id. It is added to filterItems first, and only then does
     * initFilters append the time and sort groups. A non-zero code or a null or empty list builds
     * no filters at all.
     */
    private void loadColleges() {
        CloudApiCalls.loadColleges("", CurrentUser.SchoolID, new LgyResultCallback<Result<List<CollegeBeanV4>>>() {
            @Override
            public void onSuccess(Result<List<CollegeBeanV4>> result) {
                if (result.getCode() == 0) {
                    if (result.getData() != null) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            FilterItemResult collegeFilter = new FilterItemResult();
                            collegeFilter.setType("学院");
                            List<FilterItemResult.ItemsDTO> itemsDTOList = new ArrayList<>();
                            itemsDTOList.add(new FilterItemResult.ItemsDTO("全部学院", "", "学院"));
                            for (int i = 0; i < result.getData().size(); i++) {
                                itemsDTOList.add(new FilterItemResult.ItemsDTO(result.getData().get(i).getCollegeName(), result.getData().get(i).getCollegeId(), "学院"));
                            }
                            itemsDTOList.get(0).setSelected(true);
                            collegeFilter.setItems(itemsDTOList);
                            filterItems.add(collegeFilter);
                            initFilters();
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String errorMsg) {
                // A failed college request only shows the error message, and the filter bar is not
                // built.
                Toast.makeText(MicroListActivityV42.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
