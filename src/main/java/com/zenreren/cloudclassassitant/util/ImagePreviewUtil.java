package com.zenreren.cloudclassassitant.util;

import android.content.Context;

import com.zenreren.cloudclassassitant.common.GlideImageEngine;

import java.util.ArrayList;

import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

/**
 * Opens the preview in landscape at the first image, loading through GlideImageEngine.
 */
public class ImagePreviewUtil {

    public static void show(Context context, ArrayList<String> imagePathList) {
        ImageBrowserConfig.ScreenOrientationType orientation = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Landscape;
        GlideImageEngine engine = new GlideImageEngine();
        MNImageBrowser.with(context).setCurrentPosition(0).setImageEngine(engine).setImageList(imagePathList).setScreenOrientationType(orientation).show(null);
    }

    /**
     * Single-image form of show, with the same orientation and engine.
     */
    public static void show(Context context, String imagePath) {
        ImageBrowserConfig.ScreenOrientationType orientation = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Landscape;
        GlideImageEngine engine = new GlideImageEngine();
        MNImageBrowser.with(context).setCurrentPosition(0).setImageEngine(engine).setImageUrl(imagePath).setScreenOrientationType(orientation).show(null);
    }
}
