/*
 * Plays an audio file from a URL passed in the launching intent, with a spinning cover image, a
 * play/pause button and a seek bar. init decodes the URL, wires the listeners and starts the
 * IjkVideoView; onPrepared then enables the controls, starts the rotation and begins the
 * once-a-second progress loop that runs through progressHandler and updateProgress. The completed
 * flag is shared by the completion listener, the seek-bar listener and togglePlayback, so that
 * pressing play after the end restarts the progress loop that completion or a seek to the end had
 * stopped.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import logging.AppLog;

import com.blankj.utilcode.util.FileUtils;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.util.TransUtil;
import com.zenreren.ijkvideoviewlib.IjkVideoView;
import com.zenreren.useraccount.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PreviewMusicActivity extends BaseActivity {

    private TextView backButton;
    private TextView titleText;
    private IjkVideoView videoView;

    private ImageView coverImage;
    private ConstraintLayout controlPanel;

    private TextView currentTimeText;
    private SeekBar progressBar;
    private TextView durationText;
    private ImageView playButton;
    private String dataUrl;

    private boolean completed = false;
    private final int startPosition = 0;
    private ObjectAnimator rotateAnimator;

    /**
     * Only message 0 is acted on. Each one calls updateProgress, which posts the next, so together
     * they form a repeating one-second tick until message 0 is removed.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                updateProgress();
            }
        }
    };

    /**
     * Runs once the player has loaded the source. It lifts the disabled, 0.4-alpha state set in
     * init, shows the total length, starts the tick loop and the cover rotation, and shows the
     * pause icon because playback was already started in init.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {

            progressBar.setEnabled(true);
            playButton.setEnabled(true);
            playButton.setAlpha(1f);
            progressBar.setAlpha(1f);
            durationText.setText(TransUtil.generateTime(videoView.getDuration()));
            updateProgress();
            rotateAnimator.start();
            playButton.setImageResource(R.drawable.icon_preview_music_pause);
        }
    };

    /**
     * At the end of the track, shows the full duration as the elapsed time and stops the tick
     * loop. The completed flag tells togglePlayback to restart that loop on the next play.
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            completed = true;
            currentTimeText.setText(TransUtil.generateTime(iMediaPlayer.getDuration()));
            progressHandler.removeMessages(0);
            rotateAnimator.pause();

            playButton.setImageResource(R.drawable.icon_preview_music_play);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_music);

        initView();
        init();
    }

    private void init() {
        // The URL arrives encoded in the "data" extra. It is decoded here for display and logging,
        // then encoded again before it is handed to the player.
        String intentTitle = getIntent().getStringExtra("title");
        dataUrl = getIntent().getStringExtra("data");
        dataUrl = TransUtil.decodeUrl(dataUrl);
        if (!TextUtils.isEmpty(intentTitle)) {
            titleText.setText(intentTitle);
        } else {
            // With no "title" extra, the title is taken from FileUtils.getFileName applied to the
            // decoded URL.
            titleText.setText(FileUtils.getFileName(dataUrl));

        }
        controlPanel.setVisibility(View.VISIBLE);

        // One full turn of the cover every 8 seconds at constant speed, repeated until it is
        // paused or cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", 0f, 360f);
        rotateAnimator.setDuration(8000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());


        // Seeking is blocked and the controls are dimmed until onPrepared reports that the source
        // is ready.
        progressBar.setEnabled(false);
        playButton.setAlpha(.4f);
        progressBar.setAlpha(.4f);
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);

        videoView.setVideoPath(TransUtil.encodeUrl(dataUrl));
        // Preparation happens asynchronously; the prepared listener registered above takes over
        // when it finishes.
        videoView.start();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        AppLog.e(dataUrl);
    }

    private void initView() {
        videoView = findViewById(R.id.preview_music_videoview);
        currentTimeText = findViewById(R.id.tv_cur_time);
        progressBar = findViewById(R.id.seekbar);
        durationText = findViewById(R.id.tv_total_time);
        playButton = findViewById(R.id.iv_play);
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.tv_title);
        coverImage = findViewById(R.id.iv_cover);
        controlPanel = findViewById(R.id.cp_bottom);
    }

    /**
     * Pauses or resumes according to the player's current state, keeping the button icon and the
     * cover rotation in step.
     */
    private void togglePlayback() {

        AppLog.d();
        if (videoView.isPlaying()) {
            videoView.pause();
            rotateAnimator.pause();
            playButton.setImageResource(R.drawable.icon_preview_music_play);

        } else {
            videoView.start();
            // After completion, or after a drag to the end, the tick loop was stopped, so it is
            // restarted here.
            if (completed) {
                updateProgress();
                completed = false;
            }
            playButton.setImageResource(R.drawable.icon_preview_music_pause);
            // resume continues from the current angle after a pause; start covers an animator that
            // is not paused, such as one that was never started.
            if (rotateAnimator.isPaused()) {
                rotateAnimator.resume();
            } else {
                rotateAnimator.start();
            }
            // Sends this fixed message through the TcpUtil singleton each time playback is started
            // from the button.
            TcpUtil.getInstance().sendMessage("MP_SetPlayState|2|1");

        }
    }

    /**
     * Launches the player with only the "data" extra, so init falls back to the file name for the
     * title.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PreviewMusicActivity.class);
        intent.putExtra("data", url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, PreviewMusicActivity.class);
        intent.putExtra("data", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so updateProgress does not run against a destroyed activity.
        progressHandler.removeMessages(0);

        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
            rotateAnimator.cancel();
        }
    }



    /**
     * Posts the next tick before anything else, so the loop keeps running while playback is paused
     * and only removing message 0 ends it.
     */
    public void updateProgress() {

        progressHandler.sendEmptyMessageDelayed(0, 1000);
        if (videoView != null && !videoView.isPlaying()) {
            return;
        }

        // Progress is stored in thousandths of the duration: at 30000 ms of 120000 ms the bar is
        // set to 1000*30000/120000 = 250. Multiplying as a long before dividing keeps precision,
        // and the update is skipped while either value is still zero.
        long position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        if (position > 0 && duration > 0) {
            currentTimeText.setText(TransUtil.generateTime(position));
            durationText.setText(TransUtil.generateTime(duration));
            progressBar.setProgress((int) (1000L * position / duration));
        }
    }

    /**
     * Only changes made while the user drags are applied. The target time is shown live, and the
     * seek itself waits until the drag ends.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        private boolean tracking = false;

        int lastProgress = 0;
        private long progressValue;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (!tracking) return;
            lastProgress = progress;
            // Maps the bar value back to milliseconds: progress 500 with a 200000 ms duration
            // gives 100000 ms.
            progressValue = (int) (videoView.getDuration() * 1.0 * progress / 1000.0);

            AppLog.e(progress + " processpercent " + progressValue + " mduration " + videoView.getDuration());
            currentTimeText.setText(TransUtil.generateTime(progressValue));

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            // A drag to the very end (progress 1000 gives exactly the duration) is handled like
            // completion: playback pauses, rewinds to the start and shows the play icon instead of
            // seeking to the end.
            if (progressValue == videoView.getDuration()) {
                completed = true;
                progressHandler.removeMessages(0);
                videoView.pause();
                rotateAnimator.pause();
                videoView.seekTo(0);
                playButton.setImageResource(R.drawable.icon_preview_music_play);
            } else {
                videoView.seekTo((int) progressValue);
            }
        }
    };
}
