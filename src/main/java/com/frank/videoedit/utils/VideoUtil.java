package com.frank.videoedit.utils;

import android.content.Context;

import java.io.File;

/** Where the trim screen keeps its thumbnails and trimmed videos (the app's own files). */
public class VideoUtil {
    public static String getSaveEditThumbnailDir(Context context) {
        File dir = new File(context.getExternalCacheDir(), "small_video/thumbnails");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getTrimmedVideoDir(Context context, String dirName) {
        File dir = new File(context.getExternalCacheDir(), dirName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A new file name for a trimmed video: dir under the cache, prefix plus the time. */
    public static String getTrimmedVideoPath(Context context, String dirName, String fileNamePrefix) {
        return new File(getTrimmedVideoDir(context, dirName), fileNamePrefix + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /** Deletes a file or a folder with what it holds. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
