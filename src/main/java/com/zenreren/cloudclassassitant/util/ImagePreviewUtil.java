package com.zenreren.cloudclassassitant.util;

import android.content.Context;

import com.zenreren.cloudclassassitant.common.GlideImageEngine;

import java.util.ArrayList;

import imagepreview.ImagePreview;

import previewconfig.ImageConfig;

/**
 * Opens the preview in landscape at the first image, loading through GlideImageEngine.
 */
public class ImagePreviewUtil {

    public static void show(Context context, ArrayList<String> imagePathList) {
        ImageConfig.ScreenOrientation orientation = ImageConfig.ScreenOrientation.Screenorientation_Landscape;
        GlideImageEngine engine = new GlideImageEngine();
        ImagePreview.with(context).setIndex(0).setImageEngine(engine).setImageList(imagePathList).setScreenOrientation(orientation).start();
    }

    /**
     * Single-image form of show, with the same orientation and engine.
     */
    public static void show(Context context, String imagePath) {
        ImageConfig.ScreenOrientation orientation = ImageConfig.ScreenOrientation.Screenorientation_Landscape;
        GlideImageEngine engine = new GlideImageEngine();
        ImagePreview.with(context).setIndex(0).setImageEngine(engine).setImage(imagePath).setScreenOrientation(orientation).start();
    }
}
