/*
 * Asks the user for the draw-over-other-apps permission through the system settings screen and
 * reports the resulting app-op mode. requestOverlayPermission emits the settings Intent for this
 * package and starts it through ActivityResultRequester. Once that emits a ProjectionResult, it
 * asks AppOpsManager about SYSTEM_ALERT_WINDOW and emits the mode integer.
 */
package screen.projection;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.frank.screenprojection.permission.ActivityResultRequester;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class OverlayPermissionHelper {

    public static Intent createOverlayPermissionIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    /**
     * Ignores the result code from the settings screen and asks AppOpsManager directly about this
     * uid and package. checkOpNoThrow returns a mode such as MODE_ALLOWED instead of throwing.
     */
    private static Integer checkOverlayOp(
            AppOpsManager mgmr,
            FragmentActivity activity,
            ProjectionResult result) throws Exception {
        return mgmr.checkOpNoThrow(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), activity.getPackageName());
    }

    public static Observable<Integer> requestOverlayPermission(FragmentActivity activity) {
        // Fetched once when the chain is built, then reused when the result arrives.
        AppOpsManager mgmr = getAppOpsManager(activity);
        return Observable.just(createOverlayPermissionIntent(activity))
                .filter(intent -> checkIntent(intent))
                .flatMap(intent -> startPermissionRequest(activity, intent))
                .map(result -> checkOverlayOp(mgmr, activity, result));
    }

    private static AppOpsManager getAppOpsManager(Context context) {
        return (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    }

    private static boolean checkIntent(Intent intent) throws Exception {
        return null != intent;
    }

    private static ObservableSource<ProjectionResult> startPermissionRequest(
            FragmentActivity fragmentActivity, Intent intent) throws Exception {
        return ActivityResultRequester.request(fragmentActivity, intent);
    }
}
