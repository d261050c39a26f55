// Stand-in for JCore (cn.jiguang.api.utils.JCollectionAuth), part of the push SDK, which is not
// served here. Plain: it keeps the last value given; nothing is collected.
package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Whether the push SDK may collect device data.
 */
public class JCollectionAuth {

    /** The last value given to setAuth. */
    public static volatile boolean auth;

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
