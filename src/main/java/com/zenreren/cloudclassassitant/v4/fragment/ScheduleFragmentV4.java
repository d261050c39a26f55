/*
 * Lists the schedule entries of one day, offset from today by dayNum, and scrolls the list so that
 * the entry running now, or else the one starting nearest to now, sits near the middle. initView
 * has to run before initData, since initData uses the three views initView finds. initData
 * restores dayNum from the arguments and calls autoRefresh, whose refresh listener runs
 * loadSchedules(true). On success that request fills the shared schedules list, and
 * findCurrentPosition or findClosestPosition picks an index that scrollToPosition applies after a
 * delay. All time comparisons work on HH:mm strings, so seconds and the date are ignored.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import alratia.api.CloudApiCalls;

import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.v4.adapter.HomeScheduleAdapterV4;
import com.zenreren.cloudclassassitant.v4.bean.ScheduleBeanV4;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleFragmentV4 extends NewLazyFragment {
    private RecyclerView recyclerView;
    private HomeScheduleAdapterV4 adapter;
    private EmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    private int page = 1;
    private List<ScheduleBeanV4> schedules = new ArrayList<>();

    /**
     * Index chosen for the delayed scroll; the Runnable reads this field when it runs, not when it
     * is posted.
     */
    private int position;
    /**
     * Day offset added to today's date; 0 means today.
     */
    private int dayNum = 0;
    /**
     * dayNum 7 means today. Any other value becomes an offset of dayNum - 7; for example, 5 gives
     * two days back and 9 gives two days ahead. The offset is kept in the arguments, which a
     * fragment restored through the no-argument constructor gets back.
     */
    public ScheduleFragmentV4(int dayNum) {
        if (dayNum == 7) {
            this.dayNum = 0;
        } else {
            this.dayNum = dayNum - 7;
        }
        Bundle arguments = new Bundle();
        arguments.putInt("dayNum", this.dayNum);
        setArguments(arguments);
    }

    /**
     * Used when the system recreates the fragment; dayNum is then taken from the saved arguments
     * in initData.
     */
    public ScheduleFragmentV4() {
    }

    // 返回当前时间所在日程的位置，没有则返回 -1
    private int findCurrentPosition() {
        // Overlapping entries resolve to the first one in list order, and the strict comparison in
        // isInTimeRange means an entry is not current at its exact start or end minute.
        int position = -1;
        for (int i = 0; i < schedules.size(); i++) {
            if (isInTimeRange(schedules.get(i).getStartTime(), schedules.get(i).getEndTime())) {
                position = i;
                break;
            }
        }

        return position;

    }

    private void loadSchedules(boolean isRefresh) {
        // A refresh restarts from an empty list; a load-more call keeps the existing entries and
        // appends to them.
        if (isRefresh) {
            page = 1;
            schedules.clear();
        }

        // The request date is today moved by dayNum days, formatted as yyyy-MM-dd and sent as both
        // bounds, so only that single day is asked for; with dayNum -2 it is the day two days
        // before today.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, dayNum);
        Date date = calendar.getTime();
        String format = new SimpleDateFormat("yyyy-MM-dd").format(date);


        CloudApiCalls.loadTodaySchedule(CurrentUser.UserID, CurrentUser.UserType, CurrentUser.SchoolID, format, format, new
                LgyResultCallback<Result<List<ScheduleBeanV4>>>() {
                    @Override
                    public void onSuccess(Result<List<ScheduleBeanV4>> result) {

                        // Both spinners stop before the code check, so a reply with a nonzero code
                        // still ends the refresh animation.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (result.getCode() != 0) {
                            return;
                        }

                        if (result.getData() != null && result.getData().size() > 0) {
                            emptyView.hide();
                            page++;
                            schedules.addAll(result.getData());
                            // The adapter is given this reply's list, while schedules is what the
                            // position search below walks.
                            adapter.updateData(result.getData());
                            // With entries at 08:00-08:45 and 09:00-09:45 and the clock at 08:50,
                            // nothing is current, so findClosestPosition picks the 09:00 entry (10
                            // minutes away, against 50).
                            position = findCurrentPosition();
                            if (position == -1) {
                                position = findClosestPosition();
                            }
                            // scrollToPosition measures recyclerView.getHeight(), which is 0 until
                            // the view has been laid out; posting the scroll 500 ms later lets the
                            // new rows be bound first.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToPosition(position);
                                }
                            },500);
                            AppLog.log("position " + position);
                        } else if (schedules.size() == 0) {
                            emptyView.showEmpty("暂无日程安排数据噢~");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        AppLog.log(msg);
                        refreshLayout.finishRefresh();
                        // A failed request shows the empty message whatever the list holds, and
                        // only the refresh spinner is stopped here.
                        emptyView.showEmpty("暂无日程安排数据噢~");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private boolean isInTimeRange(String startStr, String endStr) {
        // Start, end and now are all parsed from HH:mm strings, so all three fall on the same base
        // day and the seconds of now are dropped: with 08:00-08:45 the result is false at 08:00
        // and true at 08:01. A range whose end is earlier than its start, such as 23:00-01:00,
        // never matches, and unparseable text returns false.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        try {
            // 将时间字符串转换为 Date 对象
            Date start = timeFormat.parse(startStr);
            Date end = timeFormat.parse(endStr);
            // 获取当前系统时间
            String timeStr = timeFormat.format(new Date());
            Date current = timeFormat.parse(timeStr);

            // 检查当前时间是否在指定时间段内
            if (current.after(start) && current.before(end)) {
                // 当前时间在指定时间段内
                AppLog.log(startStr + "  " + endStr);
                return true;
            } else {
                // 当前时间不在指定时间段内
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Builds a Calendar from an HH:mm string so that times can be compared in millis on a shared
     * base day. If parsing fails, the stack trace is printed and the Calendar keeps the current
     * date and time from getInstance.
     */
    private static Calendar parseTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    private void scrollToPosition(final int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // The offset is half of the list height minus SizeUtils.dp2px(40.0F). This places the target item
        // near the vertical middle.
        int center = (recyclerView.getHeight() - SizeUtils.dp2px(40.0F)) / 2;
        AppLog.log(center);
        // With a list 1000 px tall and dp2px(40) giving 120 px, the offset is (1000 - 120) / 2 =
        // 440, so the item's top edge lands 440 px below the top of the list.
        layoutManager.scrollToPositionWithOffset(position,center);

    }

    @Override
    protected void initData() {
        super.initData();
        // requireArguments throws when no bundle was set, so the fragment must have been created
        // with the int constructor, whose bundle the system keeps across recreation.
        dayNum = requireArguments().getInt("dayNum");
        adapter = new HomeScheduleAdapterV4(schedules);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);



        // Both callbacks share loadSchedules; only the refresh path clears the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadSchedules(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSchedules(true);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {

            }

            @Override
            public void onLongClick(int position) {

            }
        });

        // autoRefresh fires onRefresh, which runs loadSchedules(true) for the first load; load
        // more is then switched off, so later requests come only from pull-to-refresh.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // These lookups must happen before initData, which uses all three views.
        recyclerView = view.findViewById(R.id.recycleView);
        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_main_schedule;
    }

    /**
     * Returns the entry whose start time is nearest to now in either direction, compared in whole
     * seconds. A tie keeps the earlier index because the test is strictly less, and an empty list
     * returns 0. For now 10:00 and starts at 08:00, 09:40 and 10:30, the differences are 7200,
     * 1200 and 1800 seconds, giving index 1.
     */
    public int findClosestPosition() {
        Date date = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Calendar curCalendar = parseTime(simpleDateFormat.format(date));
        long predictedDiffTime = Long.MAX_VALUE;
        int predictedIndex = 0;
        for (int i = 0; i < schedules.size(); i++) {
            Calendar calendar = parseTime(schedules.get(i).getStartTime());
            long timeDifference = Math.abs(calendar.getTimeInMillis() / 1000 - curCalendar.getTimeInMillis() / 1000);
            AppLog.log("start " + calendar.getTimeInMillis()/1000 + " cur " + curCalendar.getTimeInMillis()/1000 + " timeDifference " + timeDifference);
            if (timeDifference < predictedDiffTime) {
                predictedDiffTime = timeDifference;
                predictedIndex = i;
            }
        }

        return predictedIndex;
    }
}
