/*
 * Binds an IjkVideoView in the host activity's layout to its on-screen controls, touch gestures,
 * screen orientation and an optional subtitle list. The constructor looks up views by ID and
 * registers the player, seek bar, touch and orientation listeners. A main-looper Handler runs
 * timed work by message code: a one-second progress tick, control auto-hide, deferred gesture
 * seeks, live retry, and a 20 ms position poll that drives subtitle display and the clip bounds
 * used in dubbing mode. Player callbacks move playStatus through setPlayerStatus, which sets the
 * overlays and player volume for each state. The host forwards its lifecycle and configuration
 * changes, and calls release last, because release nulls the view, handler and activity that every
 * other method uses.
 */
package com.zenreren.ijkvideoviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import subtitle.Subtitle;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * Only main-thread use is supported, because every view update and every Handler message runs on
 * the main looper.
 */
public class VideoController {
    private View blackView;
    private ViewHelper viewHelper;
    private IjkVideoView videoView;
    private SeekBar seekBar;
    /**
     * Set true in onPrepared. Until then, gestures are ignored, the bottom bar stays hidden and
     * the start button loads the URL instead of resuming.
     */
    private boolean prepared;
    /**
     * When true, errors schedule a retry, gesture and handler seeks are skipped, showControls
     * leaves the control row alone and onHostResume seeks to 0.
     */
    private boolean isLive;
    private PlayStateListener playStateListener;
    private SeekBar fillSeekBar;
    /**
     * Set by updateFullscreenLayout; chooses which of the two seek bars setControlsVisible shows.
     */
    private boolean fullscreenMode;
    /**
     * True while a finger is on a seek bar, so updateProgress returns early and the progress tick
     * does not reschedule itself.
     */
    private boolean seeking;
    /**
     * Message codes handled beside 1–6 in the handler; each one must be distinct from the others
     * in that switch.
     */
    private final int seekMessage = 100;
    private final int pauseMessage = 101;
    private final int recordMessage = 102;
    /**
     * Status codes held in playStatus: -1 error, 0 idle, 1 loading, 2 playing, 3 paused, 4
     * completed.
     */
    private int statusError;
    private int statusIdle;
    private int statusLoading;
    private int statusPlaying;
    private int statusPaused;
    private int statusCompleted;
    /**
     * Current status code; togglePlayback, onHostPause and onHostResume branch on it.
     */
    private int playStatus;
    private final AudioManager audioManager;
    /**
     * Highest index of the music stream, read once in the constructor and used to scale gesture
     * volume.
     */
    private final int maxVolume;
    /**
     * Auto-hide delay in milliseconds passed to showControls after taps and seeks.
     */
    private int controlsHideDelay;
    private boolean controlsVisible;
    private boolean muted;
    private boolean fullScreenOnly;

    /**
     * Clip mode: when set, playback is limited to subtitles.get(subtitleIndex), so the list must
     * hold that index or the polling and status code throws.
     */
    private boolean dubbing;
    private List<Subtitle> subtitles;
    private int subtitleIndex;
    private boolean recording;
    /**
     * Set by recordMessage; once true, updateProgress and onPlayPosition stop applying clip
     * bounds.
     */
    private boolean recordingInterrupted;
    private boolean recordPlaying;
    private boolean recordingStarted;
    private boolean totalRecording;
    private boolean hasError;
    private boolean seekEnabled;
    private boolean recordPreview;
    private boolean totalPlayRecord;

    /**
     * One listener shared by every control button; it dispatches on the clicked view's ID.
     */
    private final View.OnClickListener fullscreenClick;
    /**
     * Enabled on each configuration change and disabled again once the device's physical
     * orientation matches the layout.
     */
    private OrientationEventListener orientationListener;
    private boolean portrait;
    /**
     * -1 means no brightness gesture is active; the first scroll step records the window's value
     * here.
     */
    private float brightnessStart;
    /**
     * -1 means no volume gesture is active; the first scroll step records the stream volume here.
     */
    private int volumeStart;
    /**
     * Target in milliseconds of a pending horizontal-drag seek, or -1 when none is pending.
     */
    private long seekTarget;
    private String videoUrl;
    private Bitmap firstFrame;
    private Activity activity;
    private MediaMetadataRetriever metadataRetriever;
    /**
     * Delay in milliseconds before a live-stream error retries through message 5; 0 or below turns
     * the retry off.
     */
    private long errorRetryDelay;
    /**
     * Screen width squared over screen height, used as the video box height in portrait. Example:
     * 1080 × 1080 / 1920 = 607 px, which is 9:16 of the width.
     */
    private final int maxSlideDistance;
    private FullscreenListener fullscreenListener;
    /**
     * Lets the first loading status pass without showing the spinner.
     */
    private boolean initialLoad;
    private ErrorCallback errorCallback;
    private Runnable showStartPlayTask;
    private InfoCallback infoCallback;
    private ControlsVisibilityListener controlsListener;
    private long pauseTimeMillis;
    /**
     * Position saved by onHostPause for onHostResume to seek back to.
     */
    private int savedPosition;
    private int screenWidth;
    private int savedVolume;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private Handler handler;
    /**
     * Makes the first playing status in dubbing mode seek to the clip start once.
     */
    private boolean firstSeekPending = true;
    /**
     * When set, the fullscreen and voice buttons are hidden, gesture seeking is blocked and the
     * finish button follows the dubbing rules.
     */
    private boolean inDub;
    /**
     * Guards the preview and recording mute branches in onPlayPosition so that setVolume(0, 0) is
     * issued once rather than on every 20 ms poll.
     */
    private boolean volumeUnmuted = true;
    /**
     * Index of the subtitle last shown by updateSubtitle; -1 after completion.
     */
    private int currentSubtitleIndex = -1;
    private boolean resumeFlag = false;
    /**
     * True only when the native player libraries loaded; playUrl and the Wi-Fi dialog do nothing
     * without it.
     */
    private boolean libraryLoaded;
    /**
     * Duration cached by updateProgress; the seek bar listener converts per-mille progress to
     * milliseconds with it.
     */
    private long duration;
    private final int firstFrameMessage = 1101;

    /**
     * Lets the host replace the default orientation toggle when the fullscreen button is pressed.
     */
    public interface FullscreenListener {
        void onFullscreenClick();
    }

    /**
     * onPlayPauseChanged receives 1 on start and 0 on pause; onSeekChanged receives the final
     * 0–1000 seek bar progress.
     */
    public interface PlayStateListener {
        void onPlayPauseChanged(int isPlay);

        void onSeekChanged(int progress);
    }

    public interface ErrorCallback {
        void onError(int what, int extra);
    }

    public interface InfoCallback {
        void onInfo(int what, int extra);
    }

    public interface ControlsVisibilityListener {
        void onControlsVisibilityChanged(boolean isVisible);
    }

    /**
     * Requires the activity's content view to be set, because every control and the video view are
     * found by ID and used at once.
     */
    public VideoController(Activity activity) {
        statusError = -1;
        statusIdle = 0;
        statusLoading = 1;
        statusPlaying = 2;
        statusPaused = 3;
        statusCompleted = 4;
        playStatus = 0;
        isLive = false;
        controlsHideDelay = 3000;
        muted = false;
        dubbing = false;
        subtitleIndex = 0;
        recording = false;
        recordingInterrupted = false;
        recordPlaying = false;
        recordingStarted = false;
        totalRecording = false;
        recordPreview = false;
        totalPlayRecord = false;
        fullscreenClick = new View.OnClickListener() {
            public void onClick(View view) {
                // A host FullscreenListener takes over the button; without one, the screen
                // orientation is flipped.
                if (view.getId() == R.id.app_video_fullscreen) {
                    if (VideoController.this.fullscreenListener != null) {
                        VideoController.this.fullscreenListener.onFullscreenClick();
                    } else {
                        VideoController.this.toggleOrientation();
                    }
                } else if (view.getId() == R.id.app_video_play) {
                    VideoController.this.togglePlayback();
                    VideoController.this.recordPlaying = false;
                    VideoController.this.showControls(VideoController.this.controlsHideDelay);
                } else if (view.getId() == R.id.app_video_replay_icon) {
                    VideoController.this.videoView.seekTo(0);
                    VideoController.this.handler.removeMessages(6);
                    VideoController.this.handler.sendEmptyMessage(6);
                    VideoController.this.videoView.start();
                    VideoController.this.togglePlayback();
                } else if (view.getId() == R.id.app_video_finish) {
                    // Outside dubbing, the first press in landscape returns to portrait, and a
                    // press in portrait or in fullscreen-only mode finishes the activity.
                    if (!VideoController.this.inDub) {
                        if (!VideoController.this.fullScreenOnly && !VideoController.this.portrait) {
                            VideoController.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            VideoController.this.activity.finish();
                        }
                    } else {
                        Log.e("aaaa", "isInDub:" + VideoController.this.inDub + "," + "fullScreenOnly" + ":" + VideoController.this.fullScreenOnly + "," + "portrait" + ":" + VideoController.this.portrait);
                        // In any preview, full-recording or dubbing mode, the button only clears
                        // the top bar's padding and neither rotates nor finishes.
                        if (!VideoController.this.recordPreview && !VideoController.this.totalPlayRecord && !VideoController.this.dubbing) {
                            if (!VideoController.this.fullScreenOnly && !VideoController.this.portrait) {
                                VideoController.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                VideoController.this.activity.finish();
                            }
                        } else {
                            VideoController.this.viewHelper.findView(R.id.app_video_top_box).setPaddingValues(0, 0, 0, 0);
                        }
                    }
                } else if (view.getId() == R.id.app_video_voice) {
                    // Only the player's own volume changes; the system music stream is left as it
                    // is.
                    VideoController.this.muted = !VideoController.this.muted;
                    VideoController.this.viewHelper.findView(R.id.app_video_voice).setImageResource(VideoController.this.muted ? R.mipmap.fsbl_video_no_sound : R.mipmap.fsbl_video_sound);
                    if (VideoController.this.muted) {
                        VideoController.this.mute();
                    } else {
                        VideoController.this.unmute();
                    }
                } else if (view.getId() == R.id.app_video_start_play) {
                    VideoController.this.recordPlaying = false;
                    VideoController.this.togglePlayback();
                    view.setVisibility(View.GONE);
                    Log.e("111", "" + VideoController.this.isWifiConnected(VideoController.this.activity));
                    // Before preparation the URL is loaded only on Wi-Fi; on other networks the
                    // confirmation dialog decides.
                    if (!VideoController.this.prepared && VideoController.this.isWifiConnected(VideoController.this.activity)) {
                        if (!TextUtils.isEmpty(VideoController.this.videoUrl)) {
                            VideoController.this.videoView.setVideoPath(VideoController.this.videoUrl);
                        } else {
                            Toast.makeText(VideoController.this.activity.getApplicationContext(), "播放遇到问题，请检查网络连接后重试", Toast.LENGTH_SHORT).show();
                        }
                    } else if (!VideoController.this.prepared) {
                        VideoController.this.showNoWifiDialog();
                    }
                } else if (view.getId() == R.id.app_video_refresh_load_again) {
                    // An empty URL means nothing was ever loaded, so a toast is shown instead of
                    // resuming.
                    if (!TextUtils.isEmpty(VideoController.this.videoUrl)) {
                        VideoController.this.viewHelper.findView(R.id.app_video_status).hide();
                        VideoController.this.videoView.resume();
                        VideoController.this.videoView.start();
                    } else {
                        Toast.makeText(VideoController.this.activity.getApplicationContext(), "播放遇到问题，请检查网络连接后重试", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };
        brightnessStart = -1.0F;
        volumeStart = -1;
        seekTarget = -1L;
        errorRetryDelay = 5000L;
        initialLoad = true;
        // No-op defaults, so the player callbacks can call these without null checks.
        errorCallback = new ErrorCallback() {
            public void onError(int what, int extra) {
            }
        };
        showStartPlayTask = new Runnable() {
            public void run() {
                VideoController.this.viewHelper.findView(R.id.app_video_start_play).setVisibility(View.VISIBLE);
            }
        };
        infoCallback = new InfoCallback() {
            public void onInfo(int what, int extra) {
            }
        };
        controlsListener = new ControlsVisibilityListener() {
            public void onControlsVisibilityChanged(boolean isVisible) {
            }
        };
        savedVolume = 0;
        // Shared by both seek bars; lastProgress keeps the last user progress for onSeekChanged on
        // release.
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            int lastProgress;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    lastProgress = progress;
                    VideoController.this.viewHelper.findView(R.id.app_video_status).hide();
                    // Progress is per mille of duration. Example: duration 120000 ms, progress 250
                    // gives 120000 × 250 / 1000 = 30000 ms, shown as 00:30.
                    int newPosition = (int) ((double) VideoController.this.duration * (double) progress * 1.0D / 1000.0D);
                    String time = VideoController.this.formatTime((long) newPosition);
                    // With seekEnabled, every drag step seeks; otherwise the seek happens once in
                    // onStopTrackingTouch.
                    if (VideoController.this.seekEnabled) {
                        VideoController.this.videoView.seekTo(newPosition);
                    }

                    VideoController.this.viewHelper.findView(R.id.app_video_currentTime).setText(time);
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                VideoController.this.seeking = true;
                // An hour-long timeout keeps the controls up for the whole drag;
                // onStopTrackingTouch resets it to the normal delay.
                VideoController.this.showControls(3600000);
                VideoController.this.handler.removeMessages(1);
                if (VideoController.this.seekEnabled) {
                    // Live scrubbing is muted so repeated seeks are silent. The stream is unmuted
                    // on release in every case.
                    VideoController.this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!VideoController.this.seekEnabled) {
                    // The seek is made from the bar's final progress with the same per-mille
                    // conversion as onProgressChanged.
                    VideoController.this.videoView.seekTo((int) ((double) VideoController.this.duration * (double) seekBar.getProgress() * 1.0D / 1000.0D));
                }

                VideoController.this.showControls(VideoController.this.controlsHideDelay);
                VideoController.this.handler.removeMessages(1);
                VideoController.this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                VideoController.this.seeking = false;
                // Restarts the progress tick, which stopped while seeking was true.
                VideoController.this.handler.sendEmptyMessageDelayed(1, 1000L);
                if (VideoController.this.playStateListener != null) {
                    VideoController.this.playStateListener.onSeekChanged(lastProgress);
                }

            }
        };
        // Bound to the main looper so that every message may touch views.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // 1: progress tick, 2: hide controls, 3: apply gesture seek, 4: hide gesture overlays,
                // 5: retry playback, 6: position polling
                switch (msg.what) {
                    case 1:
                        // The tick reschedules itself only while the controls are visible and no
                        // drag is active; showControls starts it again.
                        VideoController.this.updateProgress();
                        if (!VideoController.this.seeking && VideoController.this.controlsVisible) {
                            this.sendMessageDelayed(this.obtainMessage(1), 1000L);
                            VideoController.this.updatePlayButtons();
                        }
                        break;
                    case 2:
                        VideoController.this.hideControls(false);
                        break;
                    case 3:
                        // Applies a gesture seek queued by onTouchRelease and clears the target so
                        // that it runs once.
                        if (!VideoController.this.isLive && VideoController.this.seekTarget >= 0L) {
                            VideoController.this.videoView.seekTo((int) VideoController.this.seekTarget);
                            VideoController.this.seekTarget = -1L;
                        }
                        break;
                    case 4:
                        VideoController.this.viewHelper.findView(R.id.app_video_volume_box).hide();
                        VideoController.this.viewHelper.findView(R.id.app_video_brightness_box).hide();
                        VideoController.this.viewHelper.findView(R.id.app_video_fastForward_box).hide();
                        break;
                    case 5:
                        // Live retry reloads the stored URL from the start.
                        VideoController.this.playUrl(VideoController.this.videoUrl);
                        break;
                    case 6:
                        // Each path that starts playback removes pending 6 messages before sending
                        // one, so only one 20 ms polling chain runs at a time.
                        VideoController.this.onPlayPosition((long) VideoController.this.videoView.getCurrentPosition());
                        this.sendMessageDelayed(this.obtainMessage(6), 20L);
                        break;
                    case seekMessage:
                        // Jumps to the current clip's start; queued so that it runs after a
                        // start() made in the same call.
                        VideoController.this.videoView.seekTo(VideoController.this.subtitles.get(VideoController.this.subtitleIndex).getStartTime());
                        break;
                    case pauseMessage:
                        // Stopping polling together with the pause keeps onPlayPosition from
                        // sending pauseMessage again every 20 ms while paused past the clip end.
                        VideoController.this.videoView.pause();
                        VideoController.this.handler.removeMessages(6);
                        break;
                    case recordMessage:
                        VideoController.this.recordingInterrupted = true;
                        break;
                    case firstFrameMessage:
                        // Shows firstFrame in the first-frame image view, which updateProgress
                        // hides once ticks run.
                        VideoController.this.viewHelper.findView(R.id.img_first).setImageBitmap(VideoController.this.firstFrame);
                }

            }
        };

        try {
            // A failure to load the native libraries leaves libraryLoaded false, which shows the
            // not-supported error below and makes playUrl do nothing.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            this.libraryLoaded = true;
        } catch (Throwable e) {
        }

        this.activity = activity;
        this.metadataRetriever = new MediaMetadataRetriever();
        // Width in pixels at construction time, for the current orientation.
        this.screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        this.viewHelper = new ViewHelper(activity);
        this.videoView = (IjkVideoView) activity.findViewById(R.id.video_view);
        this.blackView = activity.findViewById(R.id.view_black);
        // Preparation starts polling, removes the black cover and spinner, moves to the clip start
        // if needed and shows the full duration.
        this.videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer player) {

                VideoController.this.handler.removeMessages(6);
                VideoController.this.handler.sendEmptyMessage(6);
                VideoController.this.blackView.setVisibility(View.GONE);
                VideoController.this.viewHelper.findView(R.id.app_video_loading).hide();
                // A nonzero subtitleIndex also seeks to its clip start, so the list must be set
                // whenever that index is.
                if (VideoController.this.dubbing || VideoController.this.subtitleIndex != 0) {
                    VideoController.this.videoView.seekTo(VideoController.this.subtitles.get(VideoController.this.subtitleIndex).getStartTime());
                }

                VideoController.this.viewHelper.findView(R.id.app_video_endTime).setText(VideoController.this.formatTime((long) VideoController.this.videoView.getDuration()));
                VideoController.this.prepared = true;
                Log.e("aaaa", "视频预加载 完毕");
            }
        });
        this.videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer player) {
                // Completion resets the overlays through setPlayerStatus and brings back the big
                // start button for replay.
                VideoController.this.setPlayerStatus(VideoController.this.statusCompleted);
                VideoController.this.currentSubtitleIndex = -1;
                VideoController.this.viewHelper.findView(R.id.app_video_start_play).setVisibility(View.VISIBLE);
            }
        });
        this.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer player, int what, int extra) {
                VideoController.this.setPlayerStatus(VideoController.this.statusError);
                VideoController.this.errorCallback.onError(what, extra);
                // Returning true marks the error handled, so the player raises no further
                // completion for it.
                return true;
            }
        });
        this.videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer player, int what, int extra) {
                // Returning false leaves the event for other handlers.
                switch (what) {
                    // Render start and buffering end both mean playing; buffering start means
                    // loading.
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        VideoController.this.setPlayerStatus(VideoController.this.statusPlaying);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        VideoController.this.setPlayerStatus(VideoController.this.statusLoading);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        VideoController.this.setPlayerStatus(VideoController.this.statusPlaying);
                }

                VideoController.this.infoCallback.onInfo(what, extra);
                return false;
            }
        });
        this.seekBar = (SeekBar) activity.findViewById(R.id.app_video_seekBar);
        this.fillSeekBar = (SeekBar) activity.findViewById(R.id.app_video_fill_seekBar);
        // Both bars work in per mille, so 1000 is the end of the video.
        this.seekBar.setMax(1000);
        this.fillSeekBar.setMax(1000);
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.fillSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        // Every control button routes through the one shared listener.
        this.viewHelper.findView(R.id.app_video_play).setClickListener(fullscreenClick);
        this.viewHelper.findView(R.id.app_video_fullscreen).setClickListener(this.fullscreenClick);
        this.viewHelper.findView(R.id.app_video_finish).setClickListener(this.fullscreenClick);
        this.viewHelper.findView(R.id.app_video_replay_icon).setClickListener(this.fullscreenClick);
        this.viewHelper.findView(R.id.app_video_start_play).setClickListener(this.fullscreenClick);
        this.viewHelper.findView(R.id.app_video_voice).setClickListener(this.fullscreenClick);
        this.viewHelper.findView(R.id.app_video_refresh_load_again).setClickListener(this.fullscreenClick);
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Taps, scrolls and double taps go to GestureListener; the raw up event is handled
        // separately below.
        final GestureDetector gestureDetector = new GestureDetector(activity, new VideoController.GestureListener());
        View videoBox = activity.findViewById(R.id.app_video_box);
        // A clickable view takes the down event, so the rest of the touch sequence keeps arriving
        // at it.
        videoBox.setClickable(true);
        videoBox.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                } else {
                    // An up event that the detector did not consume ends a scroll, so the pending
                    // gesture seek is applied and the overlays are hidden.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        onTouchRelease();
                    }

                    return false;
                }
            }
        });
        // Degrees from OrientationEventListener; 0–30, 330–359 and 150–210 count as portrait,
        // anything else as landscape, and -1 for unknown falls to the landscape branch without
        // acting.
        this.orientationListener = new OrientationEventListener(activity) {
            public void onOrientationChanged(int orientation) {
                if ((orientation < 0 || orientation > 30) && orientation < 330 && (orientation < 150 || orientation > 210)) {
                    // After a forced switch, the requested orientation stays fixed until the
                    // physical device matches the current layout. Then sensor control
                    // (SCREEN_ORIENTATION_SENSOR) is handed back and the listener turns itself off
                    // until onOrientationModeChanged enables it again.
                    if ((orientation >= 90 && orientation <= 120 || orientation >= 240 && orientation <= 300) && !VideoController.this.portrait) {
                        // Example: the device is held at 100° while the layout is landscape, so
                        // sensor control is restored.
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        VideoController.this.orientationListener.disable();
                    }
                } else if (VideoController.this.portrait) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    VideoController.this.orientationListener.disable();
                }

            }
        };
        if (this.fullScreenOnly) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Portrait only for natural rotation; reverse portrait counts as not portrait here.
        this.portrait = this.getScreenRotationMode() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.maxSlideDistance = ScreenUtils.getScreenWidth() * ScreenUtils.getScreenWidth() / ScreenUtils.getScreenHeight();
        // Starts with every overlay and control hidden; showControls or the player callbacks bring
        // them back.
        this.resetOverlayViews();
        if (!this.libraryLoaded) {
            this.showError(activity.getResources().getString(R.string.fsbl_not_support));
        }

    }

    /**
     * Turns FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on or off together. It is skipped once
     * release has nulled the activity.
     */
    private void applyFullScreenWindowFlags(boolean fullScreen) {
        if (this.activity != null) {
            WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();
            if (fullScreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                this.activity.getWindow().setAttributes(attrs);
                this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                this.activity.getWindow().setAttributes(attrs);
                this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }


    /**
     * Returns the current position in milliseconds, or 0 while a drag is active. Example: position
     * 45000 of 180000 sets both bars to 1000 × 45000 / 180000 = 250.
     */
    private long updateProgress() {
        if (this.seeking) {
            return 0L;
        } else {
            // Any tick hides the first-frame image, because real frames are now drawing.
            this.viewHelper.findView(R.id.img_first).hide();
            long position = (long) this.videoView.getCurrentPosition();
            long duration = (long) this.videoView.getDuration();
            if (this.seekBar != null) {
                // A duration of 0 or less leaves the bars unchanged and so avoids dividing by
                // zero.
                if (duration > 0L) {
                    long pos = 1000L * position / duration;
                    this.seekBar.setProgress((int) pos);
                }

                this.videoView.getBufferPercentage();
            }

            if (this.fillSeekBar != null) {
                if (duration > 0L) {
                    long pos = 1000L * position / duration;
                    this.fillSeekBar.setProgress((int) pos);
                }

                this.videoView.getBufferPercentage();
            }

            this.duration = duration;
            // In dubbing, times are relative to the clip. Example: clip start 10000, clip length
            // 6000, position 12500, duration 120000 give 00:02 / 00:06, bar max 6000 × 1000 /
            // 120000 = 50 and progress 1000 × 2500 / 120000 = 20.
            if (this.dubbing && !this.recordingInterrupted) {
                this.viewHelper.findView(R.id.app_video_currentTime).setText(this.formatTime(position - this.subtitles.get(this.subtitleIndex).getStartTime()));
                this.viewHelper.findView(R.id.app_video_endTime).setText(this.formatTime(this.subtitles.get(this.subtitleIndex).getDuration()));
                this.seekBar.setMax((int) (this.subtitles.get(this.subtitleIndex).getDuration() * 1000 / duration));
                this.seekBar.setProgress((int) (1000L * (position - this.subtitles.get(this.subtitleIndex).getStartTime()) / duration));
            } else {
                // Outside dubbing, the full-video scale of 1000 is restored.
                this.seekBar.setMax(1000);
                this.viewHelper.findView(R.id.app_video_currentTime).setText(this.formatTime(position));
                this.viewHelper.findView(R.id.app_video_endTime).setText(this.formatTime(this.duration));
            }

            return position;
        }
    }

    /**
     * Scans the list in order for the first subtitle whose start ≤ position < end and shows its
     * text; if none matches, or the list is null or empty, the subtitle view is hidden.
     */
    private void updateSubtitle(long currentPosition) {
        if (this.subtitles != null && this.subtitles.size() > 0) {
            int index = 0;

            for (Subtitle subtitle : this.subtitles) {
                if (subtitle.getStartTime() <= currentPosition && subtitle.getEndTime() > currentPosition) {
                    // Html.fromHtml drops markup, so only plain text reaches the view.
                    this.viewHelper.findView(R.id.app_video_subtitle).setText(Html.fromHtml(subtitle.getContent().trim()).toString().trim());
                    if (subtitle.getContent().trim() != null && !"".equals(subtitle.getContent().trim())) {
                        this.viewHelper.findView(R.id.app_video_subtitle).setVisibility(View.VISIBLE);
                    } else {
                        this.viewHelper.findView(R.id.app_video_subtitle).setVisibility(View.GONE);
                    }


                    if (this.currentSubtitleIndex != index) {
                        this.currentSubtitleIndex = index;
                    }
                    return;
                }

                ++index;
                // The index reaches the size only after every entry failed to match, so the view
                // is hidden once at the end of the scan.
                if (index == this.subtitles.size()) {
                    this.viewHelper.findView(R.id.app_video_subtitle).setVisibility(View.GONE);
                }
            }

        } else {
            this.viewHelper.findView(R.id.app_video_subtitle).setVisibility(View.GONE);
        }
    }

    /**
     * Only one seek bar shows at a time, chosen by fullscreenMode. The bottom box shows only when
     * visible, prepared and error-free.
     */
    private void setControlsVisible(boolean visible) {
        this.viewHelper.findView(R.id.app_video_play).setVisibility(visible ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(R.id.app_video_currentTime).setVisibility(visible ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(R.id.app_video_endTime).setVisibility(visible ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(R.id.app_video_seekBar).setVisibility(visible && !this.fullscreenMode ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(R.id.app_video_fill_seekBar).setVisibility(visible && this.fullscreenMode ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(R.id.app_time_divider).setVisibility(visible ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(R.id.app_video_bottom_box).setVisibility(!visible || !this.prepared || this.hasError ? View.GONE : View.VISIBLE);
    }

    private boolean isWifiConnected(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        NetworkInfo mWiFiNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi.
        return mWiFiNetworkInfo != null && mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * A dialog that cannot be cancelled. Pause restores the big start button; resume shows the
     * spinner and loads the URL when the libraries are available.
     */
    private void showNoWifiDialog() {
        View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.ijk_lc_no_connectiion_wifi, (ViewGroup) null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.Ijk_oBgColorStyle);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialogView.findViewById(R.id.tv_pause_play).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                VideoController.this.viewHelper.findView(R.id.app_video_start_play).show();
            }
        });
        dialogView.findViewById(R.id.tv_resume_play).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                if (VideoController.this.libraryLoaded) {
                    VideoController.this.viewHelper.findView(R.id.app_video_loading).show();
                    VideoController.this.videoView.setVideoPath(VideoController.this.videoUrl);
                }

            }
        });
    }

    /**
     * Shows the status overlay with the message; the refresh button and playUrl hide it again.
     */
    private void showError(String message) {
        this.viewHelper.findView(R.id.app_video_status).show();
        this.viewHelper.findView(R.id.app_video_status_text).setText(message);
    }

    /**
     * The action bar is hidden in fullscreen and in every record or dubbing mode; the window flags
     * follow forceFullscreen alone.
     */
    private void updateActionBarVisibility(boolean forceFullscreen) {
        if (this.activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) this.activity).getSupportActionBar();
            if (actionBar != null) {
                if (!forceFullscreen && !this.recordPreview && !this.totalPlayRecord && !this.dubbing) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
            }
        }

        this.applyFullScreenWindowFlags(forceFullscreen);
    }

    /**
     * Only SCREEN_ORIENTATION_LANDSCAPE selects the landscape layout; reverse landscape and both
     * portraits take the portrait branch.
     */
    private void updateFullscreenLayout() {
        if (this.getScreenRotationMode() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.fullscreenMode = true;
            this.viewHelper.findView(R.id.app_video_fullscreen).setImageResource(R.mipmap.fsbl_video_exit_full_screen);
            this.viewHelper.findView(R.id.app_video_title).setVisibility(View.VISIBLE);
            this.viewHelper.findView(R.id.app_video_fill_seekBar).setVisibility(View.VISIBLE);
            this.viewHelper.findView(R.id.video_view_weight).setVisibility(View.VISIBLE);
            this.viewHelper.findView(R.id.app_video_seekBar).setVisibility(View.GONE);
            // The padding is converted from dp, so the spacing scales with screen density.
            this.viewHelper.findView(R.id.app_video_play).setPaddingValues(SizeUtils.dp2px(20.0F), 0, SizeUtils.dp2px(9.0F), 0);
            this.viewHelper.findView(R.id.app_video_fullscreen).setPaddingValues(SizeUtils.dp2px(20.0F), 0, SizeUtils.dp2px(23.0F), 0);
            this.setFinishVisible(true);
        } else {
            this.fullscreenMode = false;
            this.viewHelper.findView(R.id.app_video_fullscreen).setImageResource(R.mipmap.fsbl_video_full_screen);
            this.viewHelper.findView(R.id.app_video_title).setVisibility(View.GONE);
            this.viewHelper.findView(R.id.app_video_fill_seekBar).setVisibility(View.GONE);
            this.viewHelper.findView(R.id.video_view_weight).setVisibility(View.GONE);
            this.viewHelper.findView(R.id.app_video_seekBar).setVisibility(View.VISIBLE);
            this.viewHelper.findView(R.id.app_video_play).setPaddingValues(SizeUtils.dp2px(7.0F), 0, SizeUtils.dp2px(5.0F), 0);
            this.viewHelper.findView(R.id.app_video_fullscreen).setPaddingValues(SizeUtils.dp2px(5.0F), 0, SizeUtils.dp2px(7.0F), 0);
            this.setFinishVisible(false);
        }

    }

    /**
     * Syncs both play buttons with the player; when paused without an error, the big start button
     * is also shown.
     */
    private void updatePlayButtons() {
        if (this.videoView.isPlaying()) {
            this.viewHelper.findView(R.id.app_video_start_play).setImageResource(R.mipmap.fsbl_video_big_pause);
            this.viewHelper.findView(R.id.app_video_play).setImageResource(R.mipmap.fsbl_video_stop);
        } else {
            this.viewHelper.findView(R.id.app_video_play).setImageResource(R.mipmap.fsbl_video_play);
            if (!this.hasError) {
                this.viewHelper.findView(R.id.app_video_start_play).setImageResource(R.mipmap.fsbl_video_big_play);
                this.viewHelper.findView(R.id.app_video_start_play).show();
            }
        }

    }

    /**
     * Ignored in fullscreen-only mode. Layout work is posted to the main handler so it runs after
     * the current callback returns, and the orientation listener is enabled to hand control back
     * to the sensor later.
     */
    private void onOrientationModeChanged(final boolean isVertical) {
        if (this.videoView != null && !this.fullScreenOnly) {
            this.handler.post(new Runnable() {
                public void run() {
                    VideoController.this.updateActionBarVisibility(!isVertical);
                    if (isVertical) {
                        VideoController.this.viewHelper.findView(R.id.app_video_box).setViewHeight(VideoController.this.maxSlideDistance, false);
                    } else {
                        int heightPixels = VideoController.this.activity.getResources().getDisplayMetrics().heightPixels;
                        int widthPixels = VideoController.this.activity.getResources().getDisplayMetrics().widthPixels;
                        // In landscape, the box takes the short side of the display, which is the
                        // full screen height.
                        VideoController.this.viewHelper.findView(R.id.app_video_box).setViewHeight(Math.min(heightPixels, widthPixels), false);
                    }

                    VideoController.this.updateFullscreenLayout();
                }
            });
            this.orientationListener.enable();
        }

    }

    private void togglePlayback() {
        // After completion, playback restarts from the clip start in dubbing mode, otherwise from
        // 0. seekMessage is queued, so that seek runs after start().
        if (this.playStatus == this.statusCompleted) {
            this.viewHelper.findView(R.id.app_video_replay).hide();
            if (this.dubbing) {
                this.handler.sendEmptyMessage(this.seekMessage);
            } else {
                this.videoView.seekTo(0);
            }

            this.handler.removeMessages(6);
            this.handler.sendEmptyMessage(6);
            this.videoView.start();
            this.playStatus = this.statusPlaying;
        } else if (this.videoView.isPlaying()) {
            this.setPlayerStatus(this.statusPaused);
            this.handler.removeMessages(6);
            this.videoView.pause();
            if (this.playStateListener != null) {
                this.playStateListener.onPlayPauseChanged(0);
            }
        } else {
            // In dubbing, resuming always restarts from the clip start.
            if (this.dubbing) {
                this.handler.sendEmptyMessage(this.seekMessage);
            }

            this.handler.removeMessages(6);
            this.handler.sendEmptyMessage(6);
            this.videoView.start();
            if (this.playStateListener != null) {
                this.playStateListener.onPlayPauseChanged(1);
            }
        }

        // Runs after every branch so that the icons match the new state.
        this.updatePlayButtons();
    }

    /**
     * Called on finger up. It clears the gesture start values so the next drag re-reads brightness
     * and volume, applies any pending seek and hides the overlays after 500 ms.
     */
    private void onTouchRelease() {
        this.volumeStart = -1;
        this.brightnessStart = -1.0F;
        if (this.seekTarget >= 0L) {
            // Removing before sending keeps a single seek, even for rapid releases.
            this.handler.removeMessages(3);
            this.handler.sendEmptyMessage(3);
        }

        this.handler.removeMessages(4);
        this.handler.sendEmptyMessageDelayed(4, 500L);
    }

    /**
     * Negative input gives 00:00. Example: 3725000 ms is 3725 s, giving 01:02:05; 65000 ms gives
     * 01:05, because hours appear only when nonzero.
     */
    private String formatTime(long ms) {
        if (ms < 0L) {
            return "00:00";
        } else {
            int totalSeconds = (int) (ms / 1000L);
            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60 % 60;
            int hours = totalSeconds / 3600;
            return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
        }
    }

    // Returns the ActivityInfo screen orientation matching the current display rotation.
    private int getScreenRotationMode() {
        // The natural orientation is inferred from rotation and display size. Example: a tablet
        // that is naturally landscape, at rotation 0 with width > height, returns LANDSCAPE from
        // the lower branch.
        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
            if (rotation == Surface.ROTATION_0) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (rotation == Surface.ROTATION_90) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (rotation == Surface.ROTATION_180) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else {
                return rotation == Surface.ROTATION_270 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else if (rotation == Surface.ROTATION_0) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (rotation == Surface.ROTATION_90) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (rotation == Surface.ROTATION_180) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            return rotation == Surface.ROTATION_270 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Hides the replay, top, loading, status and start views, collapses the control row and tells
     * the controls listener.
     */
    private void resetOverlayViews() {
        this.viewHelper.findView(R.id.app_video_replay).hide();
        this.viewHelper.findView(R.id.app_video_top_box).hide();
        this.viewHelper.findView(R.id.app_video_loading).hide();
        this.viewHelper.findView(R.id.app_video_fullscreen).makeInvisible();
        this.viewHelper.findView(R.id.app_video_status).hide();
        this.viewHelper.findView(R.id.app_video_start_play).hide();
        this.setControlsVisible(false);
        this.controlsListener.onControlsVisibilityChanged(false);
    }

    /**
     * Brightness is a 0–1 window value. Example: start 0.5 (also used for the system-default
     * negative value) plus delta 0.3 gives 0.8, shown as 80%; results are clamped to 0.01–1.
     */
    private void adjustBrightness(float deltaPercent) {
        if (this.brightnessStart < 0.0F) {
            this.brightnessStart = this.activity.getWindow().getAttributes().screenBrightness;
            if (this.brightnessStart <= 0.0F) {
                this.brightnessStart = 0.5F;
            } else if (this.brightnessStart < 0.01F) {
                this.brightnessStart = 0.01F;
            }
        }

        this.viewHelper.findView(R.id.app_video_brightness_box).show();
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.screenBrightness = this.brightnessStart + deltaPercent;
        if (lp.screenBrightness > 1.0F) {
            lp.screenBrightness = 1.0F;
        } else if (lp.screenBrightness < 0.01F) {
            lp.screenBrightness = 0.01F;
        }

        int percent = (int) (lp.screenBrightness * 100.0F);
        this.viewHelper.findView(R.id.app_video_brightness).setText(percent + "%");
        this.activity.getWindow().setAttributes(lp);
    }

    /**
     * Only computes and shows the target; handler message 3 seeks on release. Example: at 30000 of
     * 600000, delta 0.5 uses min(100000, 570000) × 0.5 = +50000, giving target 80000 and "+50s".
     */
    private void adjustSeekByGesture(float deltaPercent) {
        long currentPosition = (long) this.videoView.getCurrentPosition();
        long duration = (long) this.videoView.getDuration();
        long delta = (long) ((float) Math.min(100000L, duration - currentPosition) * deltaPercent);
        this.seekTarget = delta + currentPosition;
        if (this.seekTarget > duration) {
            this.seekTarget = duration;
        } else if (this.seekTarget <= 0L) {
            this.seekTarget = 0L;
            delta = -currentPosition;
        }

        // Jumps under one second show no overlay.
        int showDelta = (int) delta / 1000;
        if (showDelta != 0) {
            this.viewHelper.findView(R.id.app_video_fastForward_box).show();
            String text = showDelta > 0 ? "+" + showDelta : "" + showDelta;
            this.viewHelper.findView(R.id.app_video_fastForward).setText(text + "s");
            this.viewHelper.findView(R.id.app_video_fastForward_target).setText(this.formatTime(this.seekTarget) + "/");
            this.viewHelper.findView(R.id.app_video_fastForward_all).setText(this.formatTime(duration));
        }

    }

    /**
     * Sets the system music stream. Example: max 15, start 5, delta 0.4 gives (int)(6.0) + 5 = 11,
     * shown as 73%; the result is clamped to 0–max, and 0 shows "off".
     */
    private void adjustVolume(float deltaPercent) {
        if (this.volumeStart == -1) {
            this.volumeStart = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (this.volumeStart < 0) {
                this.volumeStart = 0;
            }
        }

        // Forcing the controls off keeps them from covering the volume overlay.
        this.hideControls(true);
        int volume = (int) (deltaPercent * this.maxVolume) + this.volumeStart;
        if (volume > this.maxVolume) {
            volume = this.maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }

        this.savedVolume = volume;
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int percent = (int) (volume * 1.0D / this.maxVolume * 100.0D);
        String text = percent + "%";
        if (percent == 0) {
            text = "off";
        }

        this.viewHelper.findView(R.id.app_video_volume_icon).setImageResource(percent == 0 ? R.mipmap.fsbl_ic_volume_off_white_36dp : R.mipmap.fsbl_ic_volume_up_white_36dp);
        this.viewHelper.findView(R.id.app_video_brightness_box).hide();
        this.viewHelper.findView(R.id.app_video_volume_box).show();
        this.viewHelper.findView(R.id.app_video_volume_box).show();
        this.viewHelper.findView(R.id.app_video_volume).setText(text).show();
    }

    /**
     * Changes only the icon; layout and orientation stay as they are.
     */
    public void setFullscreenIcon(boolean isFullscreen) {
        if (isFullscreen) {
            this.viewHelper.findView(R.id.app_video_fullscreen).setImageResource(R.mipmap.fsbl_video_exit_full_screen);
        } else {
            this.viewHelper.findView(R.id.app_video_fullscreen).setImageResource(R.drawable.fsbl_video_full_screen);
        }

    }

    /**
     * Stores the fullscreen-only mode that showControls, the finish button and orientation
     * handling read, and locks landscape or returns to the sensor.
     */
    public void setFullScreen(boolean isFullScreen) {
        this.fullScreenOnly = isFullScreen;
        this.updateActionBarVisibility(isFullScreen);
        if (isFullScreen) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

    }

    /**
     * Maps each known name to an index passed to setAspectRatio; any other string, including null,
     * leaves the ratio unchanged.
     */
    public void setAspectRatioByName(String aspectRatioName) {
        if ("fitParent".equals(aspectRatioName)) {
            this.videoView.setAspectRatio(0);
        } else if ("fillParent".equals(aspectRatioName)) {
            this.videoView.setAspectRatio(1);
        } else if ("wrapContent".equals(aspectRatioName)) {
            this.videoView.setAspectRatio(2);
        } else if ("fitXY".equals(aspectRatioName)) {
            this.videoView.setAspectRatio(3);
        } else if ("16:9".equals(aspectRatioName)) {
            this.videoView.setAspectRatio(4);
        } else if ("4:3".equals(aspectRatioName)) {
            this.videoView.setAspectRatio(5);
        }

    }

    /**
     * Called from the 20 ms poll with the current position.
     */
    public void onPlayPosition(long milliseconds) {
        if (this.dubbing && !this.recordingInterrupted) {
            // Inside the clip, the loading and cover views are hidden, and the original audio is
            // silenced once while recording or playing back a recording.
            if (this.videoView.getCurrentPosition() > this.subtitles.get(this.subtitleIndex).getStartTime() && this.videoView.getCurrentPosition() < this.subtitles.get(this.subtitleIndex).getEndTime()) {
                this.viewHelper.findView(R.id.app_video_loading).hide();
                this.viewHelper.findView(R.id.app_first_pic).hide();
                if (this.recording && this.volumeUnmuted) {
                    this.videoView.setVolume(0, 0);
                    this.volumeUnmuted = false;
                } else if (this.recordPlaying && this.volumeUnmuted) {
                    this.videoView.setVolume(0, 0);
                    this.volumeUnmuted = false;
                }
            } else if (this.videoView.getCurrentPosition() == this.subtitles.get(this.subtitleIndex).getStartTime()) {
                this.viewHelper.findView(R.id.app_video_subtitle).setVisibility(View.GONE);
                return;
            } else if (this.videoView.getCurrentPosition() >= this.subtitles.get(this.subtitleIndex).getEndTime()) {
                this.handler.sendEmptyMessage(this.pauseMessage);
                return;
            }
        }

        if (this.recordPreview && this.totalRecording && this.volumeUnmuted) {
            this.videoView.setVolume(0, 0);
            this.volumeUnmuted = false;
        }

        if (this.totalPlayRecord && this.volumeUnmuted) {
            Log.e("aaa", "开始进行连续配音的列表预览");
            this.volumeUnmuted = false;
            this.videoView.setVolume(0, 0);
        }

        // Outside the clip-bound returns, the on-screen subtitle always follows the position.
        this.updateSubtitle(milliseconds);
    }

    public void unmute() {
        this.muted = false;
        this.videoView.setVolume(1, 1);
    }

    public void mute() {
        this.muted = true;
        this.videoView.setVolume(0, 0);
    }

    /**
     * A timeout of 0 keeps the controls up until hidden; otherwise message 2 hides them after
     * timeoutMs. Each call restarts the timer and the progress tick.
     */
    public void showControls(int timeoutMs) {
        if (!this.controlsVisible) {
            this.viewHelper.findView(R.id.app_video_top_box).hide();
            if (!this.isLive) {
                this.setControlsVisible(true);
            }

            // Outside dubbing, the fullscreen button appears only when a FullscreenListener is
            // set.
            if (!this.fullScreenOnly) {
                if (!this.inDub) {
                    if (this.fullscreenListener != null) {
                        this.viewHelper.findView(R.id.app_video_fullscreen).show();
                    }
                } else {
                    this.viewHelper.findView(R.id.app_video_fullscreen).hide();
                    this.viewHelper.findView(R.id.app_video_voice).hide();
                }
            }

            this.controlsVisible = true;
            this.viewHelper.findView(R.id.app_video_start_play).show();
            this.controlsListener.onControlsVisibilityChanged(true);
        }

        this.updatePlayButtons();
        this.handler.sendEmptyMessage(1);
        this.handler.removeMessages(2);
        if (timeoutMs != 0) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(2), (long) timeoutMs);
        }

    }

    /**
     * Once prepared, starts playback directly; otherwise it toggles state and loads the stored
     * URL.
     */
    public void startPlayback() {
        if (this.prepared) {
            this.handler.removeMessages(6);
            this.handler.sendEmptyMessage(6);
            this.videoView.start();
            this.viewHelper.findView(R.id.app_video_start_play).hide();
            this.viewHelper.findView(R.id.app_first_pic).setVisibility(View.GONE);
        } else {
            this.togglePlayback();
            this.viewHelper.findView(R.id.app_video_start_play).hide();
            this.videoView.setVideoPath(this.videoUrl);
        }

    }

    /**
     * Every player state change comes through here; each branch resets the views and volume for
     * its state.
     */
    public void setPlayerStatus(int status) {
        Log.e("aaaa", "statusChange:" + status);
        this.playStatus = status;

        // Completion stops both the tick and the polling loops and resets the overlays.
        if (!this.isLive && status == this.statusCompleted) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(6);
            this.viewHelper.findView(R.id.app_video_subtitle).hide();
            this.viewHelper.findView(R.id.app_video_start_play).setImageResource(R.mipmap.fsbl_video_big_play);
            this.resetOverlayViews();
        } else if (status == this.statusError) {
            this.handler.removeMessages(1);
            this.hasError = true;
            this.resetOverlayViews();
            // Live streams retry after errorRetryDelay through message 5; other media show a
            // cannot-play message.
            if (this.isLive) {
                this.showError(this.activity.getResources().getString(R.string.fsbl_small_problem));
                if (this.errorRetryDelay > 0L) {
                    this.handler.sendEmptyMessageDelayed(5, this.errorRetryDelay);
                }
            } else {
                this.showError(this.activity.getResources().getString(R.string.fsbl_can_not_play));
            }
        } else if (status == this.statusLoading) {
            this.hasError = false;
            if (this.initialLoad) {
                this.initialLoad = false;
            } else {
                this.viewHelper.findView(R.id.app_video_loading).show();
                this.viewHelper.findView(R.id.app_video_start_play).hide();
            }

            // Audio is silenced while buffering; the playing branch sets the volume again.
            this.videoView.setVolume(0, 0);
            Log.e("aaaa", "STATUS_LOADING");
            if (this.dubbing && !this.recordingInterrupted) {
                this.viewHelper.findView(R.id.app_first_pic).hide();
            }
        } else if (status == this.statusPlaying) {
            this.hasError = false;
            if (this.resumeFlag) {
                this.resumeFlag = false;
                this.viewHelper.findView(R.id.app_video_loading).hide();
                Log.e("aaaa", "STATUS_PLAYING" + this.resumeFlag);
            } else {
                Log.e("aaaa", "isDub:" + this.dubbing + "," + "isRecording" + ":" + this.recording + "," + "isRecorderPlaying" + ":" + this.recordPlaying + "," + "isTotalRecordering" + ":" + this.totalRecording + "," + "isTotalPlayRecorder" + this.totalPlayRecord);
                // The first playing status in dubbing seeks to the clip start and returns, leaving
                // the controls and volume to the status that follows.
                if (this.dubbing && this.firstSeekPending) {
                    this.firstSeekPending = false;
                    this.videoView.seekTo(this.subtitles.get(this.subtitleIndex).getStartTime());
                    return;
                }

                // Normal playback shows the controls and applies the user's mute choice; recording
                // and preview modes keep the video silent.
                if (!this.recording && !this.recordPlaying) {
                    this.viewHelper.findView(R.id.app_video_loading).hide();
                    this.showControls(this.controlsHideDelay);
                    if (!this.totalRecording && !this.totalPlayRecord) {
                        this.videoView.setVolume(this.muted ? 0 : 1, this.muted ? 0 : 1);
                        Log.e("aaaa", "出声音了....");
                    } else {
                        this.videoView.setVolume(0, 0);
                    }
                } else {
                    this.videoView.setVolume(0, 0);
                    this.viewHelper.findView(R.id.app_video_loading).hide();
                }
            }
        }

    }

    /**
     * Call last. Afterwards videoView, handler, viewHelper and activity are null, and only
     * isPlaying is still safe.
     */
    public void release() {
        this.videoView.stopPlayback();
        this.handler.removeMessages(2);
        this.orientationListener.disable();
        this.orientationListener = null;
        // Clears every pending message and callback, so no tick, poll or retry runs after release.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        this.videoView.setOnInfoListener(null);
        this.videoView.setOnCompletionListener(null);
        this.videoView.setOnErrorListener(null);
        this.seekBar.setOnSeekBarChangeListener(null);
        this.videoView = null;
        this.viewHelper.release();
        this.viewHelper = null;
        this.fullscreenListener = null;
        this.activity = null;
        this.showStartPlayTask = null;
    }

    /**
     * Requests the opposite orientation and updates the controls for the orientation seen at call
     * time.
     */
    public void toggleOrientation() {
        if (this.getScreenRotationMode() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        this.updateFullscreenLayout();
    }

    /**
     * Marking the status completed makes the next togglePlayback restart from 0 or the clip start
     * rather than resume.
     */
    public void pausePlayback() {
        this.videoView.pause();
        this.setPlayerStatus(this.statusCompleted);
        this.currentSubtitleIndex = -1;
    }

    /**
     * Without forceHide, does nothing when already hidden. Stops the progress tick and tells the
     * controls listener.
     */
    public void hideControls(boolean forceHide) {
        if (forceHide || this.controlsVisible) {
            this.handler.removeMessages(1);
            this.setControlsVisible(false);
            this.viewHelper.findView(R.id.app_video_top_box).hide();
            this.viewHelper.findView(R.id.app_video_fullscreen).makeInvisible();
            this.viewHelper.findView(R.id.app_video_start_play).setVisibility(View.GONE);
            this.controlsVisible = false;
            this.controlsListener.onControlsVisibilityChanged(false);
        }

    }

    /**
     * Returns true when it requested portrait, so a caller can treat the event as handled.
     */
    public boolean exitLandscapeIfNeeded() {
        if (!this.fullScreenOnly && this.getScreenRotationMode() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the new orientation and rebuilds the layout for it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        this.portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        this.onOrientationModeChanged(this.portrait);
    }

    /**
     * Stops the orientation listener, all handler work and playback, but keeps the references that
     * release clears.
     */
    public void onHostDestroy() {
        this.orientationListener.disable();
        this.handler.removeCallbacksAndMessages(null);
        this.videoView.stopPlayback();
    }

    public void onHostPause() {
        this.pauseTimeMillis = System.currentTimeMillis();
        // 0 means no timeout, so the controls stay up while the host is paused.
        this.showControls(0);
        this.viewHelper.findView(R.id.app_video_start_play).show();
        if (this.playStatus == this.statusPlaying) {
            this.handler.removeMessages(6);
            this.videoView.pause();
            if (!this.isLive) {
                // Non-live position is saved so that onHostResume can return to it.
                this.savedPosition = this.videoView.getCurrentPosition();
            }
        }

    }

    public void onHostResume() {
        this.pauseTimeMillis = 0L;
        // Resumes only if playback was running at pause time, returning to the saved position or
        // to 0 for live.
        if (this.playStatus == this.statusPlaying) {
            if (this.isLive) {
                this.videoView.seekTo(0);
            } else if (this.savedPosition > 0) {
                this.videoView.seekTo(this.savedPosition);
            }

            this.handler.removeMessages(6);
            this.handler.sendEmptyMessage(6);
            this.videoView.start();
        }

    }

    /**
     * Pauses and shows the start button without changing playStatus, unlike pausePlayback.
     */
    public void pauseForced() {
        this.handler.removeMessages(6);
        this.videoView.pause();
        this.viewHelper.findView(R.id.app_video_start_play).show();
    }

    /**
     * Stores the URL even when the libraries are missing, so the retry and start paths can use it
     * later; setting the path and starting are done together.
     */
    public void playUrl(String url) {
        this.videoUrl = url;
        if (this.libraryLoaded) {
            this.viewHelper.findView(R.id.app_video_loading).show();
            this.viewHelper.findView(R.id.app_video_start_play).hide();
            Log.e("aaaa", "play");
            this.videoView.setVideoPath(url);
            this.viewHelper.findView(R.id.app_video_status).hide();
            this.handler.removeMessages(6);
            this.handler.sendEmptyMessage(6);
            this.videoView.start();
            // A new source always starts unmuted, and the voice icon matches.
            this.muted = false;
            this.viewHelper.findView(R.id.app_video_voice).setImageResource(R.mipmap.fsbl_video_sound);
        }

    }

    /**
     * 0 or a negative value turns off the live error retry.
     */
    public void setErrorRetryDelay(long millis) {
        this.errorRetryDelay = millis;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    public void setFinishVisible(boolean visible) {
        this.viewHelper.findView(R.id.app_video_finish).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence title) {
        this.viewHelper.findView(R.id.app_video_title).setText(title);
    }

    public void setPlayStateListener(PlayStateListener seekListener) {
        this.playStateListener = seekListener;
    }

    public int getCurrentPosition() {
        return this.videoView.getCurrentPosition();
    }

    public int getDuration() {
        return this.videoView.getDuration();
    }

    /**
     * Checks for null so it can be called after release.
     */
    public boolean isPlaying() {
        return this.videoView != null && this.videoView.isPlaying();
    }

    /**
     * Returns this so that calls can be chained.
     */
    public VideoController setControlsListener(ControlsVisibilityListener listener) {
        this.controlsListener = listener;
        return this;
    }

    /**
     * A drag's direction and side are fixed on its first scroll event: horizontal seeks, vertical
     * right half sets volume, vertical left half sets brightness.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean isFirstScroll;
        private boolean isRightSide;
        private boolean isHorizontalScroll;

        public boolean onDown(MotionEvent e) {
            this.isFirstScroll = true;
            return super.onDown(e);
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Before preparation, scrolls change nothing.
            if (!VideoController.this.prepared) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                float oldX = e1.getX();
                float oldY = e1.getY();
                float newY = e2.getY();
                float newX = e2.getX();
                float deltaY = oldY - newY;
                float deltaX = oldX - newX;
                float slidePercent;
                if (this.isFirstScroll) {
                    // Locks direction for the whole drag, so a diagonal finish does not switch
                    // modes.
                    this.isHorizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                    this.isRightSide = oldX > (float) VideoController.this.videoView.getWidth() * 0.5F;
                    this.isFirstScroll = false;
                }

                if (this.isHorizontalScroll) {
                    if (!VideoController.this.isLive && !VideoController.this.inDub) {
                        // The total drag is measured from the down point. Example: width 1000 with
                        // a 250 px drag to the right gives 0.25 forward.
                        VideoController.this.adjustSeekByGesture(-deltaX / (float) VideoController.this.videoView.getWidth());
                    }
                } else {
                    // Upward drags are positive, as a fraction of the view height.
                    slidePercent = deltaY / (float) VideoController.this.videoView.getHeight();
                    if (this.isRightSide) {
                        // Raising the volume by gesture clears a player mute first, so the change
                        // is heard.
                        if (VideoController.this.muted) {
                            VideoController.this.unmute();
                            VideoController.this.viewHelper.findView(R.id.app_video_voice).setImageResource(R.mipmap.fsbl_video_sound);
                        }
                        VideoController.this.adjustVolume(slidePercent);
                    } else {
                        VideoController.this.adjustBrightness(slidePercent);
                    }
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }

        /**
         * A tap toggles the controls, using the normal auto-hide delay when showing them.
         */
        public boolean onSingleTapUp(MotionEvent e) {
            if (VideoController.this.controlsVisible) {
                VideoController.this.hideControls(false);
            } else {
                VideoController.this.showControls(VideoController.this.controlsHideDelay);
            }

            return true;
        }

        /**
         * A double tap is consumed with no action.
         */
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    /**
     * Each method acts on the view that the last findView stored, so every call must follow its
     * own findView; all methods skip a missing view.
     */
    class ViewHelper {
        private View view;
        private Activity activity;

        public ViewHelper(Activity activity) {
            this.activity = activity;
        }

        /**
         * A size of 0 or below is passed unchanged, so the layout constants MATCH_PARENT and
         * WRAP_CONTENT still work when isDp is true.
         */
        private void setViewSize(boolean forWidth, int size, boolean isDp) {
            if (this.view != null) {
                ViewGroup.LayoutParams params = this.view.getLayoutParams();
                if (size > 0 && isDp) {
                    size = dpToPx(this.activity, (float) size);
                }

                if (forWidth) {
                    params.width = size;
                } else {
                    params.height = size;
                }

                this.view.setLayoutParams(params);
            }

        }

        public ViewHelper setClickListener(View.OnClickListener listener) {
            if (this.view != null) {
                this.view.setOnClickListener(listener);
            }

            return this;
        }

        public ViewHelper hide() {
            if (this.view != null) {
                this.view.setVisibility(View.GONE);
            }

            return this;
        }

        /**
         * Views that are not ImageViews are skipped.
         */
        public ViewHelper setImageResource(int resId) {
            if (this.view instanceof ImageView) {
                ((ImageView) this.view).setImageResource(resId);
            }

            return this;
        }

        public ViewHelper setImageBitmap(Bitmap bitmap) {
            if (this.view instanceof ImageView) {
                ((ImageView) this.view).setImageBitmap(bitmap);
            }

            return this;
        }

        public ViewHelper makeInvisible() {
            if (this.view != null) {
                this.view.setVisibility(View.INVISIBLE);
            }

            return this;
        }

        public void setPaddingValues(int left, int top, int right, int bottom) {
            if (this.view != null) {
                this.view.setPadding(left, top, right, bottom);
            }

        }

        public ViewHelper setText(CharSequence text) {
            if (this.view != null && this.view instanceof TextView) {
                ((TextView) this.view).setText(text);
            }

            return this;
        }

        public ViewHelper setVisibility(int visibility) {
            if (this.view != null) {
                this.view.setVisibility(visibility);
            }

            return this;
        }

        public ViewHelper show() {
            if (this.view != null) {
                this.view.setVisibility(View.VISIBLE);
            }

            return this;
        }

        /**
         * After this, findView throws, because it needs the activity.
         */
        public void release() {
            this.activity = null;
        }

        /**
         * Example: 20 dp at density 2.0 gives 40 px.
         */
        public int dpToPx(Context context, float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        public void setViewHeight(int height, boolean isDp) {
            this.setViewSize(false, height, isDp);
        }

        /**
         * Stores the view for the chained calls that follow; a missing ID stores null.
         */
        public ViewHelper findView(int resId) {
            this.view = this.activity.findViewById(resId);
            return this;
        }
    }
}
