/*
 * Computes the size a video view should take from Android measure specs, the video's pixel size,
 * its rotation, its sample aspect ratio and a numeric aspect mode. Callers push video state
 * through the setters, call measure from the view's measuring pass with its specs, then read the
 * result through the two getters, because measure stores its result in fields instead of returning
 * it. When the rotation is 90 or 270 the two specs are swapped first, so all later math works in
 * the unrotated video's orientation.
 */
package com.zenreren.ijkvideoviewlib;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer {

    private WeakReference<View> viewRef;

    private int videoWidth;

    private int videoHeight;

    private int videoRotation;

    /**
     * Sample aspect ratio numerator and denominator; applied only when both are positive, so the
     * default zeros leave the display ratio equal to the pixel ratio.
     */
    private int sarNum;

    private int sarDen;

    /**
     * Result of the last measure call; zero until measure has run once.
     */
    private int measuredWidth;

    private int measuredHeight;

    /**
     * Mode code read by measure: 0, 4 and 5 fit inside the bounds (4 and 5 force 16:9 or 4:3), 1
     * fills the bounds with overflow on one side, 3 passes the raw specs through, and any other
     * value wraps to at most the video's own size.
     */
    private int aspectRatioMode = 0;

    public VideoSizeMeasurer(View view) {
        this.viewRef = new WeakReference<View>(view);
    }

    public void measure(int widthSpec, int heightSpec) {
        // Swapping the specs means a portrait-rotated video is measured against the bounds it will
        // occupy once rotated back.
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = widthSpec;
            widthSpec = heightSpec;
            heightSpec = tempSpec;
        }
        // default sizes, kept while the video size is still unknown
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);
        // Mode 3 skips all ratio math; every other mode changes the default sizes only once both
        // video dimensions are positive.
        if (aspectRatioMode != 3) {
            if (videoWidth > 0 && videoHeight > 0) {

                int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
                int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
                int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
                int heightSpecSize = View.MeasureSpec.getSize(heightSpec);

                // The aspect mode matters only when both bounds are AT_MOST; the later branches
                // follow the spec modes alone and ignore both the mode and the sample aspect
                // ratio.
                if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                    float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                    float displayAspectRatio;
                    switch (aspectRatioMode) {
                        case 4: // 16:9
                            // The forced ratios are inverted under rotation because the specs were
                            // already swapped into the video's orientation.
                            displayAspectRatio = (videoRotation == 90 || videoRotation == 270) ? 9.0f / 16.0f : 16.0f / 9.0f;
                            break;
                        case 5: // 4:3
                            displayAspectRatio = (videoRotation == 90 || videoRotation == 270) ? 3.0f / 4.0f : 4.0f / 3.0f;
                            break;
                        default:
                            displayAspectRatio = (float) videoWidth / (float) videoHeight;
                            // Example: a 720x576 video gives 1.25, and a 16:15 sample ratio turns
                            // that into about 1.333.
                            if (sarNum > 0 && sarDen > 0)
                                displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                            break;

                    }

                    // Example: bounds of 1080x1920 give 0.5625, and a 16:9 video (about 1.778) is
                    // wider, so this is true.
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                    switch (aspectRatioMode) {
                        case 1: // fill parent
                            if (shouldBeWider) {
                                // With the 1080x1920 example, the height stays 1920 and the width
                                // becomes 3413, well beyond the bound; the overflow is left for
                                // the caller to crop.
                                int scaledWidth = (int) (heightSpecSize * displayAspectRatio);
                                width = scaledWidth;
                                height = heightSpecSize;
                            } else {
                                int scaledHeight = (int) (widthSpecSize / displayAspectRatio);
                                width = widthSpecSize;
                                height = scaledHeight;
                            }
                            break;
                        case 0: // fit parent
                        case 4:
                        case 5:
                            if (shouldBeWider) { // too wide, fit video within width
                                width = widthSpecSize;
                                // With the 1080x1920 example, the width is 1080 and the height is
                                // 607.
                                height = (int) (widthSpecSize / displayAspectRatio);
                            } else { // too high, fit video within height
                                height = heightSpecSize;
                                width = (int) (heightSpecSize * displayAspectRatio);
                            }
                            break;

                        default: // wrap content, never larger than the video itself
                            if (shouldBeWider) {
                                // This never scales up: a 640x360 video in 1080x1920 bounds stays
                                // 640x360.
                                width = Math.min(videoWidth, widthSpecSize);
                                height = (int) (width / displayAspectRatio);
                            } else {
                                height = Math.min(videoHeight, heightSpecSize);
                                width = (int) (height * displayAspectRatio);
                            }
                            break;
                    }

                } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // the size is fixed
                    width = widthSpecSize;
                    height = heightSpecSize;

                    // for compatibility, we adjust size based on aspect ratio
                    if (videoWidth * height < width * videoHeight) {
                        width = height * videoWidth / videoHeight;
                    } else if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                    // only the width is fixed, adjust the height to match aspect ratio if possible
                    width = widthSpecSize;
                    // Integer division truncates, so the height may be one pixel short of the
                    // exact ratio.
                    height = width * videoHeight / videoWidth;
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        // couldn't match aspect ratio within the constraints
                        height = heightSpecSize;
                    }
                } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // only the height is fixed, adjust the width to match aspect ratio if possible
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        // couldn't match aspect ratio within the constraints
                        width = widthSpecSize;
                    }
                } else {
                    // neither the width nor the height are fixed, try to use actual video size
                    width = videoWidth;
                    height = videoHeight;
                    // The height cap runs before the width cap, and the width check sees the width
                    // already scaled by the height cap, so the result fits both bounds.
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        // too tall, decrease both width and height
                        height = heightSpecSize;
                        width = height * videoWidth / videoHeight;
                    }
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        // too wide, decrease both width and height
                        width = widthSpecSize;
                        height = width * videoHeight / videoWidth;
                    }
                }
            }
        } else {
            // match parent: keep the measure specs as they are
            width = widthSpec;
            height = heightSpec;
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    /**
     * A zero or negative value in either argument turns off the sample ratio correction in
     * measure.
     */
    public void setSampleAspectRatio(int num, int den) {
        sarNum = num;
        sarDen = den;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    /**
     * Setters only store state; nothing changes until the next measure call.
     */
    public void setAspectRatioMode(int aspectRatioMode) {
        this.aspectRatioMode = aspectRatioMode;
    }

    /**
     * Only 90 and 270 change measure's behaviour; any other value is treated as unrotated.
     */
    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }
}
