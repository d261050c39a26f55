package util;

/**
 * The parts of a date string "yyyy-MM-dd" (a time may follow): year, month (1-12) and day.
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

    private static int part(String date, int index) {
        String[] parts = date.trim().split("[ T]")[0].split("-");
        return Integer.parseInt(parts[index]);
    }
}
