// Stand-in for AlbumCameraRecorder's ImageEngine (com.zhongjh.albumcamerarecorder.album.engine),
// not served: how the album loads its pictures. The methods the app's engine implements.
package com.zhongjh.albumcamerarecorder.album.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadUrlImage(Context context, ImageView imageView, String url);

    void loadUriImage(Context context, ImageView imageView, Uri uri);

    void loadDrawableImage(Context context, ImageView imageView, int drawable);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
