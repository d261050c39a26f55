package com.frank.videoedit.bean;

/**
 * What FFmpeg reports of a media file, bound by Gson from its "key=value;" info: its duration in
 * microseconds, size and bit rate, and the video's codec, width, height and frame rate.
 */
public class FFmpegVideoInfo {
    public String duration;
    public String videostream_codecname;
    public String videostream_width;
    public String videostream_height;
    public String videostream_avgframerate;
    public String bit_rate;
    public String size;
}
