package util;

/**
 * The parts of a date string "yyyy-MM-dd" (a time may follow): year, month (1-12) and day; and how
 * many days ago that date was.
 */
public class DateBucketUtil {

    private DateBucketUtil() {
    }

    public static int getYear(String date) {
        return part(date, 0);
    }

    public static int getMonth(String date) {
        return part(date, 1);
    }

    public static int getDay(String date) {
        return part(date, 2);
    }

    /** Whole days from the date at the start of the text ("yyyy-MM-dd", a time may follow at once) to today. */
    public static int getDayDiff(String date) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(getYear(date.substring(0, 10)), getMonth(date.substring(0, 10)) - 1, getDay(date.substring(0, 10)));
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.clear();
        midnight.set(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH));
        return (int) Math.round((midnight.getTimeInMillis() - day.getTimeInMillis()) / 86_400_000.0);
    }

    private static int part(String date, int index) {
        String[] parts = date.trim().split("[ T]")[0].split("-");
        return Integer.parseInt(parts[index]);
    }
}
