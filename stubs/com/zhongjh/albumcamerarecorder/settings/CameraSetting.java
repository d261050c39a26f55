// Stand-in for AlbumCameraRecorder's CameraSetting (com.zhongjh.albumcamerarecorder.settings), not
// served: what the recorder's camera may take. The album stand-in has no camera of its own (the
// phone's gallery answers), so it keeps the kinds and offers no camera page.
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
