// Stand-in for AlbumCameraRecorder's LocalFile (com.zhongjh.common.entity), not served: a picked
// medium, copied to a file whose path the app reads.
package com.zhongjh.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalFile implements Parcelable {
    private final String path;

    public LocalFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<LocalFile> CREATOR = new Creator<LocalFile>() {
        @Override
        public LocalFile createFromParcel(Parcel source) {
            return new LocalFile(source.readString());
        }

        @Override
        public LocalFile[] newArray(int size) {
            return new LocalFile[size];
        }
    };
}
