// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary), which is not served: how the
// browser loads one image into its view, hiding the progress view when done.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView, View customImageView);
}
