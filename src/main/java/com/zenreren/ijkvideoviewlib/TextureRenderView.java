/*
 * Renders video into a TextureView and sizes the view to the video. onMeasure takes its size from
 * a VideoSizeMeasurer, which the setters below feed with video size, sample aspect ratio, rotation
 * and ratio mode. The inner SurfaceCallback is the view's SurfaceTextureListener: it stores the
 * current texture and size and passes create, change and destroy events to the registered
 * RenderCallbacks, each wrapped in a SurfaceHolderImpl. A holder gives the texture to a media
 * player, either as a SurfaceTexture for ISurfaceTextureHolder players or as a new Surface
 * otherwise. Building any holder also writes its texture into the view's mSurfaceTexture, which
 * release() later frees.
 */
package com.zenreren.ijkvideoviewlib;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder;

/**
 * <p>实现播放窗口的 {@link TextureView}</p>
 */
@TargetApi(14)
public class TextureRenderView extends TextureView
        implements RenderView {
    private VideoSizeMeasurer mMeasureHelper;
    private SurfaceCallback mSurfaceCallback;
    /**
     * Set by every SurfaceHolderImpl constructor, so it holds the texture of the most recently
     * built holder; release() frees and clears it.
     */
    private SurfaceTexture mSurfaceTexture;

    public TextureRenderView(Context context) {
        super(context);
        initView(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Each of the four constructors calls this, so the measurer and the listener exist before the
     * first measure pass or surface event.
     */
    private void initView(Context context) {
        mMeasureHelper = new VideoSizeMeasurer(this);
        mSurfaceCallback = new SurfaceCallback(this);
        setSurfaceTextureListener(mSurfaceCallback);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(TextureRenderView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(TextureRenderView.class.getName());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    //--------------------
    // Layout & Measure
    //--------------------
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measurer works out the size from the specs and the values stored by the setters
        // below; the view simply adopts its result.
        mMeasureHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mMeasureHelper.setAspectRatioMode(aspectRatio);
        requestLayout();
    }

    @Override
    public void setVideoSize(int width, int height) {
        // A zero or negative width or height is ignored without a relayout, so the measurer keeps
        // the previous video size.
        if (width > 0 && height > 0) {
            mMeasureHelper.setVideoSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int rotation) {
        // The view itself is rotated with setRotation, and the measurer is told as well; unlike
        // the other setters, this one does not request a layout.
        mMeasureHelper.setVideoRotation(rotation);
        setRotation(rotation);
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // Both parts must be positive, so a zero denominator never reaches the measurer; for
        // example 0/1 or 1/0 is ignored.
        if (videoSarNum > 0 && videoSarDen > 0) {
            mMeasureHelper.setSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    //--------------------
    // Surface
    //--------------------
    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {
        // Registering replays the current surface state to the new callback straight away; see
        // SurfaceCallback.addCallback.
        mSurfaceCallback.addCallback(callback);
    }

    @Override
    public void removeRenderCallback(@NonNull RenderCallback callback) {
        mSurfaceCallback.removeCallback(callback);
    }

    public RenderHolder getSurfaceHolder() {
        // Wraps whatever texture the listener holds now, which is null before
        // onSurfaceTextureAvailable; constructing the holder also overwrites mSurfaceTexture.
        return new SurfaceHolderImpl(this, mSurfaceCallback.surfaceTexture);
    }

    /**
     * Does not keep its own texture: getSurface reads the outer view's mSurfaceTexture, so a
     * holder built later on the same view changes what earlier holders return.
     */
    private final class SurfaceHolderImpl implements RenderHolder {
        private TextureRenderView renderView;

        public SurfaceHolderImpl(@NonNull TextureRenderView renderView, @Nullable SurfaceTexture surfaceTexture) {
            this.renderView = renderView;
            TextureRenderView.this.mSurfaceTexture = surfaceTexture;
        }

        @Nullable
        public Surface getSurface() {
            // Each call creates a new Surface; null is returned while no texture is recorded.
            if (TextureRenderView.this.mSurfaceTexture == null) {
                return null;
            }
            return new Surface(TextureRenderView.this.mSurfaceTexture);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                // A player that already owns a texture has it attached to this view; otherwise the
                // player is given this view's texture. Turning keepOnDestroy off makes
                // onSurfaceTextureDestroyed return false, so TextureView leaves the texture for
                // the player.
                if (mp instanceof ISurfaceTextureHolder) {
                    ISurfaceTextureHolder textureHolder = (ISurfaceTextureHolder) mp;
                    renderView.mSurfaceCallback.setKeepOnDestroy(false);
                    SurfaceTexture surfaceTexture = textureHolder.getSurfaceTexture();
                    if (surfaceTexture != null) {
                        renderView.setSurfaceTexture(surfaceTexture);
                    } else {
                        textureHolder.setSurfaceTexture(TextureRenderView.this.mSurfaceTexture);
                    }
                } else {
                    // Any other player gets a fresh Surface, or null when no texture is recorded.
                    mp.setSurface(getSurface());
                }
            }
        }

        @NonNull
        @Override
        public RenderView getRenderView() {
            return renderView;
        }

    }

    @Override
    public void release() {
        // Frees the texture last recorded by a holder, then detaches the listener so no further
        // surface events reach the callbacks.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        setSurfaceTextureListener(null);
    }

    @Override
    public void recoverView() {
        // lockCanvas returns null when the surface is not available, and then nothing is drawn.
        final Canvas canvas = lockCanvas();
        if (canvas != null) {
            //恢复黑色背景
            canvas.drawColor(Color.BLACK);
            unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Stores the latest texture and size so that callbacks registered late can be brought up to
     * date. It sends each listener event to the callbacks kept as keys of a ConcurrentHashMap,
     * whose weakly consistent iterator lets callbacks be added or removed during the loop without
     * a ConcurrentModificationException.
     */
    private final class SurfaceCallback implements SurfaceTextureListener {
        private SurfaceTexture surfaceTexture;
        private int width;
        private int height;
        private boolean sizeChanged;
        private boolean keepOnDestroy = true;
        private Map<RenderCallback, Object> callbacks = new ConcurrentHashMap<>();
        private WeakReference<TextureRenderView> viewRef;

        public SurfaceCallback(@NonNull TextureRenderView renderView) {
            viewRef = new WeakReference<>(renderView);
        }

        /**
         * Replays state: if a texture exists the callback gets onSurfaceCreated with the stored
         * size, and if a size change has been seen it then gets onSurfaceChanged with format 0.
         * For example, after available and then sizeChanged(1280,720), a new callback receives
         * created(1280,720) followed by changed(0,1280,720); after only available it receives
         * created(0,0).
         */
        public void addCallback(@NonNull RenderCallback callback) {
            callbacks.put(callback, callback);
            SurfaceHolderImpl holder = null;
            if (surfaceTexture != null) {
                holder = new SurfaceHolderImpl(viewRef.get(), surfaceTexture);
                callback.onSurfaceCreated(holder, width, height);
            }
            if (sizeChanged) {
                if (holder == null) {
                    holder = new SurfaceHolderImpl(viewRef.get(), surfaceTexture);
                }
                callback.onSurfaceChanged(holder, 0, width, height);
            }
        }

        public void removeCallback(@NonNull RenderCallback callback) {
            callbacks.remove(callback);
        }

        public void setKeepOnDestroy(boolean keepOnDestroy) {
            this.keepOnDestroy = keepOnDestroy;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The size the framework passes in is not stored: the size is reset to 0x0,
            // sizeChanged is cleared, and callbacks are told created(0,0). The stored size is set
            // only in onSurfaceTextureSizeChanged.
            this.surfaceTexture = surface;
            this.sizeChanged = false;
            this.width = 0;
            this.height = 0;
            SurfaceHolderImpl holder = new SurfaceHolderImpl(viewRef.get(), surfaceTexture);

            Iterator<RenderCallback> iterator = callbacks.keySet().iterator();
            while (iterator.hasNext()) {
                RenderCallback callback = iterator.next();
                callback.onSurfaceCreated(holder, 0, 0);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            this.surfaceTexture = surface;
            // Marks the size as known, so later addCallback calls also replay onSurfaceChanged
            // with these dimensions.
            this.sizeChanged = true;
            this.width = width;
            this.height = height;
            SurfaceHolderImpl holder = new SurfaceHolderImpl(viewRef.get(), surfaceTexture);

            Iterator<RenderCallback> iterator = callbacks.keySet().iterator();
            while (iterator.hasNext()) {
                RenderCallback callback = iterator.next();
                callback.onSurfaceChanged(holder, 0, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            this.surfaceTexture = surface;
            // The size state is reset before notifying, so a callback added afterwards gets no
            // onSurfaceChanged replay.
            this.sizeChanged = false;
            this.width = 0;
            this.height = 0;
            SurfaceHolderImpl holder = new SurfaceHolderImpl(viewRef.get(), surfaceTexture);

            Iterator<RenderCallback> iterator = callbacks.keySet().iterator();
            while (iterator.hasNext()) {
                RenderCallback callback = iterator.next();
                callback.onSurfaceDestroyed(holder);
            }
            // true, the default, lets TextureView release the texture itself; false, set when an
            // ISurfaceTextureHolder player is bound, keeps it alive for that player.
            return keepOnDestroy;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }
}
