// Stand-in for Sketch 2.x's SketchImageView (not served): an ImageView that loads an address with
// Glide (served), with the loading and error images of its options, plays GIFs only when asked,
// and, with zoom on, scales by a two-finger pinch.
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import me.panpf.sketch.request.DisplayOptions;

public class SketchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;

    private final DisplayOptions options = new DisplayOptions();
    private ScaleGestureDetector zoomDetector;

    public SketchImageView(Context context) {
        this(context, null);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void displayImage(String uri) {
        display(uri, options);
    }

    public void display(String uri, DisplayOptions displayOptions) {
        RequestBuilder<?> request = displayOptions.isDecodeGifImage()
                ? Glide.with(getContext()).load(uri)
                : Glide.with(getContext()).asBitmap().load(uri);
        if (displayOptions.getLoadingImage() != 0) {
            request = request.placeholder(displayOptions.getLoadingImage());
        }
        if (displayOptions.getErrorImage() != 0) {
            request = request.error(displayOptions.getErrorImage());
        }
        request.into(this);
    }

    public void setZoomEnabled(boolean enabled) {
        if (!enabled) {
            zoomDetector = null;
            setScaleX(1f);
            setScaleY(1f);
            return;
        }
        zoomDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_ZOOM, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomDetector != null && event.getPointerCount() > 1) {
            return zoomDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
