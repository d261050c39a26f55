/*
 * Lets a host load an image into a view by path or by resource id.
 */
package com.frank.videoedit.listener;

import android.widget.ImageView;

public interface VideoEditFunPicCallback {

    void loadImage(String path, ImageView iv);

    void loadImage(int path, ImageView iv);
}
