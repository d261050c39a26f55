/*
 * Shows one image in a zoomable SketchImageView. The URL can come from loadImage either before or
 * after the view exists. loadImage always stores the encoded URL first, so onCreateView can
 * display it when the view is created later. GIF URLs go through a Sketch display request with GIF
 * decoding, and all others go through displayImage.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLog;

import com.zenreren.cloudclassassitant.util.TransUtil;
import com.zenreren.useraccount.R;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

public class ImageviewFragment extends Fragment implements View.OnClickListener {


    private SketchImageView imageView;
    private String imageUrl;


    public static ImageviewFragment newInstance() {
        Bundle args = new Bundle();
        ImageviewFragment imageviewFragment = new ImageviewFragment();
        imageviewFragment.setArguments(args);
        return imageviewFragment;
    }

    /**
     * Storing the URL first means a call made before onCreateView is kept and shown once the view
     * is built. When the view already exists, the image is displayed immediately.
     */
    public void loadImage(String imageUrl) {
        this.imageUrl = TransUtil.encodeUrl(imageUrl);
        if (imageView != null) {
            AppLog.e(this.imageUrl);
            // The extension is the text from the last '.', compared ignoring case, so ".GIF" also
            // takes the Sketch chain. A URL with no '.' takes the plain display path.
            if (".gif".equalsIgnoreCase(this.imageUrl
                    .substring(Math.max(0, this.imageUrl.lastIndexOf("."))))) {
                imageView.displayImage(this.imageUrl);
                Sketch.with(getContext())
                        .display(this.imageUrl, imageView).decodeGifImage().commit();

            } else {
                imageView.displayImage(this.imageUrl);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // imageUrl here was already encoded by loadImage, so it is used as is.
        AppLog.e(imageUrl);
        View rootView = inflater.inflate(R.layout.fragment_imageview, container, false);
        imageView = (SketchImageView) rootView.findViewById(R.id.sketchImageView);
        imageView.setOnClickListener(this);

        // The options are set before any display call so that they apply to the first load.
        imageView.getOptions().setErrorImage(R.drawable.ic_error);
        imageView.getOptions().setDecodeGifImage(true);
        imageView.setZoomEnabled(true);
        if (imageUrl != null) {
            if (".gif".equalsIgnoreCase(imageUrl
                    .substring(Math.max(0, imageUrl.lastIndexOf("."))))) {
                Sketch.with(getContext())
                        .display(imageUrl, imageView).decodeGifImage().commit();
            } else {
                imageView.displayImage(imageUrl);
                imageView.setZoomEnabled(true);
            }

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.d();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.e(hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.d();
    }

    /**
     * Clicks on the image only write a log entry.
     */
    @Override
    public void onClick(View v) {
        AppLog.d();
    }
}
