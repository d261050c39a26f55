/*
 * Concrete trim screen that starts itself for a result with the input video path under
 * PARAMS_CROP_ORG_PATH and request code TRIM_VIDEO_REQ. Its overrides only pass through to
 * TrimVideoActivity.
 */
package com.frank.videoedit.ui;

import android.app.Activity;
import android.content.Intent;

public class TrimVideoImplActivity extends TrimVideoActivity {
    public static void launch(Activity activity, String inputPath) {
        Intent intent = new Intent(activity, TrimVideoImplActivity.class);
        intent.putExtra(PARAMS_CROP_ORG_PATH, inputPath);
        // The caller receives the outcome in onActivityResult under TRIM_VIDEO_REQ.
        activity.startActivityForResult(intent, TRIM_VIDEO_REQ);
    }

    @Override
    protected void cropFinish(String videoPath) {
        super.cropFinish(videoPath);
    }

    @Override
    protected void editFailed(String message) {
        super.editFailed(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
