// Stand-in for AlbumCameraRecorder's AlbumSetting (com.zhongjh.albumcamerarecorder.settings), not
// served: the album's options. Only the members the app calls; the album shows the given kinds
// (narrowing the request's kinds).
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.common.enums.MimeType;

import java.util.Set;

public class AlbumSetting {
    Set<MimeType> mimeTypes;
    boolean countable;
    boolean originalEnable;
    int maxOriginalSize;
    boolean showSingleMediaType;
    int gridExpectedSize;

    public AlbumSetting(boolean mediaTypeExclusive) {
    }

    public AlbumSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public AlbumSetting countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public AlbumSetting originalEnable(boolean originalEnable) {
        this.originalEnable = originalEnable;
        return this;
    }

    public AlbumSetting maxOriginalSize(int maxOriginalSize) {
        this.maxOriginalSize = maxOriginalSize;
        return this;
    }

    public AlbumSetting showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public AlbumSetting gridExpectedSize(int size) {
        this.gridExpectedSize = size;
        return this;
    }
}
