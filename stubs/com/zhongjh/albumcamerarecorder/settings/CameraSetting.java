// Stand-in for AlbumCameraRecorder's CameraSetting (com.zhongjh.albumcamerarecorder.settings), not
// served: the options of the recorder's camera, which this album stand-in does not offer (the
// phone's gallery picks). Only the members the app calls.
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
