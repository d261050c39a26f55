package com.frank.videoedit.listener;

/**
 * 编辑功能的回调
 */
public interface VideoEditFunCallback {

    /**
     * 裁剪视频文件的回调
     */
    void cropPath( String path);

    /**
     * 在原视频上添加文字水印的回调
     */
    void addTxt(String path);

    /**
     * 任何错误都会走这里
     */
    void error(String msg);
}
