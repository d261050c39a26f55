// Stand-in for PlayerBase 3.x (com.kk.taurus.playerbase.widget.BaseVideoView), not served here: a
// video view over Android's VideoView that plays a DataSource's address and reports its player
// events (prepared, complete) to the listener; the states are PlayerBase's (0 idle, 2 prepared,
// 3 started, 4 paused, 5 stopped, 6 playback complete).
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

public class BaseVideoView extends FrameLayout {
    private final VideoView video;
    private DataSource dataSource;
    private int state;
    private OnPlayerEventListener playerListener;
    private OnVideoViewEventHandler eventHandler;
    private ReceiverGroup receiverGroup;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video.setOnPreparedListener(mp -> {
            if (state == 0) {
                state = 2;
            }
            event(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED);
        });
        video.setOnCompletionListener(mp -> {
            state = 6;
            event(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE);
        });
    }

    private void event(int code) {
        if (playerListener != null) {
            playerListener.onPlayerEvent(code, null);
        }
        if (eventHandler != null) {
            eventHandler.onPlayerEvent(this, code, null);
        }
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        state = 0;
        video.setVideoURI(Uri.parse(dataSource.getData()));
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        this.receiverGroup = receiverGroup;
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        playerListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
    }

    public void start() {
        video.start();
        state = 3;
    }

    public void pause() {
        video.pause();
        state = 4;
    }

    public void resume() {
        video.start();
        state = 3;
    }

    public void stop() {
        video.pause();
        video.seekTo(0);
        state = 5;
    }

    public void rePlay(int msc) {
        if (dataSource != null) {
            video.setVideoURI(Uri.parse(dataSource.getData()));
            video.seekTo(msc);
            start();
        }
    }

    public void stopPlayback() {
        video.stopPlayback();
        state = 0;
    }

    public int getState() {
        return state;
    }

    public boolean isInPlaybackState() {
        return state == 2 || state == 3 || state == 4 || state == 6;
    }
}
