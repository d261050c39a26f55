package com.frank.videoedit.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.frank.videoedit.bean.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes count evenly spaced frames between start and end (ms) of the video, scales each to the
 * thumbnail size, saves it as a JPEG in the folder and hands its VideoEditInfo to the handler
 * (message 0), frame by frame, until stopped.
 */
public class ExtractFrameWorkThread extends Thread {
    private final int width;
    private final int height;
    private final Handler handler;
    private final String videoPath;
    private final String outDir;
    private final long start;
    private final long end;
    private final int count;
    private volatile boolean stopped;

    public ExtractFrameWorkThread(int width, int height, Handler handler, String videoPath, String outDir,
                                  long start, long end, int count) {
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.start = start;
        this.end = end;
        this.count = count;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            long step = count <= 0 ? 0 : (end - start) / count;
            for (int i = 0; i < count && !stopped; i++) {
                try {
                long time = start + i * step;
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                Bitmap thumb = Bitmap.createScaledBitmap(frame, Math.max(width, 1), Math.max(height, 1), false);
                File file = new File(outDir, System.currentTimeMillis() + "_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                VideoEditInfo info = new VideoEditInfo();
                info.path = file.getAbsolutePath();
                info.time = time;
                if (!stopped) {
                    handler.sendMessage(Message.obtain(handler, 0, info));
                }
                } catch (IOException | RuntimeException ignored) {
                    // a frame that can't be read or saved leaves the strip shorter
                }
            }
        } catch (RuntimeException ignored) {
            // a video that can't be opened yields no thumbnails
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void stopExtract() {
        stopped = true;
    }
}
