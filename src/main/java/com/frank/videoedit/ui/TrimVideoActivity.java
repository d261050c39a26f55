/*
 * Lets the user choose a time range of a local video with a two-thumb seek bar over a scrollable
 * strip of thumbnails, preview it, and cut it with FFmpeg. The flow is: init reads the video
 * length on an IO thread; initEditVideo then builds the seek bar and starts a worker thread whose
 * thumbnails reach the adapter through MainHandler. Scrolling the strip sets scrollPos, and the
 * seek bar's thumbs set leftProgress and rightProgress, both as absolute milliseconds. Playback is
 * driven by the VideoView, a ValueAnimator that moves a position line, and a one-second polling
 * runnable. Confirming converts the range to seconds, runs the crop, and returns the output path
 * as the activity result.
 */
package com.frank.videoedit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.frank.videoedit.R;
import com.frank.videoedit.adapter.TrimVideoAdapter;
import com.frank.videoedit.bean.VideoEditInfo;
import com.frank.videoedit.common.VideoEditFun;
import com.frank.videoedit.ffmpeg.FFmpegFunCallback;
import com.frank.videoedit.ffmpeg.FFmpegFunc;
import com.frank.videoedit.utils.ExtractFrameWorkThread;
import com.frank.videoedit.utils.ExtractVideoInfoUtil;
import com.frank.videoedit.utils.TimeUtils;
import com.frank.videoedit.utils.UIUtils;
import com.frank.videoedit.utils.VideoUtil;
import com.frank.videoedit.view.CustomMediaController;
import com.frank.videoedit.view.NormalProgressDialog;
import com.frank.videoedit.view.RangeSeekBar;
import com.frank.videoedit.view.VideoThumbSpacingItemDecoration;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Formatter;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TrimVideoActivity extends LibVideoBaseCropActivity implements View.OnTouchListener {
    private static final String TAG = TrimVideoActivity.class.getSimpleName();

    /**
     * Time in ms that the position line points at, and where playback starts on the next
     * videoStart.
     */
    private long mSeekLinePosition;
    /**
     * Passed to the seek bar as its minimum selectable span.
     */
    private static final long MIN_CUT_DURATION = 3 * 1000L;// 最小剪辑时间3s
    /**
     * Longest span the seek bar can select; longer videos get a wider, scrollable thumbnail strip.
     */
    private static final long MAX_CUT_DURATION = 60 * 60 * 1000L;//视频最多剪切多长时间1小时
    /**
     * Thumbnails that fit in mMaxWidth; each thumbnail is mMaxWidth / 10 pixels wide.
     */
    private static final int MAX_COUNT_RANGE = 10;  //seekBar的区域内一共有多少张图片
    /**
     * Pixel gap kept on each side of the thumbnail strip; at rest, the strip's first item starts
     * this far from the left.
     */
    private static final int MARGIN = UIUtils.dp2Px(68 + 4);

    public static String PARAMS_CROP_RESULT_PATH = "PARAMS_CROP_RESULT_PATH";
    public static String PARAMS_CROP_ORG_PATH = "PARAMS_CROP_ORG_PATH";
    public static int TRIM_VIDEO_REQ = 1;
    public static int TRIM_VIDEO_RES = 2;

    private String mVideoPath;
    private RangeSeekBar seekBar;
    private TrimVideoAdapter videoEditAdapter;

    private VideoView mPlayView;
    private CustomMediaController mMediaController;
    private LinearLayout mPlayerRoot;

    /**
     * Millisecond offset of the strip's left edge, derived from how far the strip has been
     * scrolled.
     */
    private long scrollPos = 0;
    /**
     * Absolute end of the selection in ms (seek bar max value plus scrollPos).
     */
    private long rightProgress;
    /**
     * Absolute start of the selection in ms (seek bar min value plus scrollPos).
     */
    private long leftProgress;
    private RecyclerView mRecyclerView;
    private int mScaledTouchSlop;
    private boolean isOverScaledTouchSlop;
    /**
     * Scroll distance last accepted past the touch slop; smaller moves are measured against it.
     */
    private int lastScrollX;
    private float averageMsPx;//每px所占用的ms毫秒
    private float averagePxMs;//每毫秒所占的px
    /**
     * Video length in ms, rounded to whole seconds in init.
     */
    private long duration;

    private ImageView mIvPosition;
    private ValueAnimator animator;
    private boolean isSeeking;

    private final int MSG_HIDE_PAUSE_ICON = 1;
    /**
     * Hides the pause icon when it receives MSG_HIDE_PAUSE_ICON.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_PAUSE_ICON) {
                mIvPause.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Shared buffer for stringForTime; it is cleared on every call.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private ExtractVideoInfoUtil mExtractVideoInfoUtil;

    /**
     * Screen width minus MARGIN on both sides, i.e. the pixel width of the seek bar's range.
     */
    private int mMaxWidth;
    private TextView mTvTimeTip;
    private ImageView mIvPause;
    private TextView mTvShootTip;
    private LinearLayout seekBarLayout;
    private View mViewTrimIndicator;
    private LinearLayout mLlTrimContainer;
    private CloseActivityReceiver mCloseReceiver;
    private String OutPutFileDirPath;
    private ExtractFrameWorkThread mExtractFrameWorkThread;

    /**
     * Converts dp to pixels with rounding; 16 dp at density 2.75 gives 44 px.
     */
    public int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_video_eidt_activity_trim_video;
    }

    @Override
    protected void init() {
        // Registers the close receiver only once; onDestroy unregisters it.
        if (mCloseReceiver == null) {
            mCloseReceiver = new CloseActivityReceiver();
            IntentFilter intentFilter = new IntentFilter("con.demo.close.activity");
            registerReceiver(mCloseReceiver, intentFilter);
        }

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        Intent extraIntent = getIntent();
        String path = extraIntent.getStringExtra(PARAMS_CROP_ORG_PATH);
        mVideoPath = path;
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(path);
        // For example, a 1080 px screen with MARGIN of 216 px gives a 648 px range.
        mMaxWidth = UIUtils.getScreenWidth() - MARGIN * 2;
        mScaledTouchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();

        // The video length is read on an IO thread, and the result comes back on the main thread
        // because initEditVideo changes views.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                emitter.onNext(mExtractVideoInfoUtil.getVideoLength());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the Disposable to the base class's subscribe.
                        subscribe(d);
                    }

                    @Override
                    public void onNext(String value) {
                        // Parses the length as ms and rounds it to whole seconds: 12,499 ms
                        // becomes 12.499 s, then 12, then 12,000; 12,500 ms becomes 13,000.
                        duration = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
                        float localMediaDuration = duration / 1000F;
                        duration = new BigDecimal(localMediaDuration).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() * 1000;
                        Log.e(TAG, "视频总时长：" + duration);
                        initEditVideo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getVideoLength error", e);
                        // The screen cannot work without a length, so it closes.
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete：" + duration);
                    }
                });
    }

    /**
     * Needs mRecyclerView and seekBarLayout from initView, plus mMaxWidth and duration from init.
     */
    private void initEditVideo() {
        int thumbnailsCount;
        int rangeWidth;
        boolean isOverTime = false;
        if (duration <= MAX_CUT_DURATION) {
            thumbnailsCount = MAX_COUNT_RANGE;
            rangeWidth = mMaxWidth;
        } else {//视频时间太长时，应该限制其宽度，定格宽度
            // Long videos get thumbnails in proportion to length: 7,200,000 ms gives 7,200,000 /
            // 3,600,000 × 10 = 20 thumbnails; 5,400,000 ms gives 15.
            thumbnailsCount = (int) (duration * 1.0f / (MAX_CUT_DURATION * 1.0f) * MAX_COUNT_RANGE);
            // Division comes first: with mMaxWidth 905 and 15 thumbnails, 905 / 10 = 90, then × 15
            // = 1350 px.
            rangeWidth = mMaxWidth / MAX_COUNT_RANGE * thumbnailsCount;
            isOverTime = true;
        }
        // The decoration gets the side margin and the item count, so the strip can scroll its last
        // thumbnail up to the right margin.
        mRecyclerView.addItemDecoration(new VideoThumbSpacingItemDecoration(MARGIN, thumbnailsCount));

        if (isOverTime) {
            // For long videos the seek bar only covers the first hour; scrolling the strip shifts
            // that window by scrollPos.
            seekBar = new RangeSeekBar(getApplicationContext(), 0L, MAX_CUT_DURATION);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(MAX_CUT_DURATION);
        } else {
            seekBar = new RangeSeekBar(getApplicationContext(), 0L, duration);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(duration);
        }

        seekBar.setMin_cut_time(MIN_CUT_DURATION);//设置最小裁剪时间
        seekBar.setNotifyWhileDragging(true);
        seekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        seekBarLayout.addView(seekBar);

        Log.d(TAG, "-------thumbnailsCount--->>>>" + thumbnailsCount);
        // Milliseconds per strip pixel, used to turn scroll distance into time. A 60,000 ms video
        // over 900 px gives about 66.7 ms/px.
        averageMsPx = duration * 1.0f / rangeWidth * 1.0f;
        Log.d(TAG, "-------rangeWidth--->>>>" + rangeWidth);
        Log.d(TAG, "-------localMedia.getDuration()--->>>>" + duration);
        Log.d(TAG, "-------averageMsPx--->>>>" + averageMsPx);

        OutPutFileDirPath = VideoUtil.getSaveEditThumbnailDir(getApplicationContext());
        // Matches the adapter's item width set in initView, so each extracted frame fills one
        // item.
        int extractW = (mMaxWidth) / MAX_COUNT_RANGE;
        int extractH = UIUtils.dp2Px(62);
        ExtractFrameWorkThread extractFrameWorkThread = null;

        // Extracts thumbnailsCount frames spread over the whole video; each one arrives as a
        // message to mUIHandler.
        extractFrameWorkThread = new ExtractFrameWorkThread(extractW, extractH, mUIHandler, mVideoPath, OutPutFileDirPath, 0, duration, thumbnailsCount);
        mExtractFrameWorkThread = extractFrameWorkThread;
        extractFrameWorkThread.start();
        leftProgress = 0;
        if (isOverTime) {
            rightProgress = MAX_CUT_DURATION;
        } else {
            rightProgress = duration;
        }
        String timeDuration = stringForTime(0) + "--" + stringForTime((int) rightProgress);
        mTvShootTip.setText(timeDuration);
        // Pixels per millisecond across the seek bar's span, which is either duration or the
        // one-hour cap. For 900 px over 60,000 ms this is 0.015.
        averagePxMs = (mMaxWidth * 1.0f / (rightProgress - leftProgress));
        Log.d(TAG, "------averagePxMs----:>>>>>" + averagePxMs);
    }

    /**
     * Puts the output path (or "" when there is none) into the result under TRIM_VIDEO_RES; it
     * does not finish the activity.
     */
    protected void cropFinish(String resultPath) {
        String mFinalPath = resultPath;
        if (TextUtils.isEmpty(resultPath)) {
            mFinalPath = "";
        }
        Intent intent = new Intent();
        intent.putExtra(PARAMS_CROP_RESULT_PATH, mFinalPath);
        setResult(TRIM_VIDEO_RES, intent);
    }


    /**
     * Maps strip scrolling to a time offset, shifts the selection by it, and seeks the preview to
     * the new start.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.d(TAG, "-------newState:>>>>>" + newState);
            // Pausing on a scroll state change happens only once the last onScrolled passed the
            // touch slop, so a tap or tiny nudge keeps playback running.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isSeeking = false;
            } else {
                isSeeking = true;
                if (isOverScaledTouchSlop) {
                    videoPause(true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isSeeking = false;
            // Compared with lastScrollX instead of the previous frame, so slow drags add up until
            // they pass the slop.
            int scrollX = getScrollXDistance();
            //达不到滑动的距离
            if (Math.abs(lastScrollX - scrollX) < mScaledTouchSlop) {
                isOverScaledTouchSlop = false;
                return;
            }
            isOverScaledTouchSlop = true;
            Log.d(TAG, "-------scrollX:>>>>>" + scrollX);
            //初始状态，左侧留有MARGIN的空白
            if (scrollX == -MARGIN) {
                scrollPos = 0;
            } else {
                videoPause(true);
                isSeeking = true;
                // Strip offset in pixels times ms per pixel. For example, 450 px × 4000 ms/px (2 h
                // over 1800 px) gives 1,800,000 ms, a 30 minute shift.
                scrollPos = (long) (averageMsPx * (MARGIN + scrollX));
                Log.d(TAG, "-------scrollPos:>>>>>" + scrollPos);
                // The thumbs keep their relative values, and the whole selection moves by
                // scrollPos.
                leftProgress = seekBar.getSelectedMinValue() + scrollPos;
                rightProgress = seekBar.getSelectedMaxValue() + scrollPos;
                Log.d(TAG, "-------leftProgress:>>>>>" + leftProgress);

                mPlayView.seekTo((int) leftProgress);
            }
            lastScrollX = scrollX;
        }
    };

    /**
     * Hidden width of the strip: items before the first visible one, plus the part of that item
     * off the left edge. Assumes all items share the first visible item's width. At rest, position
     * 0 with left = MARGIN gives -MARGIN.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();//这部分是隐藏的长度
    }

    /**
     * Delivers extracted thumbnails to the adapter on the main thread. It holds the activity only
     * weakly, so pending messages do not keep a destroyed activity alive.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<TrimVideoActivity> mActivity;

        MainHandler(TrimVideoActivity activity) {
            mActivity = new WeakReference<TrimVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TrimVideoActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Message code 0 carries a VideoEditInfo for one frame, which is appended to the
            // strip; messages arriving before the adapter exists are dropped.
            if (msg.what == 0 && activity.videoEditAdapter != null) {
                VideoEditInfo info = (VideoEditInfo) msg.obj;
                activity.videoEditAdapter.addItemVideoInfo(info);
                Log.i(TAG, "handleMessage: MSG_SAVE_SUCCESS");
            }
        }
    }

    private final MainHandler mUIHandler = new MainHandler(this);


    /**
     * Turns thumb drags into absolute times and keeps the preview frame, the time label and the
     * position line in step with them.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            Log.d(TAG, "-----minValue----->>>>>>" + minValue);
            Log.d(TAG, "-----maxValue----->>>>>>" + maxValue);
            // Seek bar values are relative to the visible window, so scrollPos is added to get
            // times in the video.
            leftProgress = (minValue + scrollPos);
            rightProgress = (maxValue + scrollPos);
            Log.d(TAG, "-----leftProgress----->>>>>>" + leftProgress);
            Log.d(TAG, "-----rightProgress----->>>>>>" + rightProgress);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "-----ACTION_DOWN---->>>>>>");
                    isSeeking = false;
                    videoPause(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "-----ACTION_MOVE---->>>>>>");
                    isSeeking = true;
                    // While dragging, the preview shows the frame under whichever thumb is held.
                    mPlayView.seekTo((int) (pressedThumb == RangeSeekBar.Thumb.MIN ? leftProgress : rightProgress));
                    String text = stringForTime((int) leftProgress) + "--" + stringForTime((int) rightProgress);
                    mTvShootTip.setText(text);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "-----ACTION_UP--leftProgress--->>>>>>" + leftProgress);
                    isSeeking = false;
                    // On release the preview returns to the selection start, and the position line
                    // is reset there.
                    mPlayView.seekTo((int) leftProgress);
                    mIvPosition.setVisibility(View.VISIBLE);
                    String tips = stringForTime((int) leftProgress) + "--" + stringForTime((int) rightProgress);
                    mTvShootTip.setText(tips);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvPosition.getLayoutParams();
                    // Line x is MARGIN plus the start's offset inside the window: 10,000 ms ×
                    // 0.015 px/ms puts it 150 px past MARGIN.
                    int positonX = (int) (MARGIN + (leftProgress - scrollPos) * averagePxMs);
                    mIvPosition.setX(positonX);
                    mSeekLinePosition = leftProgress;
                    // Dropping the animator makes the next play press go through videoStart, which
                    // builds a fresh animation for the new range.
                    animator = null;
                    mIvPause.setImageResource(R.drawable.ic_edit_video_small_play);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Builds the "seconds captured" text with the number shown in a highlight colour through an
     * HTML font tag.
     */
    private Spanned getSelTimeTips(long time) {
        String text = "已截取" + "<font color = '#00C2F6'>" + time + "</font>" + "秒的内容";
        return Html.fromHtml(text);
    }

    private Spanned getSelTimeTips(String time) {
        String text = "已截取" + "<font color = '#00C2F6'>" + time + "</font>" + "秒的内容";
        return Html.fromHtml(text);
    }


    /**
     * Pauses without hiding the line, shows a non-cancelable loading dialog, and crops the current
     * selection.
     */
    private void trimmerAndCompressVideo() {
        videoPause(false);
        NormalProgressDialog.showLoading(this, getResources().getString(R.string.in_process), false);
        Log.e(TAG, "trimVideo...startSecond:" + leftProgress + ", endSecond:" + rightProgress);
        // Integer division drops the fraction: 12,900 ms becomes 12 s and 45,999 ms becomes 45 s.
        long startSecond = leftProgress / 1000;
        long endSecond = rightProgress / 1000;
        trimmerAndCompressImpl(mVideoPath, startSecond, endSecond);
    }

    /**
     * Detaches all listeners and removes the view; any exception during release is ignored, and
     * mPlayView is null afterwards.
     */
    private void releaseVideoView() {
        try {
            mPlayView.stopPlayback();
            mPlayView.suspend();
            mPlayView.setOnErrorListener(null);
            mPlayView.setOnPreparedListener(null);
            mPlayView.setOnCompletionListener(null);
            mPlayView.setMediaController(null);
            mPlayView = null;
            mPlayerRoot.removeAllViews();
        } catch (Exception ignored) {

        }
    }

    /**
     * Formats ms as m:ss or h:mm:ss: 65,000 becomes "01:05" and 3,725,000 becomes "1:02:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Clears the shared builder; toString copies the text, so two calls can be joined in one
        // expression.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * Builds the player in code inside mPlayerRoot; any exception during setup is ignored.
     */
    private void initVideoView() {
        try {
            mPlayView = new VideoView(getApplicationContext());
            mPlayerRoot.addView(mPlayView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPlayView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayView.setLayoutParams(layoutParams);

            mMediaController = new CustomMediaController(TrimVideoActivity.this, false);
            View view = getLayoutInflater().inflate(R.layout.custom_media_controller_v4, null);
            mMediaController.setAnchorView(mPlayView);
            mMediaController.setMediaPlayer(mPlayView);
            mMediaController.setCustomMediaControllerView(view);
            mMediaController.setFullScreenCallback(new CustomMediaController.FullScreenCallback() {
                @Override
                public void toggleScreen(boolean isFullScreenMode) {
                    if (isFullScreenMode) { //全屏模式
                        findViewById(R.id.layout_cut_video).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.layout_cut_video).setVisibility(View.VISIBLE);
                    }
                }
            });
            mPlayView.setMediaController(null);
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            mPlayView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
            mPlayView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIvPause.setImageResource(R.drawable.ic_edit_video_small_play);
                }
            });
            mPlayView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                }
            });
            // Starting and then pausing 500 ms later makes the first frames show up as a still
            // preview.
            mPlayView.setVideoPath(mVideoPath);
            mPlayView.start();

            mPlayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlayView.pause();
                }
            }, 500);
        } catch (Exception e) {
        }
    }

    /**
     * Called by the polling runnable; pauses the video and resets the controls once playback
     * reaches rightProgress.
     */
    private void videoProgressUpdate() {
        long currentPosition = mPlayView.getCurrentPosition();
        Log.d(TAG, "----onProgressUpdate-cp---->>>>>>>" + currentPosition);
        // Once playback reaches the right edge, the line animation stops and the polling in
        // progressUpdateRunnable ends.
        if (currentPosition >= rightProgress) {
            mPlayView.pause();
            mIvPause.setImageResource(R.drawable.ic_edit_video_small_play);
            mIvPosition.clearAnimation();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
            // Clears every pending callback on handler, including the next poll.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Animates the position line from mSeekLinePosition to rightProgress over exactly that many
     * milliseconds, so it moves at playback speed.
     */
    private void anim() {
        Log.d(TAG, "--anim--onProgressUpdate---->>>>>>>" + mPlayView.getCurrentPosition());
        if (mIvPosition.getVisibility() == View.GONE) {
            mIvPosition.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvPosition.getLayoutParams();
        // Converts a time to line x: MARGIN plus (time − scrollPos) × averagePxMs.
        final int start = (int) (MARGIN + (mSeekLinePosition - scrollPos) * averagePxMs);
        final int end = (int) (MARGIN + (rightProgress - scrollPos) * averagePxMs);
        // Duration in ms equals the remaining video time; a line already past the end gives 0
        // instead of a negative value.
        long duration = Math.max(0, (rightProgress - scrollPos - (mSeekLinePosition - scrollPos)));
        Log.i(TAG, "anim: start " + start + " end " + end + " duration " + duration + " scrollPos " + scrollPos + " mSeekLinePosition " + mSeekLinePosition + " leftProgress " + leftProgress);
        animator = ValueAnimator.ofInt(start, end).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mIvPosition.setX((int) animation.getAnimatedValue());
            }
        });
        // When the animation ends or is cancelled, the line snaps back to its start position.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvPosition.setX(start);
            }
        });
        animator.start();
    }

    private Handler handler = new Handler();
    /**
     * Polls the player once per second and stops posting once the position reaches rightProgress,
     * so the stop can come up to a second late.
     */
    private Runnable progressUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            videoProgressUpdate();
            long currentPosition = mPlayView.getCurrentPosition();
            if (currentPosition >= rightProgress) {
                handler.removeCallbacks(progressUpdateRunnable);
            } else {
                handler.postDelayed(progressUpdateRunnable, 1000);
            }
            Log.d(TAG, "----postDelayed---->>>>>>>" + currentPosition);
        }
    };

    /**
     * Starts playback from the line's time and restarts both the line animation and the polling.
     */
    private void videoStart() {
        Log.d(TAG, "----videoStart----->>>>>>>");
        mPlayView.seekTo((int) mSeekLinePosition);

        mPlayView.start();
        mIvPosition.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        anim();
        // Removing first keeps only one poll chain running.
        handler.removeCallbacks(progressUpdateRunnable);
        handler.post(progressUpdateRunnable);
    }

    /**
     * Stops playback, polling and the line animation; hidePosition also hides the line, as
     * scrolling or thumb drags do.
     */
    private void videoPause(boolean hidePosition) {
        isSeeking = false;
        if (hidePosition) {
            if (mIvPosition.getVisibility() == View.VISIBLE) {
                mIvPosition.setVisibility(View.GONE);
            }
        }
        // Null check needed because releaseVideoView sets mPlayView to null.
        if (mPlayView != null && mPlayView.isPlaying()) {
            mPlayView.pause();
            handler.removeCallbacks(progressUpdateRunnable);
        }
        Log.d(TAG, "----videoPause----->>>>>>>");
        mIvPosition.clearAnimation();
        // Cancelling also fires onAnimationEnd, which moves the line back to its start.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Finds the views and wires the strip and play button; the player is built 500 ms later.
     */
    @Override
    protected void initView() {
        mPlayerRoot = (LinearLayout) findViewById(R.id.activity_trim_video_content);
        mTvShootTip = (TextView) findViewById(R.id.video_shoot_tip);
        mRecyclerView = (RecyclerView) findViewById(R.id.video_thumb_listview);
        mIvPosition = (ImageView) findViewById(R.id.positionIcon);
        seekBarLayout = (LinearLayout) findViewById(R.id.id_seekBarLayout);
        mViewTrimIndicator = findViewById(R.id.view_trim_indicator);
        mLlTrimContainer = (LinearLayout) findViewById(R.id.ll_trim_container);
        mTvTimeTip = (TextView) findViewById(R.id.tv_move_time_tip);
        mIvPause = (ImageView) findViewById(R.id.iv_pause);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Item width mMaxWidth / 10 makes ten thumbnails span the seek bar range.
        videoEditAdapter = new TrimVideoAdapter(this, mMaxWidth / MAX_COUNT_RANGE);
        mRecyclerView.setAdapter(videoEditAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        mIvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play toggle: with an existing animator it resumes or restarts it, otherwise it
                // goes through videoStart.
                if (!mPlayView.isPlaying()) {
                    if (animator != null) {
                        // A paused animator means the video is still at the matching frame, so the
                        // seek is done only when the animation is not paused.
                        if (mSeekLinePosition >= 0 && !animator.isPaused()) {
                            mPlayView.seekTo((int) mSeekLinePosition);
                        }
                        if (animator.isPaused()) {
                            animator.resume();
                        } else {
                            animator.start();
                        }
                        mPlayView.start();
                    } else {
                        videoStart();
                    }

                    mIvPause.setImageResource(R.drawable.ic_edit_video_small_pause);
                } else {
                    // Pause keeps the animator so the next press can resume the line where it
                    // stopped.
                    if (animator != null) {
                        animator.pause();
                    }
                    mIvPause.setImageResource(R.drawable.ic_edit_video_small_play);
                    mPlayView.pause();
                }

            }
        });
        mPlayerRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                initVideoView();
            }
        }, 500);
    }

    /**
     * Tab shows the trim controls; cancel closes; confirm starts the crop.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.ll_trim_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewTrimIndicator.setVisibility(View.VISIBLE);
                mLlTrimContainer.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.activity_trim_video_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.activity_trim_video_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trimmerAndCompressVideo();
            }
        });
    }

    /**
     * Runs the crop with start and length given as time strings and reports the result through
     * VideoEditFun. Every callback closes the loading dialog first.
     */
    protected void trimmerAndCompressImpl(String videoPath, long startSecond, long endSecond) {
        String trimmedVideoPath = VideoUtil.getTrimmedVideoPath(this, "crop", "trimmedVideo_");
        String startTime = TimeUtils.calHourMinSecond(startSecond);
        // FFmpeg receives a length, not an end time: 12 s to 45 s gives 33 s.
        String duration = TimeUtils.calHourMinSecond(endSecond - startSecond);
        FFmpegFunc.getInstance().crop(videoPath, startTime, duration, trimmedVideoPath, new FFmpegFunCallback() {
            @Override
            public void cancel() {
                NormalProgressDialog.stopLoading();
                Log.i("FFmpegFunc cancel", "cancel");
                VideoEditFun.getInstance().notifyError("cancel");
                editFailed("cancel");
            }

            @Override
            public void failed(String msg) {
                Log.i("FFmpegFunc failed", msg);
                NormalProgressDialog.stopLoading();
                VideoEditFun.getInstance().notifyError(msg);
                editFailed(msg);
            }

            @Override
            public void success(String filePath) {
                Log.i("FFmpegFunc success", filePath);
                NormalProgressDialog.stopLoading();
                VideoEditFun.getInstance().notifyCropResult(filePath);
                cropFinish(filePath);
            }
        });
    }

    /**
     * Shows a toast only when there is a message, then always closes.
     */
    protected void editFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            shortToast("视频裁剪失败:" + msg);
        }
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves the line visible so the user can still see where playback was.
        videoPause(false);
        mIvPosition.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the FFmpeg instance, animator, player, video info reader and frame
        // extraction.
        FFmpegFunc.getInstance().release();
        NormalProgressDialog.stopLoading();
        if (null != animator) {
            animator.cancel();
        }
        releaseVideoView();
        if (null != mExtractVideoInfoUtil) {
            mExtractVideoInfoUtil.release();
        }
        if (mExtractFrameWorkThread != null) {
            mExtractFrameWorkThread.stopExtract();
        }
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        // Drops queued thumbnail messages and polling so nothing runs against released views.
        mUIHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // Deletes the extracted thumbnail folder and the trimmed video folder.
        if (!TextUtils.isEmpty(OutPutFileDirPath)) {
            VideoUtil.deleteFile(new File(OutPutFileDirPath));
        }
        String trimmedVideoDir = VideoUtil.getTrimmedVideoDir(this, "small_video/trimmedVideo");
        if (!TextUtils.isEmpty(trimmedVideoDir)) {
            VideoUtil.deleteFile(new File(trimmedVideoDir));
        }
        unregisterReceiver(mCloseReceiver);
        super.onDestroy();
    }

    /**
     * Moves the position line by the finger's horizontal delta since the last event and consumes
     * the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(TAG, "onTouch: ");
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                xPosition = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float xLength = event.getX() - xPosition;
                xPosition = event.getX();
                mIvPosition.setX(mIvPosition.getX() + xLength);
                break;

        }
        return true;
    }

    /**
     * Last finger x, used to compute per-move deltas.
     */
    private float xPosition;
    private float mStartX = 0;
    /**
     * True while a drag that started on the position line is in progress.
     */
    private boolean mIsTouchedIvPosition;
    /**
     * Seek bar's screen position, filled on each ACTION_DOWN.
     */
    private int loaction[] = new int[2];

    /**
     * Intercepts touches before children so the position line can be dragged over the seek bar;
     * until initEditVideo builds the seek bar, everything passes through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (seekBar == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xPosition = ev.getX();
                mStartX = ev.getX();
                seekBar.getLocationOnScreen(loaction);
                Log.i(TAG, "dispatchTouchEvent: xPosition " + xPosition + "  loactionX " + loaction[0] + " width " + seekBar.getWidth());
                // A press within 15 px of the line's x, while the line is visible, starts a line
                // drag.
                if (mIvPosition.getX() - 15 <= xPosition && xPosition <= mIvPosition.getX() + 15 && mIvPosition.getVisibility() == View.VISIBLE) {
                    Log.i(TAG, "dispatchTouchEvent: mIvPosition1 " + mIvPosition.getX());
                    if (mPlayView != null && mPlayView.isPlaying()) {
                        mPlayView.pause();
                        handler.removeCallbacks(progressUpdateRunnable);
                    }
                    Log.d(TAG, "----videoPause----->>>>>>>");
                    mIvPosition.clearAnimation();
                    // Pauses rather than cancels, so the line stays where it is instead of
                    // snapping back.
                    if (animator != null && animator.isRunning()) {
                        animator.pause();
                    }
                    mIvPause.setImageResource(R.drawable.ic_edit_video_small_play);
                    Log.i(TAG, "dispatchTouchEvent: mIvPosition2 " + mIvPosition.getX());
                    mTvTimeTip.setX(mIvPosition.getX() - (mTvTimeTip.getMeasuredWidth() / 2));
                    mTvTimeTip.setVisibility(View.VISIBLE);
                    mIsTouchedIvPosition = true;
                    // Tells the seek bar a line drag is in progress.
                    seekBar.setTouchDown(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsTouchedIvPosition) {
                    float xMoveTo = ev.getX();
                    float xLength = xMoveTo - xPosition;
                    xPosition = xMoveTo;
                    // Candidate new line x; the move is applied only if it stays within the
                    // allowed band.
                    float xN = mIvPosition.getX() + xLength;
                    Log.i(TAG, "dispatchTouchEvent: moveX " + xN + "  loaction[1] " + loaction[1]);
                    // 只允许在seekBar左右各留16dp的范围内拖动
                    if (loaction[0] + UIUtils.dp2Px(16) + seekBar.getMoveX() <= xN && xN <= loaction[0] + seekBar.getWidth() - UIUtils.dp2Px(16)) {
                        mIvPosition.setX(mIvPosition.getX() + xLength);
                        mTvTimeTip.setX(mIvPosition.getX() + xLength - (mTvTimeTip.getMeasuredWidth() / 2));
                        // Line x at the selection start, so the distance from it converts to time.
                        int start = (int) (MARGIN + (leftProgress - scrollPos) * averagePxMs);
                        // Finger offset from the start times ms per pixel plus leftProgress: 150
                        // px × 66.7 ms/px gives leftProgress + about 10,000 ms.
                        mSeekLinePosition = (long) ((ev.getX() - start) * averageMsPx + leftProgress);
                        mTvTimeTip.setText(stringForTime((int) mSeekLinePosition));
                    }
                    // Returning here keeps line-drag moves away from the seek bar and strip.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mTvTimeTip.setVisibility(View.GONE);
                seekBar.setTouchDown(false);
                if (mIsTouchedIvPosition) {
                    // Clearing the animator makes the next play go through videoStart from the
                    // dropped position.
                    animator = null;
                    mIsTouchedIvPosition = false;
                    int start = (int) (MARGIN + (leftProgress - scrollPos) * averagePxMs);
                    // Uses the line's final x rather than the finger, since out-of-band moves were
                    // not applied.
                    mSeekLinePosition = (long) ((mIvPosition.getX() - start) * averageMsPx + leftProgress);
                    mPlayView.seekTo((int) mSeekLinePosition);
                    Log.i(TAG, "dispatchTouchEvent: " + mIvPosition.getX());
                }
                Log.i(TAG, "dispatchTouchEvent: moveMillons " + mSeekLinePosition + " mIsTouchedIvPosition " + mIsTouchedIvPosition);
                break;
        }
        // All events still reach the normal dispatch, except moves during a line drag.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Closes the screen when the broadcast registered in init arrives.
     */
    public class CloseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
