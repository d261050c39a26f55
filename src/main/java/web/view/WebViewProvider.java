/*
 * Declares the operations a web view backend must offer, using Tencent X5 interface types for
 * settings, clients, history and hit testing. It covers loading and posting pages, saved state,
 * zoom and scrolling, JavaScript bridging, find results, downloads, and lifecycle calls such as
 * onPause, onResume and destroy. No state or call order is fixed here; that is left to each
 * implementation.
 */
package web.view;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.DownloadListener;
import com.tencent.smtt.export.external.interfaces.IX5WebBackForwardList;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.IX5WebSettings;
import com.tencent.smtt.export.external.interfaces.IX5WebViewBase.HitTestResult;
import com.tencent.smtt.export.external.interfaces.IX5WebViewClient;

import java.io.BufferedWriter;
import java.io.File;
import java.util.Map;

/**
 * Operations offered by the underlying web view implementation.
 */
public interface WebViewProvider {
    /**
     * An empty, deprecated type whose only use here is as the parameter of setPictureListener, so
     * any listener passed there must implement it.
     */
    @Deprecated
    interface LegacyMarker { }
    /**
     * Callback for find-in-page results: the ordinal of the active match, the total number of
     * matches, and whether counting has finished; handleError is the only method here that accepts
     * it.
     */
    interface FindResultListener { void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting); }

    void startDownload(String url, String userAgent, String contentDisposition, String mimetype, String contentLength);

    void writePageState(BufferedWriter output, int state);

    void setPageTitle(String title);

    void setPaused(boolean flag);

    void clearCache();

    boolean canGoBack();

    @Deprecated
    void clearFormData();

    void addJavascriptInterface(Object obj, String interfaceName);

    boolean canZoomIn();

    void zoomIn();

    View inflateView(String layoutName, int resId);

    /**
     * Runs script in the page; the async flag selects how it runs, and resultCallback receives the
     * result as a String.
     */
    void evaluateJavascript(String script, boolean async, ValueCallback<String> resultCallback);

    void handleError(FindResultListener listener);

    @Deprecated
    void loadDataWithBaseUrl(String baseUrl, String data, String mimeType);

    String getOriginalUrl();

    void setHorizontalScrollEnabled(boolean flag);

    void reload();

    boolean performScroll(boolean anim, int dir);

    boolean isReady();

    int getContentHeight();

    /**
     * Pairs with saveState: both pass state through a Bundle and return an IX5WebBackForwardList.
     */
    IX5WebBackForwardList restoreState(Bundle inState);

    void clearSslPreferences();

    void setDownloadListener(DownloadListener listener);

    IX5WebBackForwardList saveState(Bundle outState);

    boolean isPrivateBrowsing();

    void stopLoading();

    Bitmap getFavicon();

    @Deprecated
    boolean saveWebArchive(Bundle outState, File cb);

    @Deprecated
    int getHitTestResultType(String name);

    boolean isDestroyed();

    void loadUrl(String url);

    void clearMatches();

    void invokeZoomPicker();

    /**
     * Works like loadUrl but also sends extra request headers, given as a name-to-value map.
     */
    void loadUrlWithHeaders(String url, Map<String, String> headers);

    @Deprecated
    boolean isPaused();

    void destroy();

    void scrollTo(int x, int y);

    boolean isScrolledToTop();

    void setInitialScale(int scaleInPercent);

    void setUserAgent(String ua);

    void clearView();

    IX5WebSettings getSettings();

    int getProgress();

    @Deprecated
    float getScale();

    String getTitle();

    String getUrl();

    View getView();

    void setVerticalScrollbarVisible(boolean flag);

    void setOverScrollMode(int mode);

    /**
     * Has no members; its only role is to give copyBackForwardList a declared return type.
     */
    public class WebViewPlaceholder {
        // Only used as a return type
    }

    WebViewPlaceholder copyBackForwardList();

    void resumeTimers();

    /**
     * postUrl sends its body as a String with a named encoding, while postData sends raw bytes.
     */
    void postUrl(String url, String postData, String encoding);

    @Deprecated
    View getZoomControls();

    HitTestResult getHitTestResult();

    void setMapTrackball(boolean flag);

    boolean canZoomOut();

    IX5WebChromeClient getWebChromeClient();

    Picture capturePicture();

    int getScrollY();

    @Deprecated
    boolean isSavePasswordEnabled();

    void refreshPlugins();

    void setScrollBarStyle(int scrollBar);

    @Deprecated
    boolean savePicture(Bundle outState, File cb);

    void onPause();

    void onResume();

    void pageUp();

    Object getBridgeObject(String name);

    @Deprecated
    void setDrawingCacheEnabled(boolean flag);

    void clearFocusNode();

    boolean zoomByStep(int value);

    boolean pageScrollBy(boolean anim, int dir);

    void setWebViewClient(IX5WebViewClient client);

    void clearCaches();

    void setWebChromeClient(IX5WebChromeClient client);

    void setHorizontalScrollbarVisible(boolean flag);

    /**
     * Returns permissions as an array for the given origin, yet takes requestedPermissions as a
     * single String.
     */
    String[] getPermissions(String origin, String requestedPermissions);

    void removeJavascriptInterface(String name);

    void postData(String url, byte[] data);

    int getContentWidth();

    void requestFocusNodeHref(Message hrefMsg);

    void requestImageRef(Message hrefMsg);

    IX5WebBackForwardList getBackForwardList();

    void showSaveDialog(String url, String userAgent, String contentDisposition, String mimeType);

    void dispatchMessage(Message msg);

    void setFocusable(boolean focusable);

    /**
     * WebViewListener is neither imported nor nested here, so it resolves from this package.
     */
    void setWebViewListener(WebViewListener listener);

    void setPictureListener(LegacyMarker listener);
}
