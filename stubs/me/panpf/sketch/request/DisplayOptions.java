// Stand-in for Sketch 2.x's DisplayOptions (not served): the placeholder images of a display and
// whether a GIF plays.
package me.panpf.sketch.request;

public class DisplayOptions {
    private int loadingImage;
    private int errorImage;
    private boolean decodeGifImage;

    public DisplayOptions setLoadingImage(int drawableResId) {
        loadingImage = drawableResId;
        return this;
    }

    public DisplayOptions setErrorImage(int drawableResId) {
        errorImage = drawableResId;
        return this;
    }

    public DisplayOptions setDecodeGifImage(boolean decodeGifImage) {
        this.decodeGifImage = decodeGifImage;
        return this;
    }

    public int getLoadingImage() {
        return loadingImage;
    }

    public int getErrorImage() {
        return errorImage;
    }

    public boolean isDecodeGifImage() {
        return decodeGifImage;
    }

    public void copy(DisplayOptions other) {
        loadingImage = other.loadingImage;
        errorImage = other.errorImage;
        decodeGifImage = other.decodeGifImage;
    }
}
