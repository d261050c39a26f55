// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils), an image loader that is not served. Only
// the members the app calls: the (Context, diskCachePath) constructor, configDefaultLoadingImage,
// configDefaultLoadFailedImage, configDefaultBitmapConfig and display(view, uri, callBack). It
// really loads the image: an http(s) address over HttpURLConnection or a local file path, decoded
// with BitmapFactory on a background thread and handed to the callback on the main thread. The
// PauseOnScrollListener holds new loads while a list flings.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "bitmap-utils");
        t.setDaemon(true);
        return t;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
    private final Map<View, String> shown = new WeakHashMap<>(); // the address each view shows last
    private int loadingImage;
    private int loadFailedImage;
    private boolean paused;

    /**
     * @param diskCachePath kept for the library's signature; images are not cached on disk
     */
    public BitmapUtils(Context context, String diskCachePath) {
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        displayConfig.bitmapConfig = config;
        return this;
    }

    /** Shows the loading image, then the loaded bitmap through the callback (or the failed image). */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        shown.put(container, uri);
        setImage(container, loadingImage);
        LOADERS.execute(() -> {
            waitWhilePaused();
            final Bitmap bitmap = load(uri);
            main.post(() -> {
                if (uri == null || !uri.equals(shown.get(container))) {
                    return; // the view shows another address by now (a recycled list row)
                }
                if (bitmap == null) {
                    setImage(container, loadFailedImage);
                } else {
                    callBack.onLoadCompleted(container, uri, bitmap, displayConfig, BitmapLoadFrom.URI);
                }
            });
        });
    }

    /** Used by PauseOnScrollListener. */
    public synchronized void pauseTasks() {
        paused = true;
    }

    public synchronized void resumeTasks() {
        paused = false;
        notifyAll();
    }

    private synchronized void waitWhilePaused() {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private Bitmap load(String uri) {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = displayConfig.bitmapConfig;
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return BitmapFactory.decodeFile(uri, options);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void setImage(View view, int resId) {
        if (resId != 0 && view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }
}
