// Stand-in for xUtils 2 (com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack), not served: what
// BitmapUtils.display calls on the main thread with the loaded bitmap.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);
}
