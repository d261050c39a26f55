package com.zenreren.ijkvideoviewlib;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The surface of a RenderView, which a player is bound to.
 */
public interface RenderHolder {

    void bindToMediaPlayer(IMediaPlayer mp);

    @NonNull
    RenderView getRenderView();
}
