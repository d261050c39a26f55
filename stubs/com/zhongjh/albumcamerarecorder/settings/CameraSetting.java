// Stand-in for AlbumCameraRecorder's CameraSetting (com.zhongjh.albumcamerarecorder.settings), not
// served: the kinds of media its camera may take. Only the member the app calls.
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.common.enums.MimeType;

import java.util.Set;

public class CameraSetting {
    Set<MimeType> mimeTypes;

    public CameraSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }
}
