// Stand-in for MNImageBrowser's browser screen (com.maning.imagebrowserlibrary), not served: the
// images side by side, each loaded through the engine with a progress circle, scrolled to the
// chosen one; a tap closes it.
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

public class MNImageBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MNImageBrowser browser = MNImageBrowser.current;
        if (browser == null) {
            finish();
            return;
        }
        if (browser.orientation == ImageBrowserConfig.ScreenOrientationType.Screenorientation_Landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (browser.orientation == ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        HorizontalScrollView pager = new HorizontalScrollView(this);
        pager.setBackgroundColor(Color.BLACK);
        LinearLayout row = new LinearLayout(this);
        pager.addView(row);
        for (String image : browser.images) {
            FrameLayout page = new FrameLayout(this);
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(v -> finish());
            ProgressBar progress = new ProgressBar(this);
            page.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            row.addView(page, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            if (browser.engine != null) {
                browser.engine.loadImage(this, image, view, progress, null);
            }
        }
        setContentView(pager);
        pager.post(() -> pager.scrollTo(browser.position * width, 0));
    }
}
