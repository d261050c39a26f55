package com.frank.videoedit.utils;

import java.util.Locale;

public class TimeUtils {
    /** Seconds as FFmpeg's time, "HH:mm:ss": 3725 gives "01:02:05". */
    public static String calHourMinSecond(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
