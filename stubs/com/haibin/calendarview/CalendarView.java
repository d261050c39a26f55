// Stand-in for CalendarView 3.7 (com.haibin.calendarview, huanghaibin), which is not served: a
// month of day cells with buttons to the previous and next month; the first tapped day starts a
// range and the second ends it (a day before the start starts it anew), each reported to the
// range listener; the shown month is reported to the month listener. Months are 1-based.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    private final GridLayout days;
    private final int curYear;
    private final int curMonth;
    private int shownYear;
    private int shownMonth;
    private int itemHeight = -2;
    private Calendar start;
    private Calendar end;
    private OnMonthChangeListener monthListener;
    private OnCalendarRangeSelectListener rangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        shownYear = curYear;
        shownMonth = curMonth;
        LinearLayout bar = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> showMonth(shownYear, shownMonth - 1));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> showMonth(shownYear, shownMonth + 1));
        bar.addView(previous, new LayoutParams(0, -2, 1));
        bar.addView(next, new LayoutParams(0, -2, 1));
        addView(bar);
        days = new GridLayout(context);
        days.setColumnCount(7);
        addView(days, new LayoutParams(-1, -2));
        fill();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public void scrollToCurrent() {
        showMonth(curYear, curMonth);
    }

    public void setCalendarItemHeight(int height) {
        itemHeight = height;
        fill();
    }

    public void setSelectCalendarRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        start = new Calendar(startYear, startMonth, startDay);
        end = new Calendar(endYear, endMonth, endDay);
        showMonth(startYear, startMonth);
    }

    public void clearSelectRange() {
        start = null;
        end = null;
        fill();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    private void showMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        shownYear = c.get(java.util.Calendar.YEAR);
        shownMonth = c.get(java.util.Calendar.MONTH) + 1;
        fill();
        if (monthListener != null) {
            monthListener.onMonthChange(shownYear, shownMonth);
        }
    }

    private void select(Calendar day) {
        boolean isEnd = start != null && end == null && day.key() >= start.key();
        if (isEnd) {
            end = day;
        } else {
            start = day;
            end = null;
        }
        fill();
        if (rangeListener != null) {
            rangeListener.onCalendarRangeSelect(day, isEnd);
        }
    }

    private void fill() {
        days.removeAllViews();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        int blanks = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int count = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int width = getResources().getDisplayMetrics().widthPixels / 7;
        for (int i = 0; i < blanks + count; i++) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            if (i >= blanks) {
                final Calendar day = new Calendar(shownYear, shownMonth, i - blanks + 1);
                cell.setText(String.valueOf(day.getDay()));
                boolean in = start != null && (day.key() == start.key()
                        || end != null && day.key() >= start.key() && day.key() <= end.key());
                cell.setBackgroundColor(in ? Color.parseColor("#0099ff") : Color.TRANSPARENT);
                cell.setTextColor(in ? Color.WHITE : Color.parseColor("#333333"));
                cell.setOnClickListener(v -> select(day));
            }
            days.addView(cell, new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(width, itemHeight)));
        }
    }
}
