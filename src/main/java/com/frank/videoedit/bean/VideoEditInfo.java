package com.frank.videoedit.bean;

import java.io.Serializable;

/** One thumbnail of the trim strip: the saved frame's path and its time in the video (ms). */
public class VideoEditInfo implements Serializable {
    public String path;
    public long time;
}
