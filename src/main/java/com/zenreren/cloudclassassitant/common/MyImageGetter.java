/*
 * Supplies images to HTML rendered into a TextView, as an Html.ImageGetter. Sources matching a
 * base64 data URI are decoded on the spot and returned at their natural size. Any other source
 * gets a URLDrawable placeholder, 100x100 with a default image, returned at once while Picasso
 * loads into an off-screen ImageView. On success the loaded bitmap replaces the placeholder's
 * inner drawable and bounds, and the TextView's text is set again so the layout picks up the new
 * size. The TextView is held only weakly.
 */
package com.zenreren.cloudclassassitant.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class MyImageGetter implements Html.ImageGetter {
    /**
     * Source bitmap that ImageGetterAsyncTask wraps into a drawable sized to its pixel width and
     * height.
     */
    Bitmap tempbitmap;
    /**
     * Weak, so a load that finishes after the view is gone finds null and skips the refresh.
     */
    WeakReference<TextView> mTextViewReference;
    Context mContext;


    public MyImageGetter(Context context,TextView textView) {
        // The application context is kept rather than the caller's, so a pending load does not
        // hold a shorter-lived context.
        this.mContext=context.getApplicationContext();
        mTextViewReference=new WeakReference<TextView>(textView);
    }

    //Drawable转Bitmap
    private Bitmap drawableToBitamp(Drawable drawable) {
        // Precondition: the drawable must be a BitmapDrawable, otherwise the cast throws
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }
    //Drawable转Bitmap
    private Bitmap drawableToBitamp2(Drawable drawable) {

        int width =drawable.getIntrinsicWidth();   //获取宽度
        int height=drawable.getIntrinsicHeight();   //获取高度

        System.out.println("Drawable转Bitmap");
        // A drawable that is not fully opaque gets ARGB_8888 to keep alpha; an opaque one gets the
        // smaller RGB_565.
        Bitmap.Config config =drawable.getOpacity()!= PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;    //获取图片的颜色格式
        // Drawables without an intrinsic size report -1, which createBitmap rejects.
        Bitmap bitmap=Bitmap.createBitmap(width, height, config);   //创建对应的bitmap
        Canvas canvas=new Canvas(bitmap);    //bitmap的画布
        drawable.setBounds(0, 0, width, height);  //设置边界值
        drawable.draw(canvas);   //将内容画到画布中
        return bitmap;

    }


    @Override
    public Drawable getDrawable(String source) {

        final URLDrawable urlDrawable = new URLDrawable(mContext);

        AppLog.e("getDrawable " + source);
        final String url=source;
        //判断是否为Base64编码的资源
        if(source.matches("data:image.*base64.*")){
            //Base64获取图片资源
            String newURL=source.replaceAll("data:image.*base64","");
            byte[] bos= Base64.decode(newURL, Base64.DEFAULT);
            // BitmapFactory returns null when the bytes are not a decodable image.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bos, 0, bos.length);

            BitmapDrawable res =new BitmapDrawable(mContext.getResources(),bitmap);
            // The image is already available, so no placeholder is needed and bounds equal its
            // intrinsic size.
            res.setBounds(0, 0, res.getIntrinsicWidth()+0, res.getIntrinsicHeight()+0);
            return res;
        }
        else {
            // Serves only as Picasso's target; onSuccess reads the loaded drawable back from it.
            final ImageView imageView= new ImageView(mContext);
            // The load is asynchronous, so getDrawable returns the placeholder before this
            // callback runs.
            Picasso.get().load(url).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    AppLog.e("imageView.getWidth() " + imageView.getDrawable().getIntrinsicWidth());

                    AppLog.e("getDrawable over " + url);
                    BitmapDrawable res =new BitmapDrawable(mContext.getResources(),drawableToBitamp(imageView.getDrawable()));
                    // For a 640x480 image this is Rect(0,0,640,480), applied to both the
                    // placeholder and the drawable it now paints.
                    Rect r = new Rect(0, 0, imageView.getDrawable().getIntrinsicWidth(), imageView.getDrawable().getIntrinsicHeight());
                    if(urlDrawable!=null){
                        // The outer placeholder's bounds must grow too, or the text keeps
                        // reserving only 100x100.
                        urlDrawable.setBounds(r);
                    }
                    res.setBounds(r);
                    // From now on the placeholder's draw paints the loaded image instead of the
                    // default one.
                    urlDrawable.drawable=res;

                    TextView textView = mTextViewReference.get();
                    if (textView != null) {
                        // Setting the existing Spanned again relays out the text with the new
                        // bounds and does not call getDrawable again.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the view may be collected between post and
                                // run.
                                if(mTextViewReference.get()!=null){
                                    mTextViewReference.get().setText(mTextViewReference.get().getText());
                                }
                            }
                        });
                    }
                }

                // On failure the placeholder keeps its default image and 100x100 bounds.
                @Override
                public void onError(Exception e) {

                }
            });

        }
        AppLog.e("getDrawable return " + source);
        return urlDrawable;
    }

    /***
     *
     * MyURLDrawable
     *
     */
    public class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;
        protected Bitmap bitmap;

        public URLDrawable(Context mContext) {
            Rect r = new Rect(0, 0, 100, 100);
            this.setBounds(r);
            drawable = mContext.getResources().getDrawable(R.drawable.default_image);
            drawable.setBounds(r);
        }

        @Override
        public void draw(Canvas canvas) {
            // Only the inner drawable is painted, so swapping it is enough to change what appears.
            if(drawable!=null){
                drawable.draw(canvas);
            }
        }

    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        /**
         * Weak references keep the task from retaining the placeholder.
         */
        WeakReference<URLDrawable> mURLDrawableReference;
        String mUrl;
        public ImageGetterAsyncTask(String url,URLDrawable urlDrawable){
            mURLDrawableReference=new WeakReference<>(urlDrawable);
            mUrl=url;
        }
        @Override
        protected Drawable doInBackground(String... strings) {
                AppLog.e(mUrl);
                BitmapDrawable res =new BitmapDrawable(mContext.getResources(),tempbitmap);
                Rect r = new Rect(0, 0, tempbitmap.getWidth(),tempbitmap.getHeight());
                if(mURLDrawableReference.get()!=null){
                    mURLDrawableReference.get().setBounds(r);
                }
                res.setBounds(r);
                return res;
        }

        /**
         * 当图片加载完成，获取要修改的TextView，通过置位TextView的Text来达到更新TextView的效果。
         * @param result Drawable
         */
        @Override
        protected void onPostExecute(Drawable result) {
            // AsyncTask runs this on the main thread, so swapping the drawable and resetting the
            // text is done there.
            if (result != null) {
                if(mURLDrawableReference.get()!=null){
                    mURLDrawableReference.get().drawable=result;
                }

                if (mTextViewReference.get() != null) {
                    mTextViewReference.get().setText(mTextViewReference.get().getText());
                }
            }
        }

    }
}
