package appinit;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Sets up the shared utilities (SPUtils, ToastUtils …) once per process, before the first screen
 * reads them.
 */
public class AppInitializer {

    private static final AppInitializer instance = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        Utils.init((Application) context.getApplicationContext());
    }
}
