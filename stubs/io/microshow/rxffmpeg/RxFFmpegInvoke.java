// Stand-in for RxFFmpeg (io.microshow.rxffmpeg, a native FFmpeg build, not served): runs the
// FFmpeg command lines the video editor builds with Android's own media classes, one at a time on
// a worker thread, and reports progress, the end, a cancel (exit) or an error on the main thread.
// What it does per command: "-ss S -t D -i IN ... OUT" copies the samples of IN from S for D
// (all tracks, or none of audio with -an) into the MP4 OUT through MediaExtractor and MediaMuxer;
// without -ss/-t it copies the whole input (so compressing does not re-encode and an overlay's
// picture is not drawn: the first input is copied as it is); an image2 output "DIR/%d.jpg" gets
// one JPEG every 1/r seconds through MediaMetadataRetriever. getMediaInfo reads the duration,
// size and bit rate with MediaMetadataRetriever.
package io.microshow.rxffmpeg;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RxFFmpegInvoke {
    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rxffmpeg");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Future<?> running;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Cancels the command that runs; its listener hears onCancel. */
    public void exit() {
        cancelled = true;
        if (running != null) {
            running.cancel(false);
        }
    }

    public void runCommandAsync(String[] command, IFFmpegListener listener) {
        cancelled = false;
        running = worker.submit(() -> {
            try {
                run(command, listener);
                post(() -> {
                    if (cancelled) {
                        listener.onCancel();
                    } else {
                        listener.onFinish();
                    }
                });
            } catch (Exception e) {
                post(() -> listener.onError(e.getMessage() == null ? e.toString() : e.getMessage()));
            }
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }

    /** "key=value;" of the file: duration (µs), size, bit rate and the video's size. */
    public String getMediaInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            StringBuilder info = new StringBuilder();
            info.append("duration=").append(ms == null ? 0 : Long.parseLong(ms) * 1000).append(';');
            info.append("size=").append(new File(path).length()).append(';');
            append(info, "bit_rate", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            append(info, "videostream_width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            append(info, "videostream_height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return info.substring(0, info.length() - 1);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static void append(StringBuilder info, String key, String value) {
        if (value != null) {
            info.append(key).append('=').append(value).append(';');
        }
    }

    private void run(String[] args, IFFmpegListener listener) throws IOException {
        List<String> inputs = new ArrayList<>();
        long start = 0;
        long duration = -1;
        boolean noAudio = false;
        double rate = 1;
        for (int i = 0; i < args.length - 1; i++) {
            switch (args[i]) {
                case "-i":
                    inputs.add(args[++i]);
                    break;
                case "-ss":
                    start = micros(args[++i]);
                    break;
                case "-t":
                    duration = micros(args[++i]);
                    break;
                case "-r":
                    rate = Double.parseDouble(args[++i]);
                    break;
                case "-an":
                    noAudio = true;
                    break;
                default:
                    break;
            }
        }
        if (inputs.isEmpty()) {
            throw new IOException("no input");
        }
        String out = args[args.length - 1];
        if (out.contains("%d")) {
            frames(inputs.get(0), out, rate, listener);
        } else {
            remux(inputs.get(0), out, start, duration, noAudio, listener);
        }
    }

    /** "HH:mm:ss[.f]" or seconds, in microseconds. */
    private static long micros(String time) {
        double seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return (long) (seconds * 1_000_000);
    }

    private void remux(String in, String out, long start, long duration, boolean noAudio, IFFmpegListener listener)
            throws IOException {
        File outFile = new File(out);
        if (outFile.getParentFile() != null) {
            outFile.getParentFile().mkdirs();
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(in);
            muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] map = new int[extractor.getTrackCount()];
            int maxSize = 1 << 16;
            for (int t = 0; t < map.length; t++) {
                MediaFormat format = extractor.getTrackFormat(t);
                String mime = format.getString(MediaFormat.KEY_MIME);
                map[t] = -1;
                if (noAudio && mime != null && mime.startsWith("audio/")) {
                    continue;
                }
                extractor.selectTrack(t);
                map[t] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            if (start > 0) {
                extractor.seekTo(start, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            long end = duration < 0 ? Long.MAX_VALUE : start + duration;
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            android.media.MediaCodec.BufferInfo info = new android.media.MediaCodec.BufferInfo();
            int lastProgress = -1;
            while (!cancelled) {
                int track = extractor.getSampleTrackIndex();
                long time = extractor.getSampleTime();
                if (track < 0 || time > end) {
                    break;
                }
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                if (map[track] >= 0) {
                    info.set(0, size, Math.max(0, time - start), extractor.getSampleFlags());
                    muxer.writeSampleData(map[track], buffer, info);
                }
                if (duration > 0) {
                    int progress = (int) Math.min(100, 100 * Math.max(0, time - start) / duration);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long at = time - start;
                        post(() -> listener.onProgress(progress, at));
                    }
                }
                if (!extractor.advance()) {
                    break;
                }
            }
            post(() -> listener.onProgress(100, duration));
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.stop();
                } catch (IllegalStateException ignored) {
                    // nothing was written
                }
                muxer.release();
            }
        }
    }

    private void frames(String in, String pattern, double rate, IFFmpegListener listener) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(in);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long length = ms == null ? 0 : Long.parseLong(ms) * 1000;
            long step = (long) (1_000_000 / rate);
            int n = 1;
            for (long t = 0; t <= length && !cancelled; t += step, n++) {
                Bitmap frame = retriever.getFrameAtTime(t, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                File file = new File(String.format(Locale.ROOT, pattern, n));
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                final int progress = length == 0 ? 100 : (int) (100 * t / length);
                final long at = t;
                post(() -> listener.onProgress(progress, at));
            }
        } finally {
            retriever.release();
        }
    }
}
