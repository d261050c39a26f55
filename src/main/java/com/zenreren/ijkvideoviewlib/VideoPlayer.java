package com.zenreren.ijkvideoviewlib;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * The player of a screen that holds an IjkVideoView with the id video_view: it plays an address,
 * hands the player's errors, infos and the end of the video to the screen, shows a status line
 * (app_video_status, if the screen has one) and, when the video is tapped, tells the screen
 * whether its control panel should show.
 */
public class VideoPlayer {

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnControlPanelVisibilityChangeListener {
        void onVisibilityChange(boolean isVisibility);
    }

    /** showStatus: the video can't be played. */
    public static final int STATUS_ERROR = -1;

    private final IjkVideoView videoView;
    private final boolean live;
    private final TextView statusView;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private Runnable completeListener;
    private OnControlPanelVisibilityChangeListener panelListener;
    private boolean panelShown = true;

    /**
     * @param live whether the addresses are live streams, which can't be sought
     */
    public VideoPlayer(Activity activity, boolean live) {
        this.live = live;
        videoView = activity.findViewById(R.id.video_view);
        statusView = activity.findViewById(R.id.app_video_status);
        videoView.setOnErrorListener((mp, what, extra) -> {
            showStatus(STATUS_ERROR);
            if (errorListener != null) {
                errorListener.onError(what, extra);
            }
            return true;
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (infoListener != null) {
                infoListener.onInfo(what, extra);
            }
            return true;
        });
        videoView.setOnCompletionListener(mp -> {
            if (completeListener != null) {
                completeListener.run();
            }
        });
        videoView.setOnClickListener(v -> {
            panelShown = !panelShown;
            if (panelListener != null) {
                panelListener.onVisibilityChange(panelShown);
            }
        });
    }

    public void play(String url) {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * @param showControlPanel whether the control panel shows while the seek runs
     */
    public void seekTo(int msec, boolean showControlPanel) {
        if (!live) {
            videoView.seekTo(msec);
        }
        if (showControlPanel && panelListener != null) {
            panelShown = true;
            panelListener.onVisibilityChange(true);
        }
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /** Shows the status line: STATUS_ERROR says the video can't be played. */
    public void showStatus(int status) {
        if (statusView != null && status == STATUS_ERROR) {
            statusView.setText("视频无法播放");
            statusView.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        videoView.stopPlayback();
    }

    public VideoPlayer setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public VideoPlayer setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        return this;
    }

    public VideoPlayer setOnCompleteListener(Runnable listener) {
        completeListener = listener;
        return this;
    }

    public VideoPlayer setOnControlPanelVisibilityChangeListener(OnControlPanelVisibilityChangeListener listener) {
        panelListener = listener;
        return this;
    }
}
