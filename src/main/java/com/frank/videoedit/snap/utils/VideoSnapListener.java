/*
 * Callbacks for frame extraction: expected total, each saved image with its position, all paths,
 * and failures.
 */
package com.frank.videoedit.snap.utils;

import java.util.List;

public interface VideoSnapListener {

    void start(int size);

    void progress(int size, int position, String path);

    void finish(List<String> paths);

    void error(String message);

}
