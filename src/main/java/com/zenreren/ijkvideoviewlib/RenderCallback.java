package com.zenreren.ijkvideoviewlib;

import androidx.annotation.NonNull;

/**
 * Told when the surface of a RenderView comes, changes and goes.
 */
public interface RenderCallback {

    void onSurfaceCreated(@NonNull RenderHolder holder, int width, int height);

    void onSurfaceChanged(@NonNull RenderHolder holder, int format, int width, int height);

    void onSurfaceDestroyed(@NonNull RenderHolder holder);
}
