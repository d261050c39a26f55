package com.frank.videoedit.view;

import android.app.Activity;
import android.app.ProgressDialog;

/** The one progress dialog of the video editor. */
public class NormalProgressDialog {
    private static ProgressDialog dialog;

    public static void showLoading(Activity activity, String message, boolean cancelable) {
        stopLoading();
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void stopLoading() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its window went with its activity
            }
            dialog = null;
        }
    }
}
