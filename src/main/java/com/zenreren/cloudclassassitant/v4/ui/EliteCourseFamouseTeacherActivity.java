/*
 * Shows a paged, four-column grid of courses that can be narrowed by subject, grade, time range
 * and sort order, and widened page by page with pull-up. Filter groups are built in a chain:
 * loadSubjects adds a subject group, then loadGrades adds a grade group, then buildFilterItems
 * appends the time and sort groups and hands the whole list to the tab-style filterView. The
 * filterView callback, the filter popup and the range picker all write the shared fields
 * subjectId, gradeId, sortId, startTime and endTime. They then trigger a refresh, and loadCourses
 * reads those fields for each request.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alratia.api.CloudApiCalls;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.adapter.FamousTeacherCourseDetailItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;
import com.zenreren.cloudclassassitant.v4.bean.GradeBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.SubjectBeanV4;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.view.CustomCourseFilterViewV4;
import com.zenreren.cloudclassassitant.v4.view.PopupFilterItems;
import com.zenreren.cloudclassassitant.v4.view.TimeRangePickerPopNewV523;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import logging.AppLog;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class EliteCourseFamouseTeacherActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private MultiTypeAdapter adapter;
    private Items items;
    private TextView titleView;
    private TextView filterButton;
    private EditText searchInput;

    private CustomCourseFilterViewV4 filterView;
    /**
     * Filter groups in display order, shared by filterView and the popup; the time group is looked
     * up by its type because its position depends on which earlier groups were added.
     */
    private List<FilterItemResult> filterResults = new ArrayList<>();
    private String subjectId = "";
    private String gradeId = "";
    private String timeId;
    /**
     * Next page to request, starting at 1; reset by a refresh and advanced after each non-empty
     * page.
     */
    private int pageNum = 1;
    private List<SubjectBeanV4> subjects = new ArrayList<>();
    private List<GradeBeanV4> grades = new ArrayList<>();
    /**
     * Set while a subject or grade request is in flight so loadSubjects does not start a second
     * chain.
     */
    private boolean filtersLoading;

    /**
     * The last entry is the custom-range option; with the leading "全部时间" entry it ends up at index
     * 4 of the time group, which applyTimeRange reads.
     */
    private String[] timeOptions = {"今天", "近三天", "近一周", "自定义时间"};
    private String[] sortOptions = {"最新", "最热"};

    /**
     * "1" is the id given to the first sort option in buildFilterItems, matching that option's
     * initial selection.
     */
    private String sortId = "1";

    /**
     * Empty means no time bound; otherwise a "yyyy-MM-dd HH:mm:ss" string sent as is to the course
     * request.
     */
    private String startTime = "";
    private String endTime = "";

    private String keyword = "";
    private TextView hintView;

    public static void start(Context context) {
        Intent intent = new Intent(context, EliteCourseFamouseTeacherActivity.class);
        context.startActivity(intent);
    }

    /**
     * A refresh restarts at page 1 and replaces the list on success, while load-more appends the
     * next page to what is shown.
     */
    private void loadCourses(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        }


        // Requests up to 15 courses for the current page with every active filter, so any field
        // changed before a refresh takes effect in this call.
        CloudApiCalls.loadExcellentCourses(CurrentUser.SchoolID, startTime, endTime, pageNum, 15, subjectId, gradeId, sortId, keyword, "", new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
            @Override
            public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                // Both indicators are stopped whichever action started the load; load-more
                // finishes after a 100 ms delay.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(100);
                // A non-zero code only stops the indicators and leaves the list and empty view as
                // they were.
                if (result.getCode() == 0) {

                    // pageNum advances only when a page arrives, so a null or empty list leaves the
                    // next load-more asking for the same page.
                    if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                        if (isRefresh) {
                            items.clear();
                        }

                        emptyView.hide();
                        pageNum++;
                        items.addAll(result.getData().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        if (isRefresh) {
                            items.clear();
                        }

                        // The empty view appears only if nothing is listed, so an empty later page
                        // keeps earlier results visible.
                        if (items.size() == 0) {
                            emptyView.showEmpty("暂无数据");
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                AppLog.e(msg);
                ToastUtils.showShort(msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(100);
                // A failed load keeps any courses already shown and only shows the error state
                // when the list is empty.
                if (items != null && items.size() == 0) {
                    emptyView.showNewError("获取数据失败，请检查网络连接");
                }

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * The local list shadows the adapter's items field, so the grid contents are untouched here.
     * Time items carry empty ids and are matched by name in applyTimeRange; sort items get ids "1"
     * and "2" from their position.
     */
    private void buildFilterItems() {
        FilterItemResult filterItemResult = new FilterItemResult();
        filterItemResult.setType("时间");
        List<FilterItemResult.ItemsDTO> items = new ArrayList<>();
        items.add(new FilterItemResult.ItemsDTO("全部时间", "", "时间"));
        for (int i = 0; i < timeOptions.length; i++) {
            items.add(new FilterItemResult.ItemsDTO(timeOptions[i], "", "时间"));
        }

        items.get(0).setSelected(true);
        filterItemResult.setItems(items);
        filterResults.add(filterItemResult);


        FilterItemResult sortFilterItemResult = new FilterItemResult();
        sortFilterItemResult.setType("排序方式");
        List<FilterItemResult.ItemsDTO> sortItems = new ArrayList<>();
        for (int i = 0; i < sortOptions.length; i++) {
            sortItems.add(new FilterItemResult.ItemsDTO(sortOptions[i], (i + 1) + "", "排序方式"));
        }
        sortItems.get(0).setSelected(true);
        sortFilterItemResult.setItems(sortItems);
        filterResults.add(sortFilterItemResult);

        // Must run after the subject and grade groups are in filterResults, since the view
        // receives the list as it stands.
        filterView.initData(filterResults, new CustomCourseFilterViewV4.ItemSelectCallback() {
            @Override
            public void onItemSelected(FilterItemResult.ItemsDTO filterItem) {
                // Subject, grade and sort choices only update a field and refresh; the time branch
                // returns early because applyTimeRange does its own refresh, or opens the picker
                // and refreshes only after a range is chosen.
                if (filterItem.getType().equals("学科")) {
                    subjectId = filterItem.getItemId();
                } else if (filterItem.getType().equals("年级")) {
                    gradeId = filterItem.getItemId();
                } else if (filterItem.getType().equals("时间")) {
                    applyTimeRange(filterItem.getItemName());
                    return;
                } else if (filterItem.getType().equals("排序方式")) {
                    sortId = filterItem.getItemId();
                }
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Replaces the custom option with a label of the chosen range, keeping the three preset
     * options before it. For example a start of Y-M-D and an end of Y2-M2-D2 become the label
     * "Y/M/D~Y2/M2/D2", selected.
     */
    private void updateCustomTimeFilter() {
        // The time group is found by type, since it sits at 2 only when both the subject and grade
        // groups were added first. Subjects go to 0, grades to 1, then time and sort are appended
        // at 2 and 3. The group is rebuilt and put back at the same index so the order is kept.
        int timeIndex = timeGroupIndex();
        filterResults.remove(timeIndex);
        FilterItemResult filterItemResult = new FilterItemResult();
        filterItemResult.setType("时间");
        List<FilterItemResult.ItemsDTO> items = new ArrayList<>();
        items.add(new FilterItemResult.ItemsDTO("全部时间", "", "时间"));
        for (int i = 0; i < timeOptions.length - 1; i++) {
            items.add(new FilterItemResult.ItemsDTO(timeOptions[i], "", "时间"));
        }
        // Reads startTime and endTime before the time-of-day suffixes are added, so the label
        // holds dates only.
        items.add(new FilterItemResult.ItemsDTO(startTime.replaceAll("-", "/") + "~" + endTime.replaceAll("-", "/"), "", "时间"));
        items.get(items.size() - 1).setSelected(true);
        filterItemResult.setItems(items);
        filterResults.add(timeIndex, filterItemResult);
    }

    /**
     * Falls back to 2, the position the time group takes when both subject and grade groups exist.
     */
    private int timeGroupIndex() {
        for (int i = 0; i < filterResults.size(); i++) {
            if ("时间".equals(filterResults.get(i).getType())) {
                return i;
            }
        }
        return 2;
    }

    /**
     * Presets set startTime and endTime to whole days and clear the custom label in filterView;
     * the custom branch opens a picker and returns, leaving the refresh to the picker callback.
     */
    private void applyTimeRange(String timeRange) {

        if (timeRange.equals("全部时间")) {
            startTime = "";
            endTime = "";
            filterView.updateTimeItem(null, timeGroupIndex());
        } else if (timeRange.equals("今天")) {
            startTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
            filterView.updateTimeItem(null, timeGroupIndex());
        } else if (timeRange.equals("近三天")) {
            Calendar calendar = Calendar.getInstance();
            // Going back two days covers three calendar days including today, from the earlier
            // day's midnight to 23:59:59 today.
            calendar.add(Calendar.DATE, -2);
            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());

            startTime = startTime.split(" ")[0] + " 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
            filterView.updateTimeItem(null, timeGroupIndex());
        } else if (timeRange.equals("近一周")) {
            Calendar calendar = Calendar.getInstance();
            // Going back seven days spans today plus the seven days before it.
            calendar.add(Calendar.DATE, -7);
            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());

            startTime = startTime.split(" ")[0] + " 00:00:00";
            endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
            filterView.updateTimeItem(null, timeGroupIndex());
        } else {
            //自定义时间
            int timeIndex = timeGroupIndex();
            String start = startTime;
            String end = endTime;
            // Index 4 holds either the custom option or a label from updateCustomTimeFilter; a
            // label is split on "~" and its slashes turned back into dashes to preset the picker.
            if (!filterResults.get(timeIndex).getItems().get(4).getItemName().equals("自定义时间")) {
                String item = filterResults.get(timeIndex).getItems().get(4).getItemName();
                start = item.split("~")[0];
                end = item.split("~")[1];

                start = start.replaceAll("/", "-");
                end = end.replaceAll("/", "-");

            }

            // Drops any time-of-day part so the picker gets date-only strings; with no range set,
            // the empty strings pass through unchanged.
            if (!TextUtils.isEmpty(start)) {
                start = start.split(" ")[0];
                end = end.split(" ")[0];
            }

            new TimeRangePickerPopNewV523(this, start, end, new TimeRangePickerPopNewV523.RangeSelectListener() {
                @Override
                public void onRangeSelected(String startTime, String endTime) {
                    // The picker returns dates only; the label is rebuilt from them first, and the
                    // suffixes are appended afterwards to form the full request bounds.
                    EliteCourseFamouseTeacherActivity.this.startTime = startTime;
                    EliteCourseFamouseTeacherActivity.this.endTime = endTime;
                    //同步到过滤器中，使其和当前时间一致
                    updateCustomTimeFilter();
                    EliteCourseFamouseTeacherActivity.this.startTime = EliteCourseFamouseTeacherActivity.this.startTime + " 00:00:00";
                    EliteCourseFamouseTeacherActivity.this.endTime = EliteCourseFamouseTeacherActivity.this.endTime + " 23:59:59";
                    filterView.updateTime(filterResults.get(timeGroupIndex()).getItems(), timeGroupIndex());

                    refreshLayout.autoRefresh();
                }
            }).showPopupWindow();
            // Dismissing the picker without choosing leaves the fields and list unchanged, because
            // no refresh happens on this path.
            return;


        }


        refreshLayout.autoRefresh();
    }

    /**
     * The popup edits the same groups as filterView; on confirm the selected item of each group is
     * copied into the matching field, and if a group has several selected items the last one wins.
     */
    private void showFilterPopup() {
        if (filterResults != null) {
            new PopupFilterItems(this, filterResults, new PopupFilterItems.OnFilterConfirmListener() {
                @Override
                public void onConfirm(List<FilterItemResult> filterResults) {
                    if (filterResults == null || filterResults.isEmpty()) {
                        return;
                    }
                    String timeName = null;
                    for (int i = 0; i < filterResults.size(); i++) {
                        FilterItemResult filterItemResult = filterResults.get(i);
                        if (filterItemResult.getType().equals("时间")) {
                            List<FilterItemResult.ItemsDTO> itemsDTOS = filterItemResult.getItems();

                            if (itemsDTOS != null) {
                                for (int j = 0; j < itemsDTOS.size(); j++) {
                                    FilterItemResult.ItemsDTO itemsDTO = itemsDTOS.get(j);
                                    if (itemsDTO.isSelected()) {
                                        // Time items carry names, not ids, so timeName is what
                                        // drives the time change below.
                                        timeId = itemsDTO.getItemId();
                                        timeName = itemsDTO.getItemName();
                                    }
                                }
                            }

                        } else if (filterItemResult.getType().equals("年级")) {
                            List<FilterItemResult.ItemsDTO> itemsDTOS = filterItemResult.getItems();

                            if (itemsDTOS != null) {
                                for (int j = 0; j < itemsDTOS.size(); j++) {
                                    FilterItemResult.ItemsDTO itemsDTO = itemsDTOS.get(j);
                                    if (itemsDTO.isSelected()) {
                                        gradeId = itemsDTO.getItemId();
                                    }
                                }
                            }

                        } else if (filterItemResult.getType().equals("排序方式")) {
                            List<FilterItemResult.ItemsDTO> itemsDTOS = filterItemResult.getItems();

                            if (itemsDTOS != null) {
                                for (int j = 0; j < itemsDTOS.size(); j++) {
                                    FilterItemResult.ItemsDTO itemsDTO = itemsDTOS.get(j);
                                    if (itemsDTO.isSelected()) {
                                        sortId = itemsDTO.getItemId();
                                    }
                                }
                            }

                        } else if (filterItemResult.getType().equals("学科")) {
                            List<FilterItemResult.ItemsDTO> itemsDTOS = filterItemResult.getItems();

                            if (itemsDTOS != null) {
                                for (int j = 0; j < itemsDTOS.size(); j++) {
                                    FilterItemResult.ItemsDTO itemsDTO = itemsDTOS.get(j);
                                    if (itemsDTO.isSelected()) {
                                        subjectId = itemsDTO.getItemId();
                                    }
                                }
                            }
                        }
                    }
                    // A range label is the custom range already in force.
                    if (timeName != null && !timeName.contains("~")) {
                        applyTimeRange(timeName);
                    }
                    // Runs after every confirm so subject, grade and sort changes are applied even
                    // when the time choice is left alone.
                    refreshLayout.autoRefresh();
                }
            }).showPopupWindow();
        }
    }

    private void init() {
        titleView.setText("名师课程库");
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // items is the adapter's backing list, so loadCourses mutates it and then calls
        // notifyDataSetChanged.
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.register(ExcellentCourseBeanV4.class, new FamousTeacherCourseDetailItemViewBinderV4());
        adapter.setItems(items);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.setAdapter(adapter);

        // Further pages load only when the user pulls up explicitly, which calls
        // loadCourses(false).
        refreshLayout.setEnableAutoLoadMore(false);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // An empty group list means the filter chain has not succeeded yet, so each
                // refresh retries it.
                if (filterResults.size() == 0) {
                    loadSubjects();
                }

                loadCourses(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourses(false);
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen rather than filtering here, so keyword stays at its
                // initial value for this screen.
                CourseSearchActivityV4.start(EliteCourseFamouseTeacherActivity.this, 2);
            }
        });

        refreshLayout.autoRefresh();

        // The refresh may also call loadSubjects; whichever call runs second returns early on
        // filtersLoading while the first request is in flight.
        loadSubjects();

    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        filterButton = findViewById(R.id.btn_filter);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);
        filterView = findViewById(R.id.magicIndicator);
        searchInput = findViewById(R.id.et_search);
        hintView = findViewById(R.id.tv_hint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_discover_v4);
        // Views must be bound before init, which configures them and starts loading.
        initView();
        init();
    }

    /**
     * Runs only from loadSubjects, so the grade group lands after any subject group, or at index 0
     * when there were no subjects.
     */
    private void loadGrades() {
        filtersLoading = true;
        CloudApiCalls.loadGrades("", new LgyResultCallback<Result<List<GradeBeanV4>>>() {
            @Override
            public void onSuccess(Result<List<GradeBeanV4>> result) {
                filtersLoading = false;
                if (result.getCode() == 0) {
                    if (result.getData() != null) {
                        grades = result.getData();

                        // Only a non-empty grade list adds the grade group and leads on to
                        // buildFilterItems, which supplies the time and sort groups.
                        if (result.getData() != null && result.getData().size() > 0) {
                            FilterItemResult filterItemResult = new FilterItemResult();
                            filterItemResult.setType("年级");
                            List<FilterItemResult.ItemsDTO> itemsDTOS = new ArrayList<>();
                            itemsDTOS.add(new FilterItemResult.ItemsDTO("全部年级", "", "年级"));
                            for (int i = 0; i < result.getData().size(); i++) {
                                itemsDTOS.add(new FilterItemResult.ItemsDTO(result.getData().get(i).getGradeName(), result.getData().get(i).getGradeId(), "年级"));
                            }
                            // "全部年级" carries an empty id, which matches the initial empty gradeId.
                            itemsDTOS.get(0).setSelected(true);
                            filterItemResult.setItems(itemsDTOS);
                            filterResults.add(filterItemResult);
                            buildFilterItems();

                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                AppLog.e(msg);
                ToastUtils.showShort(msg);
                filtersLoading = false;
                // Drops the subject group so the next refresh rebuilds every group in order.
                filterResults.clear();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadSubjects() {
        // Prevents a second chain, which would append duplicate groups to filterResults.
        if (filtersLoading) {
            return;
        }
        filtersLoading = true;
        CloudApiCalls.loadSubjects("", new LgyResultCallback<Result<List<SubjectBeanV4>>>() {
            @Override
            public void onSuccess(Result<List<SubjectBeanV4>> result) {
                filtersLoading = false;
                if (result.getCode() == 0) {
                    if (result.getData() != null) {
                        subjects = result.getData();

                        // An empty subject list adds no group but still continues to grades, which
                        // is why later code finds the time group by type.
                        if (result.getData() != null && result.getData().size() > 0) {
                            FilterItemResult filterItemResult = new FilterItemResult();
                            filterItemResult.setType("学科");
                            List<FilterItemResult.ItemsDTO> itemsDTOS = new ArrayList<>();
                            itemsDTOS.add(new FilterItemResult.ItemsDTO("全部学科", "", "学科"));
                            for (int i = 0; i < result.getData().size(); i++) {
                                itemsDTOS.add(new FilterItemResult.ItemsDTO(result.getData().get(i).getSubjectName(), result.getData().get(i).getSubjectId(), "学科"));
                            }
                            itemsDTOS.get(0).setSelected(true);
                            filterItemResult.setItems(itemsDTOS);
                            filterResults.add(filterItemResult);

                        }

                        // Holds filtersLoading in effect across the chain, since loadGrades sets
                        // it again straight away.
                        loadGrades();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // Leaves filterResults as it was, so when nothing was built yet the next refresh
                // calls loadSubjects again.
                AppLog.e(msg);
                ToastUtils.showShort(msg);
                filtersLoading = false;
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
