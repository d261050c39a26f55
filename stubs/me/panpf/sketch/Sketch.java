// Stand-in for Sketch 2.x (me.panpf.sketch.Sketch), an image loader that is not served: display()
// starts a request that Glide (served) carries out into a SketchImageView.
package me.panpf.sketch;

import android.content.Context;

import me.panpf.sketch.request.DisplayHelper;

public class Sketch {
    private final Context context;

    private Sketch(Context context) {
        this.context = context;
    }

    public static Sketch with(Context context) {
        return new Sketch(context.getApplicationContext());
    }

    public DisplayHelper display(String uri, SketchImageView imageView) {
        return new DisplayHelper(uri, imageView);
    }
}
