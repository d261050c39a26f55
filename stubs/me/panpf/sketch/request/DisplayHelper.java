// Stand-in for Sketch 2.x's DisplayHelper (not served): the options of one display request, which
// commit() hands to the image view.
package me.panpf.sketch.request;

import me.panpf.sketch.SketchImageView;

public class DisplayHelper {
    private final String uri;
    private final SketchImageView imageView;
    private final DisplayOptions options = new DisplayOptions();

    public DisplayHelper(String uri, SketchImageView imageView) {
        this.uri = uri;
        this.imageView = imageView;
        options.copy(imageView.getOptions());
    }

    public DisplayHelper decodeGifImage() {
        options.setDecodeGifImage(true);
        return this;
    }

    public DisplayHelper loadingImage(int drawableResId) {
        options.setLoadingImage(drawableResId);
        return this;
    }

    public DisplayHelper errorImage(int drawableResId) {
        options.setErrorImage(drawableResId);
        return this;
    }

    public void commit() {
        imageView.display(uri, options);
    }
}
