// Stand-in for cn.forward.androids' log helper (a library the Doodle library uses, not served).
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
