/*
 * Plays one video in a full-screen player view, with the address and title taken from the
 * launching intent. onCreate finds the view and then calls setupPlayer, which attaches the
 * receiver group and event handler and starts playback once. The lifecycle methods pause, resume,
 * restart or release the player. The shared suspended flag, set by the event handler and read in
 * onResume, keeps a resume from overriding an event-driven suspension.
 */
package com.zenreren.cloudclassassitant.ui;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kk.taurus.playerbase.entity.DataSource;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.util.TransUtil;
import com.zenreren.ijkplayer.play.IjkPlayerFactory;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;

public class PreviewVideoActivityV4 extends BaseActivity {
    private BaseVideoView videoView;
    private ReceiverGroup receiverGroup;

    /**
     * Guards setupPlayer so the data source is set and started at most once per activity instance.
     */
    private boolean sourceLoaded;
    /**
     * Set and cleared by event codes -66001 and -66003; while true, onResume leaves a paused
     * player alone.
     */
    private boolean suspended;

    /**
     * Puts the "url" and "title" extras that setupPlayer reads back through getIntent.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, PreviewVideoActivityV4.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onPlayerEvent(BaseVideoView videoView, int eventCode, Bundle extra) {
            // Calls the base handler first so its default handling of the event runs before the
            // codes below.
            super.onPlayerEvent(videoView, eventCode, extra);
            switch (eventCode) {
                case -66001:
                    suspended = true;
                    break;
                case -66003:
                    suspended = false;
                    break;
                case -111:
                    // Qualified with the outer class because the parameter of the same name
                    // shadows the field.
                    PreviewVideoActivityV4.this.videoView.stop();
                    break;
                case -100:
                    // Event code -100 closes the activity.
                    finish();
                    break;
            }
        }
    };

    private void setupPlayer() {
        receiverGroup = IjkPlayerFactory.getInstance().createReceiverGroup(getApplicationContext());
        videoView.setEventHandler(eventHandler);
        // The group values must be set before setReceiverGroup so the receivers see them when they
        // attach.
        receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        receiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        videoView.setReceiverGroup(receiverGroup);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        if (!sourceLoaded) {
            // The raw url is passed through TransUtil.transUrl before it becomes the data source.
            DataSource dataSource = new DataSource(TransUtil.transUrl(url));
            dataSource.setTitle(title);
            videoView.setDataSource(dataSource);
            videoView.start();
            sourceLoaded = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video_v4);
        // initView must run first, since setupPlayer dereferences videoView.
        initView();
        setupPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback stops before the listeners and handler are cleared, so no later player callback
        // reaches this finished activity.
        videoView.stopPlayback();
        videoView.setOnPlayerEventListener(null);
        videoView.setOnReceiverEventListener(null);
        videoView.setEventHandler(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In state 6 the player is left untouched; the same check guards onResume.
        if (videoView.getState() == 6) return;
        if (videoView.isInPlaybackState()) {
            videoView.pause();
        } else {
            // A player not in a playback state is stopped rather than paused, and onResume then
            // restarts it from 0.
            videoView.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView.getState() == 6) return;
        if (videoView.isInPlaybackState()) {
            if (!suspended)
                videoView.resume();
        } else {
            // Restarts from position 0, pairing with the stop in onPause.
            videoView.rePlay(0);
        }
    }

    private void initView() {
        videoView = findViewById(R.id.base_video_view);
    }
}
