/*
 * Plays one audio file in an IjkVideoView, with a seek bar, elapsed and total time labels, a
 * play/pause button and a disc that spins while audio plays. loadAudio (or onViewCreated for a
 * path stored before the view existed) resets and dims the controls and starts loading. The ijk
 * prepared listener then enables the controls, starts the once-a-second progress loop and starts
 * the disc. The completion, seek and toggle paths keep the shared flags completed and hidden in
 * step with the player. Starting, pausing and releasing the seek bar also send play-state and
 * play-progress commands through TcpUtil.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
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

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.util.TransUtil;
import com.zenreren.ijkvideoviewlib.IjkVideoView;
import com.zenreren.useraccount.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AudioFragment extends Fragment implements View.OnTouchListener {
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which nulls
     * the bound view fields, including ijkaudio.
     */
    Unbinder unbinder;

    @BindView(R.id.sb_audio)
    SeekBar sbAudio;
    @BindView(R.id.tv_audio_time_total)
    TextView tvAudioTimeTotal;
    @BindView(R.id.iv_audio_play)
    ImageView ivAudioPlay;
    @BindView(R.id.view_audio_touch)
    View viewAudioTouch;
    /**
     * 音频ijk播放器
     */
    @BindView(R.id.ijkaudio)
    IjkVideoView ijkaudio;
    @BindView(R.id.tv_audio_time_current)
    TextView tvAudioTimeCurrent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Kept so onViewCreated can load a path that loadAudio received before the view existed.
     */
    private String audioPath;
    private final int startPosition = 0;
    /**
     * Set by the completion listeners and by dragging to the very end; togglePlayback clears it
     * when playback starts again.
     */
    private boolean completed = false;
    /**
     * 记录当前页面是否隐藏
     */
    private boolean hidden = false;
    /**
     * 记录播放器是否就绪
     */
    private boolean prepared = false;
    private boolean paused = false;
    /**
     * 转盘
     */
    private ImageView discImage;
    /**
     * 转盘动画
     */
    private ObjectAnimator rotateAnimator;
    private ConstraintLayout controlLayout;

    /**
     * Message 0 is the progress tick; refreshProgress re-posts it every second. Completion, hiding
     * and both destroy callbacks remove it to stop the loop.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                refreshProgress();
            }
        }
    };
    /**
     * 准备播放任务
     */
    private MediaPlayer.OnPreparedListener mediaPreparedListener = new MediaPlayer.OnPreparedListener() {
        // Same UI steps as the ijk prepared listener, but playback is started through
        // togglePlayback instead of directly.
        @Override
        public void onPrepared(MediaPlayer mp) {
            //页面已隐藏时不再处理
            AppLog.e(hidden);
            // Keeps a prepare that finishes after the page was hidden from re-enabling controls or
            // starting playback.
            if (hidden) {
                return;
            }
            prepared = true;
            sbAudio.setEnabled(true);
            ivAudioPlay.setEnabled(true);
            ivAudioPlay.setAlpha(1f);
            sbAudio.setAlpha(1f);
            // The total comes from the MediaPlayer passed in, not from ijkaudio.
            tvAudioTimeTotal.setText(TransUtil.generateTime(mp.getDuration()));
            refreshProgress();
            togglePlayback();
        }
    };
    /**
     * 播放结束任务
     */
    private MediaPlayer.OnCompletionListener mediaCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            AppLog.d();
            // Leaves the current-time label at the full duration, and stops the tick so
            // refreshProgress cannot overwrite it.
            completed = true;
            tvAudioTimeCurrent.setText(TransUtil.generateTime(mp.getDuration()));
            progressHandler.removeMessages(0);
            rotateAnimator.pause();
            ivAudioPlay.setImageResource(R.drawable.ic_play);
        }
    };
    /**
     * ijk播放结束监听
     */
    private IMediaPlayer.OnCompletionListener ijkCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            completed = true;
            tvAudioTimeCurrent.setText(TransUtil.generateTime(iMediaPlayer.getDuration()));
            progressHandler.removeMessages(0);
            rotateAnimator.pause();
            ivAudioPlay.setImageResource(R.drawable.ic_play);
        }
    };
    /**
     * ijk 准备播放
     */
    private IMediaPlayer.OnPreparedListener ijkPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            //页面已隐藏时不再处理
            if (hidden) {
                return;
            }
            prepared = true;
            sbAudio.setEnabled(true);
            ivAudioPlay.setEnabled(true);
            ivAudioPlay.setAlpha(1f);
            sbAudio.setAlpha(1f);
            tvAudioTimeTotal.setText(TransUtil.generateTime(ijkaudio.getDuration()));
            refreshProgress();
            // This listener never calls start, since loadAudio and onViewCreated call start right
            // after setVideoPath; it only updates the UI and the remote play state.
            TcpUtil.getInstance().sendMessage("MP_SetPlayState|2|1");
            ivAudioPlay.setImageResource(R.drawable.ic_pause);
            rotateAnimator.start();
        }
    };
    /**
     * 播放进度信息监听
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // True only between start and stop of a user drag, so setProgress calls from
        // refreshProgress do not change progressMs.
        private boolean tracking = false;
        /**
         * 毫秒数
         */
        private long progressMs;
        /**
         * 进度
         */
        int progress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!tracking) {
                return;
            }
            // Progress is in thousandths of the duration; with a 180000 ms track, progress 250
            // gives 180000 * 250 / 1000 = 45000 ms.
            this.progress = progress;
            //毫秒数
            progressMs = (int) (ijkaudio.getDuration() * 1.0 * progress / 1000.0);
            AppLog.e(progress + " processpercent " + progressMs + " mduration " + ijkaudio.getDuration());
            tvAudioTimeCurrent.setText(TransUtil.generateTime(progressMs));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            // Only an exact match counts as the end, such as progress 1000 of 1000. The track then
            // rewinds to 0 and is paused instead of being seeked. If no change arrived during the
            // drag, progressMs still holds the previous drag's value.
            if (progressMs == ijkaudio.getDuration()) {
                completed = true;
                progressHandler.removeMessages(0);
                ijkaudio.pause();
                rotateAnimator.pause();
                ijkaudio.seekTo(0);
                ivAudioPlay.setImageResource(R.drawable.ic_play);
            } else {
                // The cast truncates to int milliseconds; the command sends the thousandths value,
                // not milliseconds.
                ijkaudio.seekTo((int) progressMs);
                //发送进度指令
                TcpUtil.getInstance().sendMessage("MP_SetPlayProgress|2|" + progress);
            }
        }
    };

    private void togglePlayback() {
        AppLog.d();
        // Pausing sends state 0 and starting sends state 1, so the remote side follows each
        // toggle.
        if (ijkaudio.isPlaying()) {
            ijkaudio.pause();
            rotateAnimator.pause();
            ivAudioPlay.setImageResource(R.drawable.ic_play);
            //发送暂停指令
            TcpUtil.getInstance().sendMessage("MP_SetPlayState|2|0");
        } else {
            ijkaudio.start();
            // Completion or hiding removed the tick message, so the loop has to be restarted here.
            if (completed) {
                completed = false;
            }
            // Clearing any pending tick before refreshProgress posts a new one keeps a single
            // loop, so repeated toggles do not stack up ticks.
            progressHandler.removeMessages(0);
            refreshProgress();
            ivAudioPlay.setImageResource(R.drawable.ic_pause);
            // A paused animator resumes at its current angle. Otherwise, on the first start or
            // after onHiddenChanged canceled it, it starts again from 0.
            if (rotateAnimator.isPaused()) {
                rotateAnimator.resume();
            } else {
                rotateAnimator.start();
            }
            //发送播放指令
            TcpUtil.getInstance().sendMessage("MP_SetPlayState|2|1");
        }
    }

    public AudioFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment AudioFragment.
     */
    public static AudioFragment newInstance() {
        Bundle args = new Bundle();
        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void pausePlayback() {
        // ijkaudio is null before binding and after unbind. This neither stops the tick, whose
        // calls return early while nothing plays, nor sends a remote command.
        if (ijkaudio != null) {
            rotateAnimator.pause();
            ijkaudio.pause();
            ivAudioPlay.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * 加载音频
     *
     * @param path 音频地址
     */
    public void loadAudio(final String path) {
        this.audioPath = path;
        prepared = false;
        AppLog.e(path);
        // Without a view only the path is stored, and onViewCreated loads it later.
        if (ijkaudio != null) {
            // The title is the text after the last '/': "dir/lesson1.mp3" gives "lesson1.mp3"; a
            // path with no '/' gives lastIndexOf -1, so the whole path is shown.
            tvTitle.setText(path.substring(path.lastIndexOf("/") + 1));
            tvAudioTimeCurrent.setText(TransUtil.generateTime(0));
            tvAudioTimeTotal.setText(TransUtil.generateTime(0));

            // Controls stay disabled and at 0.4 alpha until the prepared listener restores them.
            ivAudioPlay.setEnabled(false);
            sbAudio.setEnabled(false);
            ivAudioPlay.setAlpha(0.4f);
            sbAudio.setProgress(0);
            sbAudio.setAlpha(0.4f);

            ijkaudio.pause();

            ijkaudio.setVideoPath(TransUtil.encodeUrl(this.audioPath));
            ijkaudio.start();

            rotateAnimator.pause();
            discImage.clearAnimation();
            ivAudioPlay.setImageResource(R.drawable.ic_play);
            AnimationUtils.loadAnimation(getContext(), R.anim.icv_scale_fade_in);
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新进度条
     */
    public void refreshProgress() {
        // Posted before the playing check, so the loop keeps running while paused and picks up
        // again once playback resumes.
        progressHandler.sendEmptyMessageDelayed(0, 1000);
        //播放器不存在或未在播放时不刷新
        if (ijkaudio == null || !ijkaudio.isPlaying()) {
            return;
        }
        long position = ijkaudio.getCurrentPosition();
        long duration = ijkaudio.getDuration();
        // The check skips a position or duration of 0, which also keeps the division from dividing
        // by zero.
        if (position > 0 && duration > 0) {
            tvAudioTimeCurrent.setText(TransUtil.generateTime(position));
            tvAudioTimeTotal.setText(TransUtil.generateTime(duration));
            // Example: position 45000 ms of 180000 ms gives 45000 * 1000 / 180000 = 250, on the
            // same thousandths scale onProgressChanged reads.
            long perMille = position * 1000 / duration;
            sbAudio.setProgress((int) perMille);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        controlLayout = view.findViewById(R.id.control_layout);
        discImage = view.findViewById(R.id.disc_image);
        // These two are looked up before ButterKnife.bind because listeners are attached to them
        // here; bind later assigns the same views again.
        sbAudio = view.findViewById(R.id.sb_audio);
        ijkaudio = view.findViewById(R.id.ijkaudio);
        sbAudio.setOnSeekBarChangeListener(seekBarListener);
        ijkaudio.setOnPreparedListener(ijkPreparedListener);
        ijkaudio.setOnCompletionListener(ijkCompletionListener);
        ConstraintLayout.LayoutParams discLayoutParams = (ConstraintLayout.LayoutParams) discImage.getLayoutParams();
        // Pushes the disc below the status bar with a further 20 dp gap.
        discLayoutParams.topMargin = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(20f);
        // One full turn every 8000 ms at constant speed, repeated without end until paused or
        // canceled.
        rotateAnimator = ObjectAnimator.ofFloat(discImage, "rotation", 0f, 360f);
        rotateAnimator.setDuration(8000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        sbAudio.setEnabled(false);
        controlLayout.setVisibility(View.VISIBLE);
        // ivAudioPlay is assigned only by this binding, so its alpha can be set only after this
        // call.
        unbinder = ButterKnife.bind(this, view);
        ivAudioPlay.setAlpha(0.4f);
        sbAudio.setAlpha(0.4f);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.d();
        progressHandler.removeMessages(0);
        // The view may already be unbound here, which leaves ijkaudio null.
        if (ijkaudio != null) {
            ijkaudio.pause();
            ijkaudio.stopPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressHandler.removeMessages(0);
        ijkaudio.stopPlayback();
        rotateAnimator.cancel();
        // Must come last, since unbind nulls ijkaudio and the other bound views used above.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Read by the prepared listeners to ignore a prepare that finishes while the page is
        // hidden.
        this.hidden = hidden;
        AppLog.e(hidden);
        if (hidden) {
            pausePlayback();
            // Spins the disc back to 0 and cancels the animator, so the next start begins from 0.
            // Showing the page again restarts nothing, and the user must press play.
            discImage.animate().rotation(0f);
            rotateAnimator.cancel();
            progressHandler.removeMessages(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here sends no remote command, unlike togglePlayback.
        if (ijkaudio != null && ijkaudio.isPlaying()) {
            ijkaudio.pause();
            rotateAnimator.pause();
            ivAudioPlay.setImageResource(R.drawable.ic_play);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AppLog.d();
        motionEvent.getAction();
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }

    @OnClick({R.id.iv_audio_play})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Called through the click listener that AudioFragment_ViewBinding sets on the play
        // button.
        if (viewId == R.id.iv_audio_play) {
            togglePlayback();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.d();
        // audioPath is set by loadAudio; a fragment that the system restores has none, and its
        // host adds a new one.
        if (this.audioPath == null) {
            return;
        }
        // Same title rule as in loadAudio: the text after the last '/'.
        tvTitle.setText(this.audioPath.substring(this.audioPath.lastIndexOf("/") + 1));
        ijkaudio.setVideoPath(TransUtil.encodeUrl(this.audioPath));
        ijkaudio.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
