package com.zenreren.cloudclassassitant.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache: its internal cache folder and, while external storage is mounted, its external
 * one. The settings screen shows their size and empties them.
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    private static File[] cacheDirs(Context context) {
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return new File[]{context.getCacheDir(), mounted ? context.getExternalCacheDir() : null};
    }

    /** Bytes held in the cache folders. */
    public static long getTotalCacheSizeLong(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return size;
    }

    /** The cache size as the settings row shows it, e.g. "0 B", "1.2 MB". */
    public static String getTotalCacheSize(Context context) {
        return Formatter.formatFileSize(context, getTotalCacheSizeLong(context));
    }

    /** Deletes everything inside the cache folders; the folders stay. */
    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    FileUtils.deleteDir(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
