/*
 * Playback control bar that drives an IjkVideoView: a play/pause button, a 0–1000 progress bar
 * with a time label, and a volume button that toggles an external vertical seek bar.
 * setMediaPlayer must be called before the bar is used, because it supplies the player, the volume
 * bar and the animated image that the click handlers dereference. The player's prepared callback
 * starts a Handler loop that reads the position once a second and feeds update(). update() stores
 * the duration that the seek listener later uses to turn bar progress back into milliseconds.
 * misStop records that playback has ended, so that the next drag restarts the polling loop.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import logging.AppLog;

import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.util.AudioMngHelper;
import com.zenreren.cloudclassassitant.util.TransUtil;
import com.zenreren.ijkvideoviewlib.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MedircontrolView extends FrameLayout implements View.OnClickListener {
    private IjkVideoView mIjkVideoView;
    private TextView tvTime;
    private SeekBar seekBar;
    private ImageView ivPlayChange;
    /**
     * True after completion or after a drag to the very end; cleared when a drag finishes or the
     * player reports prepared.
     */
    private boolean misStop = false;
    private static final int UPDATE_SEEK = 0;
    /**
     * Last nonzero duration passed to update(), in ms; the seek listener scales bar progress
     * against it, so it stays 0 until the first update.
     */
    private long mduration;
    private ConstraintLayout clPlay;
    private ImageView ivanima;
    private ImageView ivvolume;
    private AudioMngHelper maudioMngHelper;
    private VerticalSeekBar mVerticalSeekBar;

    /**
     * Polls while a player is attached. It refreshes progress only during playback but reposts
     * itself every 1000 ms regardless, so a paused player keeps the loop alive; stop() ends it by
     * nulling the player and removing pending messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mIjkVideoView != null) {
                if (mIjkVideoView.isPlaying()) {
                    update(mIjkVideoView.getCurrentPosition(), mIjkVideoView.getDuration());
                }
                mHandler.sendEmptyMessageDelayed(UPDATE_SEEK, 1000);
            }
        }
    };

    public MedircontrolView(Context context) {
        super(context);
        init(context);
    }

    public MedircontrolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MedircontrolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The inflated layout is added as the only child; the volume bar it toggles lives outside
        // this view and comes from setMediaPlayer.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mediacontrol, null);
        clPlay = (ConstraintLayout) view.findViewById(R.id.cl_play);
        ivPlayChange = (ImageView) view.findViewById(R.id.iv_play_change);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        ivvolume = (ImageView) view.findViewById(R.id.iv_volume);
        ivPlayChange.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        addView(view);
        ivvolume.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the volume bar first syncs it to the current volume on a 0–100 scale,
                // and that progress change then passes through volumeSeekbarListener.
                if (mVerticalSeekBar.getVisibility() == VISIBLE) {
                    mVerticalSeekBar.setVisibility(GONE);
                } else {
                    mVerticalSeekBar.setVisibility(VISIBLE);
                    mVerticalSeekBar.setProgress(maudioMngHelper.get100CurrentVolume());
                }
            }
        });

    }

    /**
     * Called on playback completion: stops polling, marks the player stopped and pins the bar to
     * full by passing the duration as both current and total (progress 1000).
     */
    public void callbackCompletion() {
        mHandler.removeMessages(UPDATE_SEEK);
        misStop = true;
        ivPlayChange.setImageResource(R.drawable.icon_blue_play);
        update(mIjkVideoView.getDuration(), mIjkVideoView.getDuration());
    }

    public void hide() {
        clPlay.setVisibility(View.GONE);
        mVerticalSeekBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        AppLog.d();
        // Pausing also clears the animation on the image given to setMediaPlayer; resuming
        // restarts the polling loop at once rather than a second later.
        if (mIjkVideoView.isPlaying()) {
            ivPlayChange.setImageResource(R.drawable.icon_blue_play);
            mIjkVideoView.pause();
            ivanima.clearAnimation();
        } else {
            mIjkVideoView.start();
            mHandler.sendEmptyMessage(UPDATE_SEEK);
            ivPlayChange.setImageResource(R.drawable.ic_blue_pause);
        }
    }

    /**
     * update(0, 0) returns at its zero guard, so only the bar is reset; the time label and
     * mduration keep their previous values.
     */
    public void resetSeekbar() {
        seekBar.setProgress(0);
        update(0, 0);
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Target position in ms from the last user drag; it is not reset between drags.
        private long seekPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            // Converts permille progress to ms, e.g. progress 250 with mduration 120000 gives
            // 30000.
            seekPosition = (int) (progress * mduration * 1.0 / 1000);
            AppLog.e(progress + " processpercent " + seekPosition
                    + " mduration " + mduration);
            tvTime.setText(TransUtil.generateTime(seekPosition) + "/" + TransUtil.generateTime(mduration));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Playback stays paused for the whole drag; onStopTrackingTouch then either resumes at
            // the target or rewinds.
            mIjkVideoView.pause();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AppLog.d();
            // After completion the polling loop was stopped, so any drag restarts it.
            if (misStop) {
                misStop = false;
                //开启更新进度
                mHandler.sendEmptyMessage(UPDATE_SEEK);
            }
            // Dragging to progress 1000 yields exactly mduration (1000 * mduration / 1000), which
            // rewinds to the start and leaves the player stopped instead of seeking to the end.
            if (seekPosition == mduration) {
                mHandler.removeMessages(UPDATE_SEEK);
                mIjkVideoView.seekTo(0);
                misStop = true;
                ivPlayChange.setImageResource(R.drawable.icon_blue_play);
            } else {
                mIjkVideoView.seekTo((int) seekPosition);
                mIjkVideoView.start();
                ivPlayChange.setImageResource(R.drawable.ic_blue_pause);
            }
        }
    };

    public void setMediaPlayer(IjkVideoView ijkVideoView, VerticalSeekBar verticalSeekBar, ImageView imgAnimal) {
        ivanima = imgAnimal;
        mIjkVideoView = ijkVideoView;
        // The prepared listener is what first starts the polling loop and sets the pause icon.
        mIjkVideoView.setOnPreparedListener(onPreparedListener);
        maudioMngHelper = new AudioMngHelper(this.getContext());
        // init volume seek
        // 音量控制,初始化定义
        mVerticalSeekBar = verticalSeekBar;
        mVerticalSeekBar.setOnSeekBarChangeListener(volumeSeekbarListener);
    }

    public void stop() {
        // With the player null, handleMessage no longer reposts; onClick and callbackCompletion
        // dereference the player, so they need setMediaPlayer again first.
        mHandler.removeMessages(UPDATE_SEEK);
        mIjkVideoView = null;
    }

    //这里传入的是ms
    public void update(long current, long duration) {
        // Either value being 0 skips the whole update, which avoids dividing by a zero duration
        // below.
        if (current == 0 || duration == 0) {
            return;
        }
        mduration = duration;
        tvTime.setText(TransUtil.generateTime(current) + "/" + TransUtil.generateTime(duration));
        //SeekBar的进度范围为0-1000
        long currentprogress = current * 1000 / duration;
        seekBar.setProgress((int) currentprogress);
    }

    private SeekBar.OnSeekBarChangeListener volumeSeekbarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            AppLog.e("progress " + progress);
            // Progress is handed on as a 0–100 volume; 0 switches the icon to the muted image.
            maudioMngHelper.setVoice100(progress);
            if (progress == 0) {
                ivvolume.setImageResource(R.drawable.voice_close);
            } else {
                ivvolume.setImageResource(R.drawable.ic_voice);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public void show() {
        clPlay.setVisibility(View.VISIBLE);
    }

    public boolean isshow() {
        return clPlay.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLog.d();
        return true;
    }

    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            misStop = false;
            mHandler.sendEmptyMessage(UPDATE_SEEK);
            ivPlayChange.setImageResource(R.drawable.ic_blue_pause);
        }
    };

    /**
     * Only true changes the icon; false leaves it as is, while changePlayIcon sets the play image.
     */
    public void setPlayButtonState(boolean state) {
        if (state) {
            ivPlayChange.setImageResource(R.drawable.ic_blue_pause);
        }
    }

    public void changePlayIcon() {
        ivPlayChange.setImageResource(R.drawable.icon_blue_play);
    }
}
