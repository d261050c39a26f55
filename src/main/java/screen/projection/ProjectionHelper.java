/*
 * Obtains a MediaProjection for screen capture. The manager's capture Intent is emitted and
 * started through ActivityResultRequester. The returned ProjectionResult code and data are then
 * handed back to the same manager to build the projection. The request is only started once the
 * returned Observable is subscribed.
 */
package screen.projection;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.frank.screenprojection.permission.ActivityResultRequester;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class ProjectionHelper {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Observable<MediaProjection> requestPermission(FragmentActivity activity) {
        MediaProjectionManager mgmr = getProjectionManager(activity);
        if (mgmr == null) return Observable.just(null);

        // The filter drops a null capture intent, so the stream completes without emitting
        // anything.
        return Observable.just(createCaptureIntent(mgmr))
                .filter(intent -> checkIntent(intent))
                .flatMap(intent -> startPermissionRequest(activity, intent))
                .map(result -> createMediaProjection(mgmr, result));
    }

    /**
     * Returns null for a null manager so that the filter in requestPermission can drop it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Intent createCaptureIntent(MediaProjectionManager mgmr) {
        if (mgmr == null) return null;
        return mgmr.createScreenCaptureIntent();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static MediaProjectionManager getProjectionManager(Context context) {
        context = context.getApplicationContext();
        return (MediaProjectionManager) context
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    private static boolean checkIntent(Intent intent) throws Exception {
        return null != intent;
    }

    private static ObservableSource<ProjectionResult> startPermissionRequest(
            FragmentActivity fragmentActivity, Intent intent) throws Exception {
        return ActivityResultRequester.request(fragmentActivity, intent);
    }

    /**
     * Passes resultCode and data straight through, and the manager decides from them whether a
     * projection is granted.
     */
    private static MediaProjection createMediaProjection(
            MediaProjectionManager mgmr, ProjectionResult result) throws Exception {
        return mgmr.getMediaProjection(result.resultCode, result.data);
    }
}
