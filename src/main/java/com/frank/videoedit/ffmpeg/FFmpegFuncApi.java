/*
 * Contract for the ffmpeg job layer: setup and teardown, compress, crop and overlay jobs that
 * report through FFmpegFunCallback, and a media-info query that returns its result directly.
 */
package com.frank.videoedit.ffmpeg;

import android.content.Context;

import com.frank.videoedit.bean.FFmpegVideoInfo;

import java.io.Serializable;

public interface FFmpegFuncApi extends Serializable {
    void init(Context context);

    void release();

    void compress(String originVideoPath, String outPath, FFmpegFunCallback listener);

    void crop(String originVideoPath, String begin, String end, String outPath, FFmpegFunCallback listener);

    /**
     * FFmpegFunc uses the second argument as the path of an overlay image.
     */
    void addTxt(String path, String text, String outPath, FFmpegFunCallback listener);

    FFmpegVideoInfo getMediaInfo(String filePath);

}
