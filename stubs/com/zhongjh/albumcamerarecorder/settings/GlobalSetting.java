// Stand-in for AlbumCameraRecorder's GlobalSetting (com.zhongjh.albumcamerarecorder.settings), not
// served: the options of one album request. forResult opens the album (AlbumActivity) for a
// result. Only the members the app calls.
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.Intent;

import com.zhongjh.albumcamerarecorder.album.engine.ImageEngine;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.util.ArrayList;
import java.util.Set;

public class GlobalSetting {
    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private int orientation = -1;
    private int maxSelectable = 1;
    private SaveStrategy saveStrategy;
    private AlbumSetting albumSetting;
    private CameraSetting cameraSetting;

    GlobalSetting(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public GlobalSetting setRequestedOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public GlobalSetting albumSetting(AlbumSetting albumSetting) {
        this.albumSetting = albumSetting;
        return this;
    }

    public GlobalSetting cameraSetting(CameraSetting cameraSetting) {
        this.cameraSetting = cameraSetting;
        return this;
    }

    public GlobalSetting defaultPosition(int position) {
        return this;
    }

    public GlobalSetting allStrategy(SaveStrategy saveStrategy) {
        this.saveStrategy = saveStrategy;
        return this;
    }

    public GlobalSetting imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public GlobalSetting maxSelectablePerMediaType(int maxSelectable, Integer maxImageSelectable,
            Integer maxVideoSelectable, Integer maxAudioSelectable, int alreadyImageCount,
            int alreadyVideoCount, int alreadyAudioCount) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public void forResult(int requestCode) {
        ArrayList<String> types = new ArrayList<>();
        boolean narrowed = albumSetting != null && albumSetting.mimeTypes != null;
        for (MimeType mimeType : narrowed ? albumSetting.mimeTypes : mimeTypes) {
            types.add(mimeType.toString());
        }
        Intent intent = new Intent(activity, AlbumActivity.class)
                .putStringArrayListExtra(AlbumActivity.EXTRA_MIME_TYPES, types)
                .putExtra(AlbumActivity.EXTRA_MAX_SELECTABLE, maxSelectable)
                .putExtra(AlbumActivity.EXTRA_ORIENTATION, orientation)
                .putExtra(AlbumActivity.EXTRA_DIRECTORY, saveStrategy == null ? "" : saveStrategy.directory);
        activity.startActivityForResult(intent, requestCode);
    }
}
