/*
 * Pulls still frames from a video file with MediaMetadataRetriever and saves them as PNG files in
 * a LibVideoSnap folder under the external cache directory, reporting to a VideoSnapListener.
 * startByCount and startByInterval read the video duration on a background executor, then hand it
 * with a millisecond interval to startSnap. startSnap either saves one default frame or splits the
 * frame times into chunks, each run as its own executor task. Those tasks share a synchronized
 * path list and an atomic counter, and finish is sent when the counter reaches the total. Set the
 * listener before starting; stop clears it.
 */
package com.frank.videoedit.snap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.frank.videoedit.snap.thread.LibVideoExecutorsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoSnapUtils implements Serializable {

    /**
     * Also used as the key under which the executor manager hands out and closes this class's
     * executor.
     */
    private final String TAG = VideoSnapUtils.class.getSimpleName();
    /**
     * Folder name appended to the external cache directory to hold all saved frames.
     */
    private final String mRootPath = "LibVideoSnap";

    /**
     * Used as the chunk length for splitList, not as a thread count: 7 frame times give chunks of
     * 3, 3 and 1, so three tasks.
     */
    private final int THREAD_SIZE = 3;
    private Context mContext;
    private VideoSnapListener mListener;

    public VideoSnapUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * When the parent already exists, this creates the file or directory itself; when the parent
     * is missing, it recurses on the parent as a directory.
     */
    private void createFile(File file, boolean isFile) throws Exception {
        if (!file.exists()) {
            if (file.getParentFile().exists()) {
                if (isFile) {
                    file.createNewFile();
                } else {
                    file.mkdir();
                }
            } else {
                createFile(file.getParentFile(), false);
            }
        }
    }

    /**
     * Returns path + name, so path must end with a separator; startSnap builds it with a trailing
     * slash.
     */
    private String saveBitmap(Bitmap bitmap, String path, String name) throws Exception {
        Log.e(TAG, "保存图片");
        File directory = new File(path);
        if (!directory.exists()) {
            createFile(directory, false);
        }
        File file = new File(path + name);
        if (!file.exists()) {
            createFile(file, true);
        }
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so Android ignores the quality value of 90 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        out.flush();
        out.close();
        return path + name;
    }

    /**
     * videoDuration and videoSelectTime are in milliseconds; frame times passed to the retriever
     * are in microseconds. The listener is called from executor threads, not from the caller's
     * thread.
     */
    private void startSnap(String videoPath, long videoDuration, long videoSelectTime) throws Exception {
        String path = mContext.getExternalCacheDir().getPath() + "/" + mRootPath + "/";
        MediaMetadataRetriever mDataSource = new MediaMetadataRetriever();
        try {
            // A bad path or an unreadable file throws here; the retriever is released and the
            // exception goes up to the start method's catch, which reports it through error.
            mDataSource.setDataSource(videoPath);
        } catch (Exception e) {
            release(mDataSource);
            throw e;
        }
        Bitmap newBitmap;
        // filled from several worker threads
        List<String> paths = Collections.synchronizedList(new ArrayList<>());
        // Zero duration, zero interval, or an interval not shorter than the video all fall back to
        // a single frame, for example a 5000 ms video with a 5000 ms interval.
        if (videoDuration == 0 || videoSelectTime == 0 || videoSelectTime >= videoDuration) {
            //不按指定规则截取
            //只截取一张缩略图
            if (mListener != null) {
                mListener.start(1);
            }
            // With no time argument, the retriever picks its own representative frame.
            newBitmap = mDataSource.getFrameAtTime();
            mDataSource.release();
            //保存到本地
            String savePath = saveBitmap(newBitmap, path, System.currentTimeMillis() + ".png");
            if (!TextUtils.isEmpty(savePath)) {
                paths.add(savePath);
                if (mListener != null) {
                    mListener.progress(1, 1, savePath);
                    mListener.finish(paths);
                }
            } else {
                if (mListener != null) {
                    mListener.error("save error path is empty");
                }
            }
            if (!newBitmap.isRecycled()) {
                newBitmap.recycle();
            }
        } else {
            // This retriever was only needed to check that the source opens; each worker task
            // opens its own retriever instead.
            release(mDataSource);
            int count = 0;
            // The count rounds up so the tail is covered. With 10000 ms and 3000 ms, mod is 1000
            // and count is 4. With 9000 ms and 3000 ms, count is 3.
            long mod = (videoDuration % videoSelectTime);
            if (mod > 0) {
                count = (int) (videoDuration / videoSelectTime) + 1;
            } else {
                count = (int) (videoDuration / videoSelectTime);
            }
            if (mListener != null) {
                mListener.start(count);
            }
            List<Long> times = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Milliseconds times 1000 gives microseconds, so 10000 ms at 3000 ms gives 0,
                // 3000000, 6000000 and 9000000.
                times.add(videoSelectTime * 1000 * i);
            }
            //循环截取
            long startTime = System.currentTimeMillis();
            AtomicInteger countSize = new AtomicInteger(0);
            final int totalCount = count;
            for (List<Long> timesList : splitList(times, THREAD_SIZE)) {
                LibVideoExecutorsManager.getInstance()
                        .getCacheExecutors(TAG)
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < timesList.size(); i++) {
                                    MediaMetadataRetriever mDataSource = new MediaMetadataRetriever();
                                    try {
                                        mDataSource.setDataSource(videoPath);
                                        // OPTION_CLOSEST_SYNC takes the nearest key frame, so the
                                        // saved image can come from slightly before or after the
                                        // requested time.
                                        Bitmap mFrameAtTime = mDataSource.getFrameAtTime(timesList.get(i), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                        // The current time is prefixed to the frame time so that
                                        // repeated runs into the same folder don't overwrite
                                        // earlier files.
                                        String savePath = saveBitmap(mFrameAtTime, path, System.currentTimeMillis() + String.valueOf(timesList.get(i)) + ".png");
                                        if (!mFrameAtTime.isRecycled()) {
                                            mFrameAtTime.recycle();
                                        }
                                        if (!TextUtils.isEmpty(savePath)) {
                                            paths.add(savePath);
                                            // The field is copied once because stop() can set it
                                            // to null from another thread between the check and
                                            // the call.
                                            VideoSnapListener listener = mListener;
                                            if (listener != null) {
                                                if (timesList.get(i) == 0) {
                                                    listener.progress(totalCount, 1, savePath);
                                                } else {
                                                    // This turns the time back into a 1-based position:
                                                    // 6000000 / 1000 / 3000 + 1 gives 3. The result can
                                                    // arrive out of order across tasks.
                                                    listener.progress(totalCount, (int) (timesList.get(i) / 1000 / videoSelectTime) + 1, savePath);
                                                }
                                                // Only the task whose increment reaches totalCount
                                                // sends finish, so it fires once, with whatever
                                                // paths have been gathered by then.
                                                if (countSize.incrementAndGet() == totalCount) {
                                                    listener.finish(paths);
                                                    Log.i("snapVideo", "finish time: " + (System.currentTimeMillis() - startTime));
                                                }
                                            }
                                        } else {
                                            throw new Exception("save pic error,path is save failed");
                                        }
                                    } catch (Exception e) {
                                        //用完后要释放
                                        release(mDataSource);
                                        VideoSnapListener listener = mListener;
                                        if (listener != null) {
                                            listener.error("save error path is empty");
                                            // This frame and the rest of this chunk are counted as
                                            // done. For a chunk of 3 failing at i = 1, it adds 2,
                                            // so finish can still fire when the other tasks
                                            // complete.
                                            if (countSize.addAndGet(timesList.size() - i) == totalCount) {
                                                listener.finish(paths);
                                                Log.i("snapVideo", "finish time: " + (System.currentTimeMillis() - startTime));
                                            }
                                        }
                                        // The rest of this chunk is skipped because those frames
                                        // were already counted above.
                                        break;
                                    }
                                    //用完后要释放
                                    release(mDataSource);
                                }
                            }
                        });
            }
        }
    }


    /**
     * With size ≤ len, the input list itself is returned as the only chunk. Otherwise there are
     * ceil(size/len) subList views backed by the input. For example, 4 items with len 3 give views
     * [0,3) and [3,4).
     */
    public <T> List<List<T>> splitList(List<T> list, int len) {
        if (list.size() <= len) {
            List<List<T>> listList = new ArrayList<>(1);
            listList.add(list);
            return listList;
        }

        int size = list.size();
        int count = (size + len - 1) / len;

        List<List<T>> result = new ArrayList<List<T>>(count);

        for (int i = 0; i < count; i++) {
            List<T> subList = list.subList(i * len, ((i + 1) * len > size ? size : len * (i + 1)));
            result.add(subList);
        }

        return result;
    }

    /**
     * 停止截取
     */
    public void stop() {
        // The listener is cleared first, so tasks still running send no more callbacks once they
        // read the field.
        removeSnapListener();
        // Asks the executor manager to close the executor kept under this class's tag.
        LibVideoExecutorsManager.getInstance().closeCacheExecutors(TAG);
    }

    private void removeSnapListener() {
        mListener = null;
    }

    /**
     * Returns this so the call can be chained before startByCount or startByInterval.
     */
    public VideoSnapUtils setOnSnapListener(VideoSnapListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * @param path  视频路径
     * @param count 截取个数
     */
    public void startByCount(String path, int count) {
        LibVideoExecutorsManager.getInstance()
                .getCacheExecutors(TAG)
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MediaMetadataRetriever mDataSource = new MediaMetadataRetriever();
                            long duration;
                            try {
                                mDataSource.setDataSource(path);
                                String videoDurationText = mDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // A missing duration makes parseLong throw, and the outer catch
                                // reports it through error.
                                duration = Long.parseLong(videoDurationText);
                            } finally {
                                release(mDataSource);
                            }
                            // A count of zero throws ArithmeticException, which is reported
                            // through error. A count above the duration gives an interval of 0,
                            // which startSnap treats as a single frame.
                            long interval = duration / count;
                            startSnap(path, duration, interval);
                        } catch (Exception e) {
                            if (mListener != null) {
                                mListener.error(e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * @param path     视频路径
     * @param interval 间隔时间  ms
     */
    public void startByInterval(String path, long interval) {
        LibVideoExecutorsManager.getInstance()
                .getCacheExecutors(TAG)
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MediaMetadataRetriever mDataSource = new MediaMetadataRetriever();
                            long duration;
                            try {
                                mDataSource.setDataSource(path);
                                String videoDurationText = mDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                duration = Long.parseLong(videoDurationText);
                            } finally {
                                release(mDataSource);
                            }
                            // The interval is in milliseconds; an interval of 0 or longer than the
                            // video yields one frame.
                            startSnap(path, duration, interval);
                        } catch (Exception e) {
                            if (mListener != null) {
                                mListener.error(e.getMessage());
                            }
                        }
                    }
                });
    }

    /** MediaMetadataRetriever.release() throws IOException since API 29; a failed release is dropped. */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (java.io.IOException ignored) {
        }
    }
}
