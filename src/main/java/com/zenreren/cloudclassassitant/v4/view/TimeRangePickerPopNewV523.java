/*
 * Popup that lets the user pick a start day and an end day on a CalendarView and passes them to a
 * RangeSelectListener as "yyyy-MM-dd" strings. Both constructors store the initial dates and the
 * listener before initViews. initViews preselects the given range or scrolls to today, and wires
 * the calendar and the three buttons. startDate and endDate are shared state: the calendar's range
 * callback writes them, the clear button empties them, and the confirm button checks them before
 * dismissing and reporting. The popup slides up from the bottom when shown and back down when
 * dismissed.
 */
package com.zenreren.cloudclassassitant.v4.view;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.frank.videoedit.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.DateBucketUtil;

import razerdp.basepopup.BasePopupWindow;

public class TimeRangePickerPopNewV523 extends BasePopupWindow {

    private TextView confirmButton; //确定
    private TextView cancelButton; //取消
    private TextView clearButton; //清空
    private TextView rangeText; //时间范围
    private CalendarView calendarView; //日期选择控件
    private String startDate; //开始时间
    private String endDate; //结束时间
    private RangeSelectListener rangeListener; //选择时间范围监听
    /**
     * When true, confirming with neither date set closes the popup and reports two empty strings;
     * when false, that case leaves the popup open.
     */
    private boolean allowEmptyRange = false; //是否允许选择的时间范围为空

    /**
     * 选择时间范围监听
     */
    public interface RangeSelectListener {
        /**
         * 选择了时间范围
         *
         * @param startDate 开始时间
         * @param endDate   结束时间
         */
        void onRangeSelected(String startDate, String endDate);
    }

    public TimeRangePickerPopNewV523(Context context, String startDate, String endDate, RangeSelectListener rangeSelectListener) {
        super(context);
        setContentView(R.layout.time_range_picker_pop_new_v523);
        this.rangeListener = rangeSelectListener;
        this.startDate = startDate;
        this.endDate = endDate;
        initViews();
    }

    public TimeRangePickerPopNewV523(Context context, String startDate, String endDate, boolean allowEmptyRange, RangeSelectListener rangeSelectListener) {
        super(context);
        setContentView(R.layout.time_range_picker_pop_new_v523);
        this.rangeListener = rangeSelectListener;
        this.startDate = startDate;
        this.endDate = endDate;
        this.allowEmptyRange = allowEmptyRange;
        initViews();
    }

    private void initViews() {
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        calendarView = findViewById(R.id.calendarView);
        rangeText = findViewById(R.id.tv_time);
        // Taps outside do not close the popup; it closes only through cancel or a successful
        // confirm.
        setOutSideDismiss(false);

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // The label is the year and a two-digit month joined with no separator, so month 3
                // appears as "03" after the year digits.
                String monthStr = month + "";
                if (month < 10) {
                    monthStr = "0" + monthStr;
                }
                rangeText.setText(year + "" + monthStr + "");
            }
        });
        //如果一开始就传入了时间范围
        if ((!TextUtils.isEmpty(startDate)) && (!TextUtils.isEmpty(endDate))) {
            // Both strings are parsed through DateBucketUtil; preselection needs both to be
            // non-empty, so a lone start or end date falls back to showing the current month.
            int startYear = DateBucketUtil.getYear(startDate);
            int startMonth = DateBucketUtil.getMonth(startDate);
            int startDay = DateBucketUtil.getDay(startDate);
            int endYear = DateBucketUtil.getYear(endDate);
            int endMonth = DateBucketUtil.getMonth(endDate);
            int endDay = DateBucketUtil.getDay(endDate);
            String monthStr = startMonth + "";
            if (startMonth < 10) {
                monthStr = "0" + monthStr;
            }
            rangeText.setText(startYear + "" + monthStr + "");
            // The label uses the start date's month, and the range is set on the calendar only,
            // because the fields already hold these strings from the constructor.
            calendarView.setSelectCalendarRange(startYear, startMonth, startDay, endYear, endMonth, endDay);
        } else {
            //显示当前时间
            String monthStr = calendarView.getCurMonth() + "";
            if (calendarView.getCurMonth() < 10) {
                monthStr = "0" + monthStr;
            }
            rangeText.setText(calendarView.getCurYear() + "" + monthStr + "");
            //滚动到当前时间那天
            calendarView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the scroll runs after the calendar has been laid out.
                    calendarView.scrollToCurrent();
                }
            });
        }

        //初始化时间选择
        calendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
                // The callback's time in milliseconds is formatted as yyyy-MM-dd, the same pattern
                // compareDates parses.
                Date date = new Date(calendar.getTimeInMillis());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // A first tap starts a new range and clears endDate, so confirm reports a
                // half-finished selection as missing its end date.
                if (!isEnd) { //开始时间
                    startDate = sdf.format(date);
                    endDate = "";
                } else { //结束时间
                    endDate = sdf.format(date);
                }
            }

            @Override
            public void onCalendarSelectOutOfRange(Calendar calendar) {
            }

            @Override
            public void onSelectOutOfRange(Calendar calendar, boolean isEnd) {

            }
        });

        // Posted so the item height is applied after the current layout pass; 70dp is converted to
        // pixels for the screen density.
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                int dp70 = SizeUtils.dp2px(70.0F);
                calendarView.setCalendarItemHeight(dp70);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties both fields and the calendar selection, but it does not close
                // the popup or notify the listener.
                startDate = "";
                endDate = "";
                calendarView.clearSelectRange();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: only an end date, only a start date, neither, then start
                // after end; the last branch is reached only when both are set and start is not
                // later than end, so equal dates are accepted.
                if (TextUtils.isEmpty(startDate) && (!TextUtils.isEmpty(endDate))) {
                    ToastUtils.showShort("请选择开始时间");
                }else if ((!TextUtils.isEmpty(startDate)) && TextUtils.isEmpty(endDate)) {
                    ToastUtils.showShort("请选择结束时间");
                } else if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                    if (!allowEmptyRange) {
                        ToastUtils.showShort("");
                    } else {
                        // Both success paths call dismiss before the listener, so the callback
                        // runs while the popup is already closing.
                        dismiss();
                        if (rangeListener != null) {
                            rangeListener.onRangeSelected(startDate, endDate);
                        }
                    }

                } else if (compareDates(startDate, endDate) > 0) {
                    ToastUtils.showShort("开始时间应小于结束时间");
                } else {
                    dismiss();
                    if (rangeListener != null) {
                        rangeListener.onRangeSelected(startDate, endDate);
                    }
                }
            }
        });
    }

    /**
     * Returns negative, zero or positive like Date.compareTo; if either string fails to parse, the
     * stack trace is printed and 0 is returned, which the confirm handler accepts as a valid
     * range.
     */
    private int compareDates(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int result = 0;
        try {
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);
            result = d1.compareTo(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Show slides in from the bottom edge, and dismiss slides back out to it.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

}
