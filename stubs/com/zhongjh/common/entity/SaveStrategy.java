// Stand-in for AlbumCameraRecorder's SaveStrategy (com.zhongjh.common.entity), not served: where
// the picked media are copied to, a directory under the external storage.
package com.zhongjh.common.entity;

public class SaveStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public SaveStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
