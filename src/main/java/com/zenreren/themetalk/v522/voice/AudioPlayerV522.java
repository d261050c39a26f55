/*
 * Plays one audio URL at a time through a single MediaPlayer and animates a speaker icon on the
 * TextView of the row being played. A caller attaches the row's TextView with setTextView or the
 * two-argument playUrl, then plays a URL. Preparation ends in onPrepared, which starts playback
 * and begins a self-repeating Handler message that cycles three icons every 500 ms. pause,
 * onCompletion and release remove that message and put the row back on its resting icon, and
 * release also frees the MediaPlayer. A second Handler maps playback position onto a SeekBar
 * whenever it is messaged.
 */
package com.zenreren.themetalk.v522.voice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.themetalk.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayerV522 implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "AudioPlayerV522";
    public MediaPlayer mediaPlayer; // 媒体播放器
    private SeekBar seekBar; // 拖动条
    private Context mContext;

    private Timer mTimer = new Timer();
    private TextView tvaudio;
    /**
     * Animation frames; the third frame is also the resting icon shown whenever playback stops or
     * the row changes.
     */
    private int[] drawLefts =
            {R.mipmap.audio_volum_1_v522, R.mipmap.audio_volum_2_v522, R.mipmap.audio_volum_3_v522};
    /**
     * Count of frames shown so far; reset to 0 for each new URL so the animation starts from the
     * first frame.
     */
    private int mvolumeindex = 0;
    private final int UPDATE_VOLUME_INDEX = 0;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * player; build this class on the main thread so the icon updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "handleMessage: ");
            // Modulo 3 wraps the count over the frames: 0, 1 and 2 pick frames one to three, and 3
            // picks frame one again.
            setDrawableLeft(drawLefts[mvolumeindex % 3]);
            mvolumeindex++;
            // Re-posting itself keeps the loop running until removeMessages is called in pause,
            // onCompletion or release.
            sendEmptyMessageDelayed(UPDATE_VOLUME_INDEX, 500);
        }
    };

    /**
     * Builds a player only when none exists, and registers this object for buffering, prepared,
     * completion and error callbacks.
     */
    private void initPlayer() {
        try {
            if (mediaPlayer == null) {
                // 实例化
                mediaPlayer = new MediaPlayer();
                // 设置音频流的类型
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // 设置缓冲监听
                mediaPlayer.setOnBufferingUpdateListener(this);
                // 设置准备监听 异步用
                mediaPlayer.setOnPreparedListener(this);
                // 设置播完成监听
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * mContext stays null with this constructor, and setDrawableLeft reads it, so icon updates
     * need the Context constructor.
     */
    public AudioPlayerV522(SeekBar seekBar) {
        this.seekBar = seekBar;
        initPlayer();
    }

    /**
     * Same listener setup as initPlayer, but done unconditionally, and keeps the Context that
     * setDrawableLeft uses to load icons.
     */
    public AudioPlayerV522(Context context) {
        mContext = context;
        try {
            // 实例化
            mediaPlayer = new MediaPlayer();
            // 设置音频流的类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置缓冲监听
            mediaPlayer.setOnBufferingUpdateListener(this);
            // 设置准备监听 异步用
            mediaPlayer.setOnPreparedListener(this);
            // 设置播完成监听
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置播放源
     */
    public void playUrl(String url) {
        mvolumeindex = 0;
        try {
            // reset returns the player to its idle state so a new source can be set even while
            // another clip is loaded or playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url); // 设置数据源
            // Returns at once and playback begins in onPrepared; failures here are only printed,
            // leaving the player without a source.
            mediaPlayer.prepareAsync();// prepare自动播放

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音频
     */
    public void play() {
        mediaPlayer.start();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops the icon loop first so no queued frame runs against a row view that is about to be
        // cleared.
        mHandler.removeMessages(UPDATE_VOLUME_INDEX);
        mTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Once this is null, methods that dereference mediaPlayer must not be called again on
            // this instance.
            mediaPlayer = null;
            tvaudio = null;
        }
    }

    TimerTask timerTask =
            new TimerTask() {

                @Override
                public void run() {
                    if (mediaPlayer == null) return;
                    // Skips updates while the user is holding the SeekBar so the thumb is not
                    // moved under the drag.
                    if (mediaPlayer.isPlaying() && !seekBar.isPressed()) {
                        handler.sendEmptyMessage(0);
                        // 发送消息
                    }
                }
            };


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                // Scales position into the bar's range: with max 100, position 30000 ms and
                // duration 120000 ms, progress is 100*30000/120000 = 25. The duration check avoids
                // dividing by zero before a source is known.
                long pos = seekBar.getMax() * position / duration;
                seekBar.setProgress((int) pos);
            }
        }
    };


    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void pause() {
        mediaPlayer.pause();
        if (tvaudio != null) {
            mHandler.removeMessages(UPDATE_VOLUME_INDEX);
            // Freezes the row on the resting frame; done only when a row view is attached because
            // setDrawableLeft writes to tvaudio.
            setDrawableLeft(R.mipmap.audio_volum_3_v522);
        }
    }

    public TextView getLastView() {
        return tvaudio;
    }

    /**
     * Resets the previous row to its resting icon before switching, since setDrawableLeft targets
     * whatever tvaudio holds when it is called.
     */
    public void setTextView(TextView tv) {
        if (tvaudio != null) {
            setDrawableLeft(R.mipmap.audio_volum_3_v522);
        }
        tvaudio = tv;
    }

    public void playUrl(final String url, TextView tvaudio) {
        if (this.tvaudio != null) {
            setDrawableLeft(R.mipmap.audio_volum_3_v522);
        }
        this.tvaudio = tvaudio;
        mvolumeindex = 0;
        // Captured in a local so the background thread works on the player that existed at the
        // time of this call.
        final MediaPlayer player = mediaPlayer;

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    player.reset();
                    player.setDataSource(url); // 设置数据源
                    // prepare blocks until the source is ready, so it runs on its own thread
                    // instead of the caller's.
                    player.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    private void setDrawableLeft(@DrawableRes int drawableid) {
        Drawable drawable = mContext.getResources().getDrawable(drawableid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws with the bounds set just above; without them the icon would
        // have zero size.
        tvaudio.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 通过onPrepared播放
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts here for prepareAsync callers; the icon loop starts only when a row view
        // is attached.
        mp.start();
        if (tvaudio != null) {
            mHandler.sendEmptyMessage(UPDATE_VOLUME_INDEX);
        }
        Log.e("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
        // Ends the icon loop even when no row is attached, then shows the resting frame on the
        // attached row.
        mHandler.removeMessages(UPDATE_VOLUME_INDEX);
        if (tvaudio != null) {
            setDrawableLeft(R.mipmap.audio_volum_3_v522);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onError: ");
        ToastUtils.showShort("播放出错");
        // Returning false makes MediaPlayer go on to call onCompletion, which stops the icon loop
        // and resets the row.
        return false;
    }

}
