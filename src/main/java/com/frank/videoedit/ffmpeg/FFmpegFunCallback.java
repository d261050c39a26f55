/*
 * Receives the outcome of an ffmpeg job: output path, error log or cancellation.
 */
package com.frank.videoedit.ffmpeg;

public interface FFmpegFunCallback {



    void success(String filePath);

    void failed(String log);

    void cancel();

}
