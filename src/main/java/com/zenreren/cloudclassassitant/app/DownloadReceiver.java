/*
 * Reacts to DownloadManager broadcasts. When a download finishes, it looks up the file's local URI
 * if the download succeeded and starts the package installer on it. When the download notification
 * is tapped, it opens the system downloads screen. On Android 7.0 and later the file is shared
 * through a FileProvider content URI with read permission granted, and earlier versions receive a
 * plain file URI.
 */
package com.zenreren.cloudclassassitant.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import logging.AppLog;

import java.io.File;

/**
 * 下载广播接收器
 *
 */
public class DownloadReceiver extends BroadcastReceiver {

    private static final String TAG = "DownloadReceiver";

    /**
     * 安装apk文件
     */
    private static void installApk(Context context, long downloadApkId) {
        // 获取下载管理器服务
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 根据下载任务id获取下载的文件
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadApkId);
        if (downloadFileUri != null) {
            Log.d("DownloadManager", downloadFileUri.toString());
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        } else {
            Log.e("DownloadManager", "download error");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a completed download, queryDownloadedApk returns a String, which selects the String
        // overload of installApk; a failed or unknown download yields null, and that overload
        // returns without acting.
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // 获取下载任务id
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // 如果文件下载成功，则进行安装
            installApk(context, queryDownloadedApk(context, downloadApkId));
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // 通知栏点击事件
            Intent manager = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // NEW_TASK is needed because a receiver's Context is not an Activity.
            manager.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(manager);
        }
    }

    public String queryDownloadedApk(Context context, long downloadApkId) {
        String result = null;
        // -1 is the default used when the broadcast carries no id, so no query is made and null is
        // returned.
        if (downloadApkId != -1) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadApkId);
            // Filtering on STATUS_SUCCESSFUL means failed or unfinished downloads match no row;
            // only the first row is read, and the cursor is closed whenever one was obtained.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = dManager.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
                cursor.close();
            }
        }
        return result;
    }

    public static void installApk(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        AppLog.e(path);
        File file = new File(path.replace("file://", ""));
        AppLog.e(file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.v(TAG, "7.0以上，正在安装apk...");
            // The authority must match a provider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(context, "com.zenreren.cloudclassassitant.fileprovider", file);
            //Granting Temporary Permissions to a URI
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            Log.v(TAG, "7.0以下，正在安装apk...");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
