package com.frank.videoedit.loadpic.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.engine.j_2;
import com.bumptech.glide.load.resource.bitmap.u_2;
import com.frank.videoedit.loadpic.ImageLoaderApi;

import o2.f_2;

public class GlideLoader implements ImageLoaderApi {

    /**
     * Only init sets this field. Both target loads and both cache clears read it, so init must run
     * first.
     */
    private Context mContext;

    @Override
    public <T, W extends ImageView> void load(T model, W view) {

        getGlideManager(view.getContext()).t(model).b(new f_2()).h(j_2.a).x0(view);
    }

    @Override
    public <T, W extends ImageView> void load(T model, W view, ImageSizeOption sizeOption) {

        // Unlike the other view overloads, this one does not call h(j_2.a).
        f_2 requestOptions = new f_2().U(sizeOption.getResizeWidth(),sizeOption.getResizeHeight());

        getGlideManager(view.getContext()).t(model).b(requestOptions).x0(view);
    }

    @Override
    public <T, W extends ImageView> void load(T model, W view, ImageDefaultOption defaultOption) {

        f_2 requestOptions = new f_2().V(defaultOption.getPlaceId()).j(defaultOption.getErrorId());

        getGlideManager(view.getContext()).t(model).h(j_2.a).b(requestOptions).x0(view);
    }

    @Override
    public <T, W extends ImageView> void load(T model, W view, ImageSizeOption sizeOption, ImageDefaultOption defaultOption) {

        f_2 requestOptions = new f_2().U(sizeOption.getResizeWidth(),sizeOption.getResizeHeight()).V(defaultOption.getPlaceId()).j(defaultOption.getErrorId());

        getGlideManager(view.getContext()).t(model).h(j_2.a).b(requestOptions).x0(view);
    }

    @Override
    public <T, W extends ImageView> void load(T model, W view, ImageSizeOption sizeOption, ImageDefaultOption defaultOption, ImageCropOption cropOption) {
        f_2 requestOptions;
        i_2 glideManager ;
        // Any type other than TYPE_CIRCLE, unknown values included, takes the rounded branch.
        if(cropOption.getType()==cropOption.getTYPE_CIRCLE()){
             // This branch never reads cropOption.getSize(); only the resize width and height are
             // passed.
             requestOptions = new f_2().e().U(sizeOption.getResizeWidth(),sizeOption.getResizeHeight()).V(defaultOption.getPlaceId()).j(defaultOption.getErrorId());

            glideManager = getGlideManager(view.getContext());
            glideManager.t(model).h(j_2.a).b(requestOptions).x0(view);
        }else{
             // Only this branch reads cropOption.getSize(), passing it as the sole argument to
             // u_2.
             requestOptions = new f_2().U(sizeOption.getResizeWidth(),sizeOption.getResizeHeight()).V(defaultOption.getPlaceId()).i0(new u_2(cropOption.getSize())).j(defaultOption.getErrorId());

            glideManager = getGlideManager(view.getContext());
            glideManager.t(model).h(j_2.a).b(requestOptions).x0(view);
        }
    }

    @Override
    public <T> void load(T model, p2.h_2<Bitmap> target) {
        getGlideManager(mContext).j().D0(model).u0(target);
    }

    @Override
    public <T> void load(T model, p2.f_2<Bitmap> target) {
        getGlideManager(mContext).j().D0(model).u0(target);
    }

    /**
     * View loads pass the view's own context, while target loads pass the stored application
     * context.
     */
    private  i_2 getGlideManager(Context context){
        return b_2.u(context);
    }

    @Override
    public void clearDisk() {
        b_2.d(mContext).b();
    }

    @Override
    public void clearMemory() {
        b_2.d(mContext).c();
    }

    @Override
    public void init(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * pause and resume act on the context they are given, not on mContext.
     */
    @Override
    public void pause(Context context) {
        getGlideManager(context).v();
    }

    @Override
    public void resume(Context context) {
        getGlideManager(context).w();
    }
}
