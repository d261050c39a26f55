package dateutil;

import java.util.Calendar;

/**
 * The day of the week in the home screen's schedule titles ("今日日程安排(MM-dd 周一)").
 */
public final class WeekUtil {

    private static final String[] NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private WeekUtil() {
    }

    /** The name of the calendar's day of the week. */
    public static String getWeekName(Calendar calendar) {
        return NAMES[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }
}
