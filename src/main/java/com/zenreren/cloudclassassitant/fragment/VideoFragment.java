/*
 * Plays one video in a VideoController and sends the user's play, pause and seek actions to the
 * other end over TCP. The URL given to setVideoUrl starts playing once the view exists, and again
 * on each later call, and its last path segment becomes the title. A Handler polls progress every
 * 200 ms and pauses just before the end, and control visibility changes become EventBus messages
 * unless the fragment is hidden. Hiding or pausing the fragment pauses playback, and onDestroy
 * releases the player and stops the polling.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import logging.AppLog;

import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.ui.MaterialShowActivity;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.util.TransUtil;
import com.zenreren.ijkvideoviewlib.VideoController;
import com.zenreren.useraccount.R;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoFragment extends Fragment {


    /**
     * Read by the controls listener, so that a hidden fragment posts no seek-bar visibility
     * messages.
     */
    private boolean isHiddenState;//fragment是否隐藏了

    /**
     * Created in onViewCreated and released and nulled in onDestroy; it is null outside that span.
     */
    private VideoController player;
    private String videoUrl;


    @BindView(2131298173)
    TextView tvMaterialReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(2131298304)
    TextView tvScreenProjection;
    @BindView(2131296595)
    ConstraintLayout clAudioShowTitle;
    Unbinder unbinder;

    /**
     * The arguments are an empty Bundle; the URL arrives later through setVideoUrl.
     */
    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses pauseForced, and only when the player exists and is playing, so it does nothing before
     * the view is created or after onDestroy.
     */
    public void pausePlayback() {

        if (player != null) {
            if (player.isPlaying()) {
                player.pauseForced();
            }
        }


    }

    /**
     * Before onViewCreated this only stores the URL, and onViewCreated plays it. After that, the
     * title, playback and a fresh progress check start at once. Title example: videos/lesson.mp4
     * gives lesson.mp4, and a URL without a slash is used whole, because lastIndexOf returns -1.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        if (player != null) {
            tvTitle.setText(videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
            player.playUrl(TransUtil.transUrl(this.videoUrl));
            // Removing pending checks first keeps a single polling chain; without it, each call
            // would add another 200 ms loop.
            progressHandler.removeMessages(msgProgressCheck);
            progressHandler.sendEmptyMessageDelayed(msgProgressCheck, 1000);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131493124, container, false);
        // ButterKnife fills the @BindView fields from the inflated view, and the returned Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        // Stops the polling chain so the handler does not run against the released player.
        progressHandler.removeMessages(msgProgressCheck);
        AppLog.d();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when a fragment transaction hides or shows this fragment; the stored flag gates
        // the controls listener.
        this.isHiddenState = hidden;
        AppLog.e(hidden);
        if (hidden) {
            pausePlayback();
        } else {
            // When shown again, playback starts only if it is not already playing.
            if (player != null) {
                if (!player.isPlaying()) {
                    player.startPlayback();
                }
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.d();
        if (player.isPlaying()) {
            player.pauseForced();
        }
    }


    @OnClick({2131298173, 2131298374, 2131298304})
    public void onViewClicked(View view) {

        // Only the return view is acted on, and it closes MaterialShowActivity through AppManager.
        switch (view.getId()) {

            case 2131298173:
                //返回
                AppManager.getAppManager().finishActivity(MaterialShowActivity.class);

                break;

        }
    }

    /**
     * Message codes for progressHandler: msgProgressCheck drives the end-of-video check and
     * msgPause forces a pause.
     */
    private final int msgIdle = 0;
    private final int msgPause = 1;
    private final int msgProgressCheck = 2;
    /**
     * The Handler is built with no Looper argument, so it binds to the thread that creates the
     * fragment, and every message runs on that thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgPause:
                    player.pauseForced();
                    break;
                // First runs 1 s after start, then every 200 ms. For example, duration 60000 and
                // position 59600 leave remaining = 400, which is within 0..500, so it pauses. It reposts
                // even when not playing, so only removeMessages ends the chain.
                case msgProgressCheck:
                    if (player.isPlaying()) {
                        long remaining = player.getDuration() - player.getCurrentPosition();
                        //当视频剩余500毫秒时，暂停播放。
                        if (remaining >= 0 && remaining <= 500) {
                            AppLog.d();
                            player.pausePlayback();
                        }

                    }
                    progressHandler.sendEmptyMessageDelayed(msgProgressCheck, 200);
                    break;
                default:
                    break;
            }
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            AppLog.d();

        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller is built here because it needs the activity and the created view.
        // videoUrl must already be set, or the substring call below throws NullPointerException.
        player = new VideoController(getActivity());
        player.playUrl(TransUtil.transUrl(this.videoUrl));
        tvTitle.setText(videoUrl.substring(videoUrl.lastIndexOf("/") + 1));

        // Visibility changes become MSG_VIDEO_SEEK_VISIBLE or MSG_VIDEO_SEEK_HIDE events with no
        // payload, and are skipped while isHiddenState is true.
        player.setControlsListener(new VideoController.ControlsVisibilityListener() {
            @Override
            public void onControlsVisibilityChanged(boolean visible) {
                AppLog.d();
                if (isHiddenState) {
                    return;
                }

                if (visible) {
                    EventBus.getDefault().post(new MessageEvent("MSG_VIDEO_SEEK_VISIBLE", null));
                } else {
                    EventBus.getDefault().post(new MessageEvent("MSG_VIDEO_SEEK_HIDE", null));
                }
            }
        });

        // Play/pause and seek changes go out as pipe-separated TCP commands; for example, progress
        // 42 on play/pause sends MP_SetPlayState|1|42.
        player.setPlayStateListener(new VideoController.PlayStateListener() {
            @Override
            public void onPlayPauseChanged(int progress) {
                TcpUtil.getInstance().sendMessage("MP_SetPlayState|1|" + progress);
            }

            @Override
            public void onSeekChanged(int progress) {
                TcpUtil.getInstance().sendMessage("MP_SetPlayProgress|1|" + progress);
            }


        });

        // Removing pending checks first, as setVideoUrl does, keeps a single polling chain when
        // the view is recreated.
        progressHandler.removeMessages(msgProgressCheck);
        progressHandler.sendEmptyMessageDelayed(msgProgressCheck, 1000);
    }
}
