/*
 * Renders schedule entries as timeline rows, each with start time, title, subtitle and a status
 * dot. For each row, convert resets the styling, fills the text by whether the entry is a course,
 * then asks isInProgress and isEnded to pick in-progress, ended or upcoming styling. Times are
 * compared as HH:mm strings turned into millis on one shared base date, so only the time of day
 * matters, while the date part is compared against today as captured once in the constructor.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.coorchice.library.SuperTextView;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v4.bean.ScheduleBeanV4;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import logging.AppLog;

public class HomeScheduleAdapterV4 extends BaseRecyclerAdapter<ScheduleBeanV4> {

    /**
     * Set to the position of the most recently bound row that is in progress; it is never cleared
     * when no row is.
     */
    private int currentPosition;

    /**
     * Today's date as yyyy-MM-dd, fixed at construction, so an adapter kept past midnight still
     * treats the earlier day as today.
     */
    private String today;

    public HomeScheduleAdapterV4(List<ScheduleBeanV4> list) {
        super(R.layout.course_schedule_item_layout_v4, list);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        today = format.format(Calendar.getInstance().getTime());
    }


    /**
     * Both bounds are inclusive: with start "09:00", end "10:00" and now "10:00" this returns
     * true. The entry's date string must also equal today exactly.
     */
    private boolean isInProgress(String taskDate, String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        long startTimeMillis = toMillis(startTime);
        long endTimeMillis = toMillis(endTime);
        long nowTimeMillis = toMillis(TimeUtils.getNowString(format));

        return nowTimeMillis >= startTimeMillis && nowTimeMillis <= endTimeMillis && taskDate.equals(today);
    }

    /**
     * Earlier dates count as ended and later ones as not ended; on today's date the entry ends
     * only once now is strictly past the end time, so at "10:00" with end "10:00" it is not yet
     * ended.
     */
    private boolean isEnded(String targetDateStr, String endTimeStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date targetDate = null;
        Date nowDate = null;
        try {
            // 将时间字符串解析为Date对象
            targetDate = format.parse(targetDateStr);
            nowDate = format.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // 比较两个日期
        int comparison = targetDate.compareTo(nowDate);
        if (comparison < 0) {
            return true;
        } else if (comparison > 0) {
            return false;
        } else {
            SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
            long endTimeMillis = toMillis(endTimeStr);
            long nowTimeMillis = toMillis(TimeUtils.getNowString(format2));
            return nowTimeMillis > endTimeMillis;
        }
    }

    /**
     * Parsing only HH:mm puts every result on the same base date, so differences between results
     * reflect time of day; an unparseable string returns 0 instead of throwing.
     */
    public long toMillis(String time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            Date date = format.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, ScheduleBeanV4 item, int position) {
        super.convert(holder, item, position);
        AppLog.e("HomeScheduleAdapterV4");
        View lineTop = holder.getView(R.id.line_top);
        View dot = holder.getView(R.id.view_dot);
        TextView tvTime = holder.getView(com.frank.videoedit.R.id.tv_time);
        TextView mTvCourseName = holder.getView(R.id.tv_schedule_course_name);
        TextView tvSubtitle = holder.getView(R.id.tv_subtitle);
        SuperTextView tips = holder.getView(R.id.tips);
        // Every bind first restores gray text, a visible top line and a hidden tip, since recycled
        // holders may still carry in-progress styling.
        tvTime.setText(item.getStartTime());
        tvTime.setTextColor(Color.parseColor("#c1c1c1"));
        mTvCourseName.setTextColor(Color.parseColor("#c1c1c1"));
        lineTop.setVisibility(View.VISIBLE);
        tips.setVisibility(View.GONE);
        // Course entries show the course name and "class | location".
        if (item.getBeCourse().equals("1")) {
            mTvCourseName.setText(item.getCourseName());
            tvSubtitle.setText(item.getCourseClassName() + " | " + item.getScheduleLocation());
        } else {
            mTvCourseName.setText(item.getScheduleTitle());
            // Other entries join content and location with " | ", drop whichever is empty, and
            // show "--" when both are empty.
            if (!TextUtils.isEmpty(item.getScheduleContent()) && !TextUtils.isEmpty(item.getScheduleLocation())) {
                tvSubtitle.setText(item.getScheduleContent() + " | " + item.getScheduleLocation());
            } else if (!TextUtils.isEmpty(item.getScheduleContent()) && TextUtils.isEmpty(item.getScheduleLocation())) {
                tvSubtitle.setText(item.getScheduleContent());
            } else if (TextUtils.isEmpty(item.getScheduleContent()) && !TextUtils.isEmpty(item.getScheduleLocation())) {
                tvSubtitle.setText(item.getScheduleLocation());
            } else if (TextUtils.isEmpty(item.getScheduleContent()) && TextUtils.isEmpty(item.getScheduleLocation())) {
                tvSubtitle.setText("--");
            }
        }
        // The first row hides its top connector; INVISIBLE still reserves its space in the layout.
        if (position == 0) {
            lineTop.setVisibility(View.INVISIBLE);
        }
        boolean inProgress = isInProgress(item.getScheduleDate(), item.getStartTime(), item.getEndTime());
        // In-progress rows get a 10dp dot, blue bold text and the visible tip.
        if (inProgress) {
            currentPosition = position;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dot.getLayoutParams();
            params.width = SizeUtils.dp2px(10);
            params.height = SizeUtils.dp2px(10);
            dot.setBackground(dot.getResources().getDrawable(R.drawable.dot_online_bg));
            tvTime.setTextColor(Color.parseColor("#0099ff"));
            mTvCourseName.setTextColor(Color.parseColor("#0099ff"));
            mTvCourseName.getPaint().setFakeBoldText(true);
            tips.setVisibility(View.VISIBLE);
        } else {
            dot.setBackground(dot.getResources().getDrawable(R.drawable.dot_offline_bg));
            mTvCourseName.getPaint().setFakeBoldText(false);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dot.getLayoutParams();
            params.width = SizeUtils.dp2px(5);
            params.height = SizeUtils.dp2px(5);
            // Only rows not yet ended switch to dark text; ended rows keep the gray set at the
            // start of the bind.
            boolean isEnded = isEnded(item.getScheduleDate(), item.getEndTime());

            if (!isEnded) {
                mTvCourseName.setTextColor(Color.parseColor("#333333"));
            }
        }
    }
}
