// Stand-in for JPush (cn.jpush.android.api.JPushInterface), the push SDK, which is not served
// here. Plain: the calls run and leave their state in the fields below; nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

/**
 * The push SDK's entry point.
 */
public class JPushInterface {

    /** The last value given to setDebugMode. */
    public static volatile boolean debugMode;
    /** True once init has run. */
    public static volatile boolean initialized;
    /** The alias set by setAlias, null before it and after deleteAlias. */
    public static volatile String alias;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
