package com.zenreren.ijkvideoviewlib;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.io.IOException;

import logging.AppLog;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a video or audio address with an IjkMediaPlayer that draws into a TextureRenderView.
 * setVideoPath opens and prepares the player; start() before it is prepared plays once it is, and
 * a seek before then is made once it is. The listeners hear the player's events.
 */
public class IjkVideoView extends FrameLayout {
    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private final TextureRenderView renderView;
    private RenderHolder surfaceHolder;
    private IMediaPlayer player;
    private Uri uri;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int seekWhenPrepared;
    private int bufferPercentage;

    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderView = new TextureRenderView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        renderView.addRenderCallback(new RenderCallback() {
            @Override
            public void onSurfaceCreated(@NonNull RenderHolder holder, int width, int height) {
                surfaceHolder = holder;
                if (player != null) {
                    holder.bindToMediaPlayer(player);
                }
            }

            @Override
            public void onSurfaceChanged(@NonNull RenderHolder holder, int format, int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed(@NonNull RenderHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setSurface(null);
                }
            }
        });
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        releasePlayer();
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                mp.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
            }
            if (playWhenPrepared) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            playWhenPrepared = false;
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(this::reportError);
        player.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(mp, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        try {
            player.setDataSource(getContext(), uri);
            if (surfaceHolder != null) {
                surfaceHolder.bindToMediaPlayer(player);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            AppLog.e("open " + uri + " " + e);
            reportError(player, MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean reportError(IMediaPlayer mp, int what, int extra) {
        playWhenPrepared = false;
        return errorListener != null && errorListener.onError(mp, what, extra);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercentage = 0;
    }

    public void start() {
        if (prepared) {
            player.start();
        }
        playWhenPrepared = true;
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        playWhenPrepared = false;
    }

    /**
     * Opens the address again after stopPlayback.
     */
    public void resume() {
        if (player == null) {
            openVideo();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            if (prepared) {
                player.stop();
            }
            releasePlayer();
        }
        playWhenPrepared = false;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * In milliseconds; -1 until the player is prepared.
     */
    public int getDuration() {
        return prepared ? (int) player.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return prepared ? (int) player.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return player != null ? bufferPercentage : 0;
    }

    public void setAspectRatio(int aspectRatio) {
        renderView.setAspectRatio(aspectRatio);
    }

    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }
}
