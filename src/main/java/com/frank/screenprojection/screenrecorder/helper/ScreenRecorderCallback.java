/*
 * Callback contract for screen-recorder events: start, messages, errors and pause.
 */
package com.frank.screenprojection.screenrecorder.helper;

public interface ScreenRecorderCallback {
    void onStart();

    void onMessage(String info);

    void error(String errorMsg);

    void pause();
}
