/*
 * Declares the image-loading contract for this package, with load overloads that take a model
 * (ImageManager passes path strings or resource ids) and either an ImageView or a Glide bitmap
 * target. The view overloads add optional size, placeholder and error, and crop settings. The
 * three nested option classes are plain value holders passed into those overloads. init,
 * clearDisk, clearMemory, pause and resume manage the loader itself. In GlideLoader, init must run
 * before target loads and cache clearing, because those calls read the context it stores.
 */
package com.frank.videoedit.loadpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;

public interface ImageLoaderApi {

    <T,W extends ImageView> void load(T model,W view);

    <T,W extends ImageView> void load(T model,W view,ImageSizeOption sizeOption);

    <T,W extends ImageView> void load(T model,W view,ImageDefaultOption defaultOption);

    <T,W extends ImageView> void load(T model,W view,ImageSizeOption sizeOption,ImageDefaultOption defaultOption);

    <T,W extends ImageView> void load(T model,W view,ImageSizeOption sizeOption,ImageDefaultOption defaultOption,ImageCropOption cropOption);

    <T> void load(T model,CustomTarget<Bitmap> target);

    <T> void load(T model,SimpleTarget<Bitmap> target);

    void clearDisk() throws Exception;

    void clearMemory();

    void init(Context context);

    void pause(Context context) throws Exception;

    void resume(Context context) throws Exception;

    /**
     * Holds the resource shown while loading and the resource shown on failure; ImageManager often
     * passes the same id for both.
     */
    class  ImageDefaultOption{
        private int placeId;
        private int errorId;

        public ImageDefaultOption(int placeId, int errorId) {
            this.placeId = placeId;
            this.errorId = errorId;
        }

        public int getErrorId() {
            return errorId;
        }

        public int getPlaceId() {
            return placeId;
        }

        public void setErrorId(int errorId) {
            this.errorId = errorId;
        }

        public void setPlaceId(int placeId) {
            this.placeId = placeId;
        }
    }

    /**
     * Holds the pixel size handed to Glide's override; ImageManager passes equal width and height
     * for its square loads.
     */
    class  ImageSizeOption{
        private int resizeWidth;
        private int resizeHeight;

        public ImageSizeOption(int resizeWidth, int resizeHeight) {
            this.resizeWidth = resizeWidth;
            this.resizeHeight = resizeHeight;
        }

        public int getResizeHeight() {
            return resizeHeight;
        }

        public int getResizeWidth() {
            return resizeWidth;
        }

        public void setResizeHeight(int resizeHeight) {
            this.resizeHeight = resizeHeight;
        }

        public void setResizeWidth(int resizeWidth) {
            this.resizeWidth = resizeWidth;
        }
    }

    /**
     * Chooses circle or rounded-corner cropping; GlideLoader treats any type other than
     * TYPE_CIRCLE as rounded and uses size as the corner radius.
     */
    class  ImageCropOption{

        public static final int TYPE_CIRCLE = 1;
        /**
         * Equals 2, so the two types stay distinct from TYPE_CIRCLE's 1.
         */
        public static final int TYPE_ROUNE = 1<<1;

        private int type;
        private int size;

        public ImageCropOption(int type, int size) {
            this.type = type;
            this.size = size;
        }

        public int getSize() {
            return size;
        }

        public int getTYPE_CIRCLE() {
            return TYPE_CIRCLE;
        }

        public int getTYPE_ROUNE() {
            return TYPE_ROUNE;
        }

        public int getType() {
            return type;
        }
    }
}
