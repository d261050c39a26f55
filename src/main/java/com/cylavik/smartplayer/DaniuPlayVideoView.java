/*
 * Wraps a DaniuVideoView in an inflated control layout and turns touches into screen-brightness
 * and media-volume changes, plus a show/hide signal sent to an outside listener. Touches on the
 * video box go to a GestureDetector. Its listener sends vertical drags on the right half to
 * onVolumeSlide and drags on the left half to onBrightnessSlide. Lifting the finger calls
 * endGesture. Player info and error callbacks switch between the progress bar and the error text,
 * and the first rendered frame marks the stream as live. A main-looper Handler runs two delayed
 * jobs: hiding the controls 5 s after show(), and hiding the gesture boxes. Brightness slides use
 * the window of the Activity passed to setActivity, and show/hide notify the listener passed
 * there, so setActivity has to come first.
 */
package com.cylavik.smartplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DaniuPlayVideoView extends FrameLayout {

    private static final String TAG = "DaniuPlayer";

    /**
     * Message codes for the handler below: auto-hiding the outside controls, and hiding the
     * volume/brightness boxes.
     */
    private static final int MESSAGE_FADE_OUT = 2;
    private static final int MESSAGE_HIDE_CENTER_BOX = 4;

    /**
     * Baselines captured on the first slide of each drag. -1 means unset, so the next slide reads
     * the current system value, and endGesture puts them back to -1.
     */
    private float brightness = -1;
    private int volume = -1;

    private long newPosition = -1;
    private AudioManager mAudioManager;
    public GestureDetector gestureDetector;

    private View mVolumeBox, mBrightnessBox;
    private ImageView mVolumeIcon;
    private TextView mVolumeText, mBrightnessText;
    private int screenWidthPixels;
    private int mMaxVolume;
    /**
     * Tracks whether the controls were last shown, so onSingleTapUp can choose between hide and
     * show.
     */
    private boolean isShowing;
    private Activity mActivity;

    private DaniuVideoView mVideoView;
    private ProgressBar mProgressBar;
    private TextView mErrorView;
    private ControlStateListener mControllStateListener;
    /**
     * Set by the first rendered frame and cleared by setVideoPath. A buffering-end event hides the
     * spinner only once this is true, so a connect-success event before the first frame leaves the
     * spinner visible.
     */
    private boolean mIsRenderStart;
    /**
     * True from the first rendered frame until stop or showError. Taps are ignored while it is
     * false.
     */
    private boolean mIsLiving;

    public DaniuPlayVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DaniuPlayVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DaniuPlayVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 手势结束时重置，并延时隐藏中间的音量/亮度框
     */
    private void endGesture() {
        volume = -1;
        brightness = -1f;
        // The 500 ms delay keeps the last value on screen briefly after the finger lifts.
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);
    }

    /**
     * Bound to the main looper so that delayed hide messages touch views on the UI thread,
     * whichever thread sent them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_FADE_OUT:
                    hide();
                    break;
                case MESSAGE_HIDE_CENTER_BOX:
                    mVolumeBox.setVisibility(GONE);
                    mBrightnessBox.setVisibility(GONE);
                    break;
            }
        }
    };


    /**
     * Runs from every constructor. It caches the child views of the inflated layout, wires player
     * listeners and touch handling, and then attaches the layout to this view.
     */
    private void init(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        //最大声音
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_daniu_controll, null);
        mBrightnessText = view.findViewById(R.id.cover_player_gesture_operation_brightness_text);
        mVolumeText = view.findViewById(R.id.cover_player_gesture_operation_volume_text);
        mVolumeIcon = view.findViewById(R.id.cover_player_gesture_operation_volume_icon);
        mBrightnessBox = view.findViewById(R.id.cover_player_gesture_operation_brightness_box);
        mVolumeBox = view.findViewById(R.id.cover_player_gesture_operation_volume_box);
        mVideoView = view.findViewById(R.id.video_view);
        mProgressBar = view.findViewById(R.id.progressbar);
        mErrorView = view.findViewById(R.id.tv_error);

        // Built before the touch listener below, which feeds every event to it.
        gestureDetector = new GestureDetector(context, new GestureListener());

        initVideoListener();

        View viewBox = view.findViewById(R.id.app_video_box);
        // onDown returns false, so the detector does not claim ACTION_DOWN. Making the box
        // clickable lets the box claim it, so the later MOVE and UP events still reach this
        // listener.
        viewBox.setClickable(true);
        viewBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //是否是手势事件
                if (gestureDetector.onTouchEvent(motionEvent)) {
                    return true;
                }
                // 处理手势结束
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        endGesture();
                        break;
                }
                return false;
            }
        });
        this.addView(view);
    }

    private void initVideoListener() {
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Posting keeps the view updates on the UI thread, whichever thread invokes the
                // listener.
                mErrorView.post(new Runnable() {
                    @Override
                    public void run() {
                        mErrorView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
                return false;
            }
        });

        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, final int what, int extra) {
                mErrorView.post(new Runnable() {
                    @Override
                    public void run() {
                        // BUFFERING_START shows the spinner. BUFFERING_END hides it only after
                        // rendering has started. VIDEO_RENDERING_START marks the stream as live.
                        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            mErrorView.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.VISIBLE);
                        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            if (mIsRenderStart) {
                                mErrorView.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mIsRenderStart = true;
                            mIsLiving = true;
                            mErrorView.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            // On the first frame, the controls are shown and the 5 s auto-hide is
                            // armed, but only when a listener has been registered.
                            if (mControllStateListener != null) {
                                show();
                            }
                        }
                    }
                });
                return false;
            }
        });
    }

    /**
     * 隐藏
     */
    private void hide() {
        // Uses the listener from setActivity. The handler's fade-out message also lands here.
        mControllStateListener.onControlStateChanged(false);
        isShowing = false;
    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        // The first slide of a gesture reads the window brightness. A value at or below 0,
        // including -1 (no override), becomes 0.5 as the starting point.
        if (brightness < 0) {
            brightness = mActivity.getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.00f)
                brightness = 0.50f;
            if (brightness < 0.01f)
                brightness = 0.01f;

        }
        Log.d(this.getClass().getSimpleName(), "brightness:" + brightness + ",percent:" + percent);
        mBrightnessBox.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams lpa = mActivity.getWindow().getAttributes();
        // The offset is added to the fixed baseline rather than the last value, because percent is
        // the total drag from the down point. For example, a baseline of 0.5 plus an upward drag
        // of a third of the height gives 0.83, shown as 83%. The result is clamped to 0.01–1.0.
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        mBrightnessText.setText(((int) (lpa.screenBrightness * 100)) + "%");
        // Writing the params back applies the new brightness to this Activity's window only.
        mActivity.getWindow().setAttributes(lpa);

    }


    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // On the first slide, read the current music-stream volume as the baseline.
        if (volume == -1) {
            volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }

        // Example: mMaxVolume 15, baseline 5, and an upward drag of half the height give
        // (int)(0.5*15)=7, so index is 12 (clamped to 0–15). The displayed percent is then
        // (int)(12/15*100)=80, shown as 80%.
        int index = (int) (percent * mMaxVolume) + volume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 计算音量百分比
        int volumePercent = (int) (index * 1.0 / mMaxVolume * 100);
        String percentText = volumePercent + "%";
        // Zero volume shows "off" and the mute icon instead of 0%.
        if (volumePercent == 0) {
            percentText = "off";
        }

        // 显示
        mVolumeIcon.setImageResource(volumePercent == 0 ? R.mipmap.ic_volume_off_white : R.mipmap.ic_volume_up_white);
        // The brightness box is hidden so that only the volume box shows during a volume drag.
        mBrightnessBox.setVisibility(GONE);
        mVolumeBox.setVisibility(View.VISIBLE);
        mVolumeText.setVisibility(View.VISIBLE);
        mVolumeText.setText(percentText);

    }

    /**
     * Decides the side of each drag once per touch sequence and feeds its total vertical offset to
     * the volume or brightness slide. A single tap toggles the outside controls.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 是否是按下的标识，默认为其他动作，true为按下标识，false为其他动作
         */
        private boolean firstScroll;

        /**
         * 是否是声音
         */
        private boolean volumeGesture;

        /**
         * 是否横向滑动
         */
        private boolean horizontalScroll;


        @Override
        public boolean onDown(MotionEvent e) {
            // Arms the one-time classification for the next onScroll of this touch sequence.
            firstScroll = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
            // Deltas are taken from the down event, not from the previous move, so they are
            // cumulative and pair with the fixed baselines.
            float mOldX = firstEvent.getX(), mOldY = firstEvent.getY();
            float deltaY = mOldY - secondEvent.getY();
            float deltaX = mOldX - secondEvent.getX();
            if (firstScroll) {
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                // The down point decides the side: right half for volume, left half for
                // brightness. The choice holds for the whole drag even if the finger crosses the
                // middle.
                volumeGesture = mOldX > getWidth() * 0.5f;
                firstScroll = false;
            }

            // An upward drag gives a positive fraction of the view height, so dragging the full
            // height up adds 1.0.
            float percent = deltaY / getHeight();

            if (volumeGesture) {
                onVolumeSlide(percent);
            } else {
                onBrightnessSlide(percent);
            }
            return super.onScroll(firstEvent, secondEvent, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.i(TAG, "onSingleTapUp: " + isShowing);
            // Taps are still consumed before the first frame or after stop/showError, but they do
            // not toggle anything.
            if (!mIsLiving) {
                return true;
            }
            if (isShowing) {
                hide();
            } else {
                show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }


    }

    /**
     * 展示
     */
    private void show() {
        // Removing the pending fade-out first means repeated taps restart the 5 s timer rather
        // than hiding early.
        handler.removeMessages(MESSAGE_FADE_OUT);
        mControllStateListener.onControlStateChanged(true);
        isShowing = true;
        handler.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, 5000);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the Activity on detach, so brightness slides after a reattach need setActivity
        // again.
        mActivity = null;
    }

    /**
     * Supplies the window for brightness changes and the receiver of show/hide notifications.
     */
    public void setActivity(Activity activity, ControlStateListener listener) {
        this.mActivity = activity;
        this.mControllStateListener = listener;
    }

    public void setVideoPath(String url) {
        // Resets the render flag and shows the spinner until the first frame, a buffering end, or
        // an error updates the views.
        mIsRenderStart = false;
        mErrorView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mVideoView.setVideoPath(url);
    }

    /**
     * Clearing mIsLiving stops taps from toggling controls while the error text is shown.
     */
    public void showError(String error) {
        mIsLiving = false;
        mErrorView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mErrorView.setText(error);
    }

    /**
     * Cancels the pending auto-hide, so the controls keep their current shown state and isShowing
     * value.
     */
    public void stop() {
        mIsLiving = false;
        mVideoView.stopPlayback();
        handler.removeMessages(MESSAGE_FADE_OUT);
    }

    public interface ControlStateListener {
        void onControlStateChanged(boolean show);
    }

    public boolean isIsPlaying() {
        return mVideoView.isIsPlaying();
    }
}
