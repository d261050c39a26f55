/*
 * Shows the school's open courses as a four-column paged grid and lets the user narrow them by
 * subject, grade, time range and sort order. A pull-to-refresh reloads page one, while load-more
 * appends the next page of twelve. On the first refresh, the filter groups are also built by
 * chaining loadSubjects, then loadGrades, then initFilters, and they are kept in filterResults.
 * The inline filter view and the popup both write into one set of query fields (subjectId,
 * gradeId, startTime, endTime, sortId), which every course request reads. Each filter change ends
 * in refreshLayout.autoRefresh(), which runs the same refresh path again.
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

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.adapter.OpenClassDetailItemViewBinderV4;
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

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import logging.AppLog;
import alratia.api.CloudApiCalls;

public class EliteCourseOpenCourseActivity extends BaseActivity {
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a non-empty page,
     * so a failed or empty load retries the same page.
     */
    private int pageIndex = 1;

    /**
     * Starts this screen from any Context with a plain intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent starter = new Intent(context, EliteCourseOpenCourseActivity.class);
        context.startActivity(starter);
    }

    private ConstraintLayout constraintLayout;
    private TextView backView;
    private TextView infoTextView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private TextView filterTextView;
    private CustomCourseFilterViewV4 filterView;
    private EditText searchEditText;
    private Items items;
    private MultiTypeAdapter adapter;
    /**
     * Filter groups in insertion order, shared by the inline filter view, the popup and the time
     * handling. It is empty until loading the subject and grade lists succeeds, and onRefresh uses
     * that emptiness to decide whether to load them again.
     */
    private List<FilterItemResult> filterResults = new ArrayList<>();
    /**
     * The last entry is the custom-range slot. Because initFilters prepends an "all" item, it sits
     * at item index 4 of the time group, which is where onTimeSelected and refreshCustomTimeItem
     * look for it.
     */
    private String[] timeOptions = {"今天", "近三天", "近一周", "自定义时间"};
    private String[] statusOptions = {"直播中", "未开始", "已结束"};
    private String[] sortOptions = {"最新", "最热"};
    /**
     * Starts at "1" to match the first sort item, which initFilters marks as selected and whose id
     * is i + 1 = 1.
     */
    private String sortId = "1";
    // 筛选参数
    private String subjectId = "";  // 学科ID
    /**
     * An empty id, the value carried by each "all" item, is sent as-is in the course request.
     */
    private String gradeId = "";    // 年级ID
    private String timeId = "";     // 时间段ID
    /**
     * Full timestamps, such as a day plus " 00:00:00" and a day plus " 23:59:59", are built by
     * onTimeSelected or the range picker. Empty strings mean no time range.
     */
    private String startTime = "";  // 开始时间
    private String endTime = "";    // 结束时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elite_course_opencourse_v523);
        initView();
        init();
    }

    private void initView() {
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);
        backView = (TextView) findViewById(R.id.backView);
        infoTextView = (TextView) findViewById(R.id.infoView);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        filterTextView = (TextView) findViewById(R.id.tv_filter);
        filterView = (CustomCourseFilterViewV4) findViewById(R.id.filterView);

        searchEditText = (EditText) findViewById(R.id.edittext_search);
    }

    /**
     * Wires the adapter, the refresh callbacks and the click handlers, then calls autoRefresh.
     * That first refresh loads both the filters and page one, so this must run after initView has
     * bound the views.
     */
    private void init() {
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.register(ExcellentCourseBeanV4.class, new OpenClassDetailItemViewBinderV4());
        adapter.setItems(items);
        // Four columns, which gives three full rows for each page of twelve.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.setAdapter(adapter);

        // Loading more only happens when the user drags at the bottom, never automatically on
        // scroll.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableOverScrollDrag(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Filter loading runs only while no group has been built yet. It runs alongside
                // the course request, which uses whatever filter values are current.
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

        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入搜索页面
                CourseSearchActivityV4.start(EliteCourseOpenCourseActivity.this, 3);
            }
        });

        refreshLayout.autoRefresh();
    }

    /**
     * Requests one page and either replaces the items (refresh) or appends to them (load more).
     * The request carries the school id, the time range, subject, grade, the page index, a page
     * size of 12 and the sort id.
     */
    private void loadCourses(final boolean isRefresh) {
        if (isRefresh) {
            // Refresh restarts at page 1 and clears the no-more-data state, so load-more works
            // again after a filter change.
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
        }

        // The callback updates items, the adapter and the refresh layout, which the code expects
        // to run on the UI thread.
        CloudApiCalls.loadSchoolOpenCourses(CurrentUser.SchoolID, startTime, endTime, subjectId, gradeId, pageIndex, 12, "", sortId, "", new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {

            @Override
            public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {

                // Only a load-more has a footer to close. The 100 passed here is the delay before
                // it closes.
                if (!isRefresh) {
                    refreshLayout.finishLoadMore(100);
                    refreshLayout.setDragRate(0.5f);
                }

                refreshLayout.finishRefresh();
                // When the code is not 0, nothing but finishRefresh happens, and the list keeps
                // what it showed before.
                if (result.getCode() == 0) {
                    // 确保数据不为null
                    if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                        if (isRefresh) {
                            items.clear();
                        }
                        // Moves to the next page only when this one had data. For example, after a
                        // refresh the index goes 1 to 2, so the next load-more asks for page 2.
                        pageIndex++;

                        emptyView.hide();

                        items.addAll(result.getData().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page clears any old results, so stale courses from a
                        // previous filter are not left on screen.
                        if (isRefresh) {
                            items.clear();
                        }

                        // The empty view is shown only when nothing at all is listed. An empty
                        // later page just marks the end and keeps the earlier pages visible.
                        if (items.size() == 0) {
                            emptyView.showEmpty("暂无数据");
                            adapter.notifyDataSetChanged();
                        }
                        // Disables further load-more until the next refresh calls
                        // setNoMoreData(false).
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }


            }

            @Override
            public void onFail(String msg) {
                AppLog.e(msg);
                ToastUtils.showShort(msg);
                // The error view replaces the list only when nothing is listed. Otherwise the
                // existing items stay and only the toast reports the failure.
                if (items != null && items.size() == 0) {
                    emptyView.showNewError("获取数据失败，请检查网络连接");
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 加载学科列表
    private void loadSubjects() {
        // First step of the filter chain. On success it adds the subject group, if there is one,
        // and moves on to grades. On failure it adds nothing, so filterResults stays empty and the
        // next refresh retries.
        CloudApiCalls.loadSubjects("", new LgyResultCallback<Result<List<SubjectBeanV4>>>() {
            @Override
            public void onSuccess(Result<List<SubjectBeanV4>> result) {
                if (result.getCode() == 0 && result.getData() != null) {

                    // An empty subject list adds no group but still lets grades load. In that case
                    // the grade group lands at index 0 and the time group at index 1.
                    if (result.getData() != null && result.getData().size() > 0) {
                        FilterItemResult filterItemResult = new FilterItemResult();
                        filterItemResult.setType("学科");

                        List<FilterItemResult.ItemsDTO> itemsDTOS = new ArrayList<>();
                        // The leading "all subjects" item has an empty id, so choosing it clears
                        // subjectId.
                        itemsDTOS.add(new FilterItemResult.ItemsDTO("全部学科", "", "学科"));

                        for (int i = 0; i < result.getData().size(); i++) {
                            itemsDTOS.add(new FilterItemResult.ItemsDTO(result.getData().get(i).getSubjectName(), result.getData().get(i).getSubjectId(), "学科"));
                        }
                        // Index 0 is always the "all" item, so the default selection matches the
                        // empty initial subjectId.
                        itemsDTOS.get(0).setSelected(true);
                        filterItemResult.setItems(itemsDTOS);

                        filterResults.add(filterItemResult);
                    }

                    // Grades are requested only after subjects return code 0 with non-null data,
                    // which keeps the subject group ahead of the grade group in filterResults.
                    loadGrades();
                }
            }

            @Override
            public void onFail(String message) {
                AppLog.e(message);
                ToastUtils.showShort(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Second step of the chain. It appends the grade group and then the fixed time and sort
     * groups.
     */
    private void loadGrades() {
        CloudApiCalls.loadGrades("", new LgyResultCallback<Result<List<GradeBeanV4>>>() {
            @Override
            public void onSuccess(Result<List<GradeBeanV4>> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    FilterItemResult filterItemResult;
                    List<FilterItemResult.ItemsDTO> itemsDTOS;

                    if (result.getData() != null && result.getData().size() > 0) {
                        filterItemResult = new FilterItemResult();
                        filterItemResult.setType("年级");
                        itemsDTOS = new ArrayList<>();
                        itemsDTOS.add(new FilterItemResult.ItemsDTO("全部年级", "", "年级"));
                        for (int i = 0; i < result.getData().size(); i++) {
                            itemsDTOS.add(new FilterItemResult.ItemsDTO(result.getData().get(i).getGradeName(), result.getData().get(i).getGradeId(), "年级"));
                        }
                        // The default selection is "all grades", matching the empty initial
                        // gradeId.
                        itemsDTOS.get(0).setSelected(true);
                        filterItemResult.setItems(itemsDTOS);
                        filterResults.add(filterItemResult);

                        // Runs only for a non-empty grade list, so the time and sort groups and
                        // the filter view's data exist only after both lists have loaded.
                        initFilters();
                    }

                }
            }

            @Override
            public void onFail(String message) {
                AppLog.e(message);
                ToastUtils.showShort(message);
                // Drops the partial groups so the next refresh loads subjects and grades again.
                filterResults.clear();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Appends the time group and then the sort group after the loaded groups, and hands the full
     * list to the filter view with a callback that maps a selection onto the query fields.
     */
    private void initFilters() {
        FilterItemResult filterItemResult;
        List<FilterItemResult.ItemsDTO> itemsDTOS;

        // 时间筛选
        filterItemResult = new FilterItemResult();
        filterItemResult.setType("时间");
        itemsDTOS = new ArrayList<>();
        // The time items have empty ids. The selection is told apart by its item name in
        // onTimeSelected, not by id.
        itemsDTOS.add(new FilterItemResult.ItemsDTO("全部时间", "", "时间"));
        for (int i = 0; i < timeOptions.length; i++) {
            itemsDTOS.add(new FilterItemResult.ItemsDTO(timeOptions[i], "", "时间"));
        }
        itemsDTOS.get(0).setSelected(true);
        filterItemResult.setItems(itemsDTOS);
        filterResults.add(filterItemResult);

        // 排序方式
        filterItemResult = new FilterItemResult();
        filterItemResult.setType("排序方式");
        itemsDTOS = new ArrayList<>();
        for (int i = 0; i < sortOptions.length; i++) {
            // Sort ids are the 1-based positions as strings, "1" for the first option and "2" for
            // the second.
            itemsDTOS.add(new FilterItemResult.ItemsDTO(sortOptions[i], i + 1 + "", "排序方式"));
        }
        itemsDTOS.get(0).setSelected(true);
        filterItemResult.setItems(itemsDTOS);
        filterResults.add(filterItemResult);

        // The callback receives the item the user tapped. Its type string decides which query
        // field changes.
        filterView.initData(filterResults, new CustomCourseFilterViewV4.ItemSelectCallback() {
            @Override
            public void onItemSelected(FilterItemResult.ItemsDTO selectedItem) {
                if(selectedItem.getType().equals("学科")) {
                    subjectId = selectedItem.getItemId();
                }else if (selectedItem.getType().equals("年级")){
                    gradeId = selectedItem.getItemId();
                }else if (selectedItem.getType().equals("时间")){
                    onTimeSelected(selectedItem.getItemName());
                    // Returns without refreshing because onTimeSelected either refreshes on its
                    // own or opens the picker, whose callback refreshes once a range is chosen.
                    return;
                } else if (selectedItem.getType().equals("排序方式")){
                    sortId = selectedItem.getItemId();
                }
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Rebuilds the time group so that its last item shows the chosen range instead of the
     * custom-time entry. It must run before the " 00:00:00"/" 23:59:59" suffixes are added,
     * because it builds the label from the bare picked dates.
     */
    private void refreshCustomTimeItem() {
        // The time group is found by type, since it sits at 2 only when groups are appended in
        // the order subject (0), grade (1), time (2), sort (3), which needs a non-empty subject
        // list.
        int timeIndex = timeGroupIndex();
        filterResults.remove(timeIndex);

        // 时间
        FilterItemResult filterItemResult = new FilterItemResult();
        filterItemResult.setType("时间");
        List<FilterItemResult.ItemsDTO> itemsDTOS = new ArrayList<>();
        itemsDTOS.add(new FilterItemResult.ItemsDTO("全部时间", "", "时间"));
        // Copies every option except the last (custom) one. With the "all" item plus the range
        // label, the group still has five items, and the range is at index 4.
        for (int i = 0; i < timeOptions.length - 1; i++) {
            itemsDTOS.add(new FilterItemResult.ItemsDTO(timeOptions[i], "", "时间"));
        }

        // Dashes become slashes and the two ends are joined by "~". onTimeSelected later splits on
        // "~" and turns the slashes back into dashes to recover both dates.
        String startLabel = startTime.replaceAll("-", "/");
        String endLabel = endTime.replaceAll("-", "/");
        itemsDTOS.add(new FilterItemResult.ItemsDTO(startLabel + "~" + endLabel, "", "时间"));

        // The range label becomes the selected item, replacing the default selection of "all".
        itemsDTOS.get(itemsDTOS.size() - 1).setSelected(true);
        filterItemResult.setItems(itemsDTOS);
        // The group is put back at the same position, so the other groups keep their order and
        // indexes.
        filterResults.add(timeIndex, filterItemResult);
    }

    /**
     * Finds the time group by its type string. If no group matches, it falls back to 2, its
     * position when subject, grade, time and sort are all present.
     */
    private int timeGroupIndex() {
        for (int i = 0; i < filterResults.size(); i++) {
            if ("时间".equals(filterResults.get(i).getType())) {
                return i;
            }
        }
        return 2;
    }

    // 处理时间选择变化
    private void onTimeSelected(String timeOption) {
        // Turns a time item name into startTime/endTime. Any name other than the four fixed cases,
        // meaning the custom entry or a range label, opens the range picker.
        switch (timeOption) {
            case "全部时间":
                startTime = "";
                endTime = "";
                filterView.updateTimeItem(null, timeGroupIndex());
                break;
            case "今天":
                // 计算今天的范围
                startTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 00:00:00";
                endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
                filterView.updateTimeItem(null, timeGroupIndex());
                break;
            case "近三天":
                Calendar nearThreeDayCalendar = Calendar.getInstance();
                // Going back two days covers three calendar days including today. For example, on
                // the 10th the start is the 8th at 00:00:00 and the end is the 10th at 23:59:59.
                nearThreeDayCalendar.add(Calendar.DATE, -2);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                startTime = sdf.format(nearThreeDayCalendar.getTime());
                startTime = startTime.split(" ")[0] + " 00:00:00";
                endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
                filterView.updateTimeItem(null, timeGroupIndex());
                break;
            case "近一周":
                Calendar nearWeekCalendar = Calendar.getInstance();
                // Going back seven days from the 10th gives a start of the 3rd at 00:00:00, with
                // the end at the 10th at 23:59:59.
                nearWeekCalendar.add(Calendar.DATE, -7);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                startTime = sdf2.format(nearWeekCalendar.getTime());
                startTime = startTime.split(" ")[0] + " 00:00:00";
                endTime = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59";
                filterView.updateTimeItem(null, timeGroupIndex());
                break;
            default:
                // 自定义时间或已选的自定义时间段
                int timeIndex = timeGroupIndex();
                String startTimeAux = startTime;
                String endTimeAux = endTime;
                // Item 4 is the custom slot. If it no longer reads as the custom entry, it holds
                // an earlier range label, and that range seeds the picker.
                if (!filterResults.get(timeIndex).getItems().get(4).getItemName().equals("自定义时间")) {
                    String customTime = filterResults.get(timeIndex).getItems().get(4).getItemName();
                    // Splitting "start~end" on "~" gives the two ends, and the slashes are then
                    // turned back into dashes to restore the stored form.
                    startTimeAux = customTime.split("~")[0];
                    endTimeAux = customTime.split("~")[1];

                    startTimeAux = startTimeAux.replaceAll("/", "-");
                    endTimeAux = endTimeAux.replaceAll("/", "-");
                }
                // An empty start means no range yet, and the picker gets the empty values
                // unchanged.
                if (!TextUtils.isEmpty(startTimeAux)) {
                    startTimeAux = startTimeAux.split(" ")[0];
                    endTimeAux = endTimeAux.split(" ")[0];
                }
                // The picker gets only the date part of each end, or empty strings when no range
                // exists yet. Its callback sets the range and triggers the refresh.
                TimeRangePickerPopNewV523 timeRangePickerPopNew = new TimeRangePickerPopNewV523(this, startTimeAux, endTimeAux, new TimeRangePickerPopNewV523.RangeSelectListener() {


                    @Override
                    public void onRangeSelected(String pickedStart, String pickedEnd) {
                        startTime = pickedStart;
                        endTime = pickedEnd;

                        // An empty pick stores the empty values and leaves the label and the list
                        // as they were.
                        if (TextUtils.isEmpty(startTime)) {
                            return;
                        }

                        // The label is built from the bare dates here, and only afterwards does
                        // startTime/endTime get its time-of-day suffix for the request.
                        refreshCustomTimeItem();

                        // The picked days are widened to whole days. A pick from day A to day B
                        // requests A at 00:00:00 up to B at 23:59:59.
                        startTime = startTime + " 00:00:00";
                        endTime = endTime + " 23:59:59";

                        // Pushes the rebuilt time group, whose range label is now selected, to the
                        // filter view at its position.
                        filterView.updateTime(filterResults.get(timeGroupIndex()).getItems(), timeGroupIndex());
                        refreshLayout.autoRefresh();
                    }
                });
                timeRangePickerPopNew.showPopupWindow();
                return;
        }

        refreshLayout.autoRefresh();
    }

    // 显示筛选弹窗
    private void showFilterPopup() {
        // Opens the popup over the same shared filterResults list. On confirm, the selected item
        // of each group is copied into its query field, followed by one refresh.
        if (filterResults != null) {
            new PopupFilterItems(this, filterResults, new PopupFilterItems.OnFilterConfirmListener() {
                @Override
                public void onConfirm(List<FilterItemResult> selectedFilters) {
                    // 保存筛选选项到相应变量
                    if (selectedFilters != null && !selectedFilters.isEmpty()) {
                        for (int i = 0; i < selectedFilters.size(); i++) {
                            FilterItemResult filterItem = selectedFilters.get(i);
                            if (filterItem.getType().equals("时间")) {
                                List<FilterItemResult.ItemsDTO> items = filterItem.getItems();
                                if (items != null) {
                                    for (int j = 0; j < items.size(); j++) {
                                        FilterItemResult.ItemsDTO item = items.get(j);
                                        if (item.isSelected()) {
                                            // timeId is set from the selected item's id, which is
                                            // empty for every time item built in this class.
                                            timeId = item.getItemId();
                                            // A range label is the custom range already in force.
                                            if (!item.getItemName().contains("~")) {
                                                onTimeSelected(item.getItemName());
                                            }
                                        }
                                    }
                                }
                            } else if (filterItem.getType().equals("年级")) {
                                List<FilterItemResult.ItemsDTO> items = filterItem.getItems();
                                if (items != null) {
                                    for (int j = 0; j < items.size(); j++) {
                                        FilterItemResult.ItemsDTO item = items.get(j);
                                        if (item.isSelected()) {
                                            gradeId = item.getItemId();
                                        }
                                    }
                                }
                            } else if (filterItem.getType().equals("状态")) {
                                List<FilterItemResult.ItemsDTO> items = filterItem.getItems();
                                if (items != null) {
                                    for (int j = 0; j < items.size(); j++) {
                                        items.get(j).isSelected();
                                    }
                                }
                            } else if (filterItem.getType().equals("排序方式")) {
                                List<FilterItemResult.ItemsDTO> items = filterItem.getItems();
                                if (items != null) {
                                    for (int j = 0; j < items.size(); j++) {
                                        FilterItemResult.ItemsDTO item = items.get(j);
                                        if (item.isSelected()) {
                                            sortId = item.getItemId();
                                        }
                                    }
                                }
                            } else if (filterItem.getType().equals("学科")) {
                                List<FilterItemResult.ItemsDTO> items = filterItem.getItems();
                                if (items != null) {
                                    for (int j = 0; j < items.size(); j++) {
                                        FilterItemResult.ItemsDTO item = items.get(j);
                                        if (item.isSelected()) {
                                            subjectId = item.getItemId();
                                        }
                                    }
                                }
                            }
                        }

                        // One refresh covers all the groups. A fixed time choice made through
                        // onTimeSelected above has already triggered its own refresh as well.
                        refreshLayout.autoRefresh();
                    }
                }
            }).showPopupWindow();
        }
    }

}
