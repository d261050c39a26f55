// Stand-in for PlayerBase 3.x (com.kk.taurus.playerbase.config.PlayerLibrary), not served here:
// init keeps the application context; no native player is loaded.
package com.kk.taurus.playerbase.config;

import android.content.Context;

/**
 * Library start-up.
 */
public class PlayerLibrary {

    private static Context appContext;

    private PlayerLibrary() {
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /**
     * The context given to init, or null before it ran.
     */
    public static synchronized Context getContext() {
        return appContext;
    }
}
