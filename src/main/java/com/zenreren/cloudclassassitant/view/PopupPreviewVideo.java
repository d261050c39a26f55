/*
 * Shows a popup that plays a video from a local file in an IjkVideoView.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.ijkvideoviewlib.IjkVideoView;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import razerdp.basepopup.BasePopupWindow;

/**
 * Plays the local file in videoFile as soon as onViewCreated binds the video view.
 */
public class PopupPreviewVideo extends BasePopupWindow {
    private IjkVideoView videoView;

    private File videoFile;
    @Override
    public void onViewCreated(@NonNull @NotNull View view) {
        super.onViewCreated(view);
        videoView = view.findViewById(R.id.ijk_video_view1);

        // Uri.fromFile yields a file URI, so videoFile must name a file on the device, not a
        // network address.
        Uri uri = Uri.fromFile(videoFile);

        videoView.setVideoURI(uri);
        // Playback starts right after the URI is set, with no user action.
        videoView.start();

    }

    protected PopupPreviewVideo() {
        super((Context) null, 0, 0);


    }
}
