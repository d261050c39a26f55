package com.zenreren.ijkvideoviewlib;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A view that a player draws video into, sized to the video by its aspect-ratio mode.
 */
public interface RenderView {

    View getView();

    boolean shouldWaitForResize();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(@NonNull RenderCallback callback);

    void removeRenderCallback(@NonNull RenderCallback callback);

    void release();

    void recoverView();
}
