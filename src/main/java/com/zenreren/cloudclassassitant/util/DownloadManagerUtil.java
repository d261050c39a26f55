/*
 * Wraps the system DownloadManager. download queues an APK download that is limited to Wi-Fi,
 * shown in a notification that stays after completion and saved under the app's external Downloads
 * directory. fileName serves as both the file name and the title. It returns the download id,
 * which clearCurrentTask takes to remove that task.
 */
package com.zenreren.cloudclassassitant.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class DownloadManagerUtil {
    private Context mContext;
    public DownloadManagerUtil(Context context) {
        mContext = context;
    }

    public void clearCurrentTask(long currentDownloadId) {
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // An IllegalArgumentException from remove is printed and swallowed, so that case does
            // not reach the caller.
            dm.remove(currentDownloadId);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public long download(String url,String fileName,String description) {
        Uri resource = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS,fileName);
        request.setTitle(fileName);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");

        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        return dm.enqueue(request);
    }


}
