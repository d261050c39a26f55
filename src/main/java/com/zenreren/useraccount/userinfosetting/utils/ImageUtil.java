/*
 * Builds configured xUtils BitmapUtils loaders and supplies a load callback that fades images in.
 * The three create overloads chain down to the five-argument one; the shorter forms fill in the
 * module's wait and default-head drawables and, in the shortest, a null ListView.
 */
package com.zenreren.useraccount.userinfosetting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import com.zenreren.useraccount.R;

public class ImageUtil
{
    /**
     * A resource id of -1 skips that setting and keeps the library default; any other value
     * becomes the loading or failure image. Bitmaps decode as RGB_565, two bytes per pixel instead
     * of four and with no alpha, so a 200 x 200 image takes 80,000 bytes rather than 160,000.
     */
    public static BitmapUtils create(Context context, String url,
                                        int loadingRes, int errorRes, ListView listView) {
        BitmapUtils loader = new BitmapUtils(context, url);
        if (loadingRes != -1) {
            loader.configDefaultLoadingImage(loadingRes);
        }
        if (errorRes != -1) {
            loader.configDefaultLoadFailedImage(errorRes);
        }
        loader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        if (listView != null) {
            // With pauseOnScroll false and pauseOnFling true, loading continues during slow
            // scrolling and pauses only while the list flings.
            listView.setOnScrollListener(new PauseOnScrollListener(loader, false,
                    true));
        }
        return loader;
    }

    public static BitmapUtils create(Context context, String url, ListView listView) {
        return create(context, url, R.drawable.useraccount_icon_wait, R.drawable.useraccount_ic_default_head,
                listView);
    }

    public static BitmapUtils create(Context context, String url) {
        return create(context, url, null);
    }

    public static class BaseBitmapCallBack extends BitmapLoadCallBack<ImageView> {
        private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
                android.R.color.transparent);

        public BaseBitmapCallBack() {
        }

        /**
         * Ignores uri, config and the load source, and fades in every completed bitmap the same
         * way.
         */
        @Override
        public void onLoadCompleted(ImageView container,
                                    String uri, final Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            fadeInDisplay(container, bitmap);
        }

        private void fadeInDisplay(ImageView container, Bitmap bitmap) {
            final TransitionDrawable transitionDrawable = new TransitionDrawable(
                    new Drawable[]{
                            TRANSPARENT_DRAWABLE,
                            new BitmapDrawable(container.getResources(), bitmap)});

            container.setImageDrawable(transitionDrawable);
            // The 500 ms transition cross-fades from the shared first layer to the new bitmap.
            transitionDrawable.startTransition(500);
        }
    }

}
