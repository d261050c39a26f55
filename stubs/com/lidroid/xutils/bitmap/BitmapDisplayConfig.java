// Stand-in for xUtils 2 (com.lidroid.xutils.bitmap.BitmapDisplayConfig), not served: the display
// settings BitmapUtils hands to BitmapLoadCallBack.onLoadCompleted; here only the bitmap config.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
