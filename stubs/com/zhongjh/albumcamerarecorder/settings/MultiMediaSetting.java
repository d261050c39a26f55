// Stand-in for AlbumCameraRecorder's MultiMediaSetting (com.zhongjh.albumcamerarecorder.settings),
// not served: where the album is opened from and where its result is read. Only the members the
// app calls.
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.Intent;

import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.enums.MimeType;

import java.util.List;
import java.util.Set;

public final class MultiMediaSetting {
    static final String EXTRA_RESULT_LOCAL_FILES = "extra_result_selection_local_file";

    private final Activity activity;

    private MultiMediaSetting(Activity activity) {
        this.activity = activity;
    }

    public static MultiMediaSetting from(Activity activity) {
        return new MultiMediaSetting(activity);
    }

    public GlobalSetting choose(Set<MimeType> mimeTypes) {
        return new GlobalSetting(activity, mimeTypes);
    }

    /** The picked media of an album result, or null when there are none. */
    public static List<LocalFile> obtainLocalFileResult(Intent data) {
        return data == null ? null : data.getParcelableArrayListExtra(EXTRA_RESULT_LOCAL_FILES);
    }
}
