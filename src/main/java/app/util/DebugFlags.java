/*
 * Exposes a static, process-wide debug flag that defaults to false.
 */
package app.util;

public class DebugFlags {
    private static boolean debugEnabled;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
