/*
 * Shows a list of image URLs as zoomable pages inside a popup, with one SketchImageView per page
 * that displays a loading drawable and an error drawable. Tapping any page closes the PopupWindow
 * that was passed in, so the adapter and the popup share a lifetime.
 */
package com.zenreren.themetalk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;

import com.zenreren.themetalk.R;

import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

public class MyImageAdapter extends PagerAdapter {

    public static final String TAG = "MyImageAdapter";

    private List<String> imageUrls;
    private PopupWindow mPopupWindow;
    private Context activity;

    public MyImageAdapter(List<String> imageFiles, Context activity, PopupWindow popupWindow) {
        imageUrls = imageFiles;
        this.activity = activity;
        mPopupWindow = popupWindow;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every existing page as gone after
        // notifyDataSetChanged, so pages are rebuilt from the current list instead of being
        // reused.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never asked for a position.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imageUrl = imageUrls.get(position);
        SketchImageView image = new SketchImageView(activity);
        Sketch.with(activity)
                .display(imageUrl, image)
                .loadingImage(R.drawable.talk_image_load)
                .errorImage(R.drawable.talk_image_error)
                .commit();

        container.addView(image);
        image.displayImage(imageUrl);
        image.setZoomEnabled(true);
        // 绑定事件
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                // The popup is used without a null check, so a null popup given to the constructor
                // fails on the first tap.
                mPopupWindow.dismiss();
            }
        });

        // The view itself is the page key, which is why isViewFromObject compares by identity and
        // destroyItem casts the key back to a View.
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
