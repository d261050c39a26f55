/*
 * Rounds a bitmap's corners for both Glide and Picasso. Glide calls the pool-based transform,
 * which center-crops to the requested size before rounding. Picasso calls the single-argument
 * transform, which rounds the whole picture. Both paths share roundCrop, which paints the source
 * through a shader into a same-sized ARGB_4444 bitmap inside a rounded rectangle. getId ties
 * Glide's disk key, Picasso's key and the hash to the radius, and equals compares the radius
 * itself.
 */
package com.frank.videoedit.loadpic.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.squareup.picasso.Transformation;

import java.security.MessageDigest;

/**
 * 使用glide，把圆角取得一个class类; Picasso's transform (RoundTransform(Context)) rounds the same way.
 */
public class RoundTransform extends CenterCrop implements Transformation {

    /**
     * glide通用方法
     * 获取一个圆角的bitmap
     * @param pool :BitmapPool 参数
     * @param source ：bitmap对象
     * @return 圆角的bitmap
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the same size when one exists, otherwise creates one;
        // ARGB_4444 keeps an alpha channel for the area outside the rounded rectangle.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);

        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        }

        //创建画布，准备开始画图
        Canvas canvas = new Canvas(result);
        //管理画笔
        Paint paint = new Paint();

        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The rectangle matches the source size, so the shader maps source pixels one to one and
        // only the corners are cut.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // For example, a 1000 by 500 bitmap with outWidth and outHeight of 200 is first cut to its
        // centered 200 by 200 region, so the radius applies to the final size.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);

        return roundCrop(pool, bitmap);
    }

    /**
     * The corner radius of this RoundTransform.
     */
    private float radius = 0f;

    /**
     * 设置跟大小的构造函数
     *
     * @param radius ：圆角大小
     */
    public RoundTransform(int radius) {
        this.radius = (float) radius;
    }

    /**
     * Corners of 8 dp on this context's screen (the rounding of RoundedCorners(24) at 3x).
     */
    public RoundTransform(Context context) {
        // For example, a density of 2.625 gives 8 * 2.625 = 21, so the radius is 21.
        this(Math.round(8 * context.getResources().getDisplayMetrics().density));
    }

    /** Picasso's form: the whole picture with rounded corners; the source is recycled. */
    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = roundCrop(new BitmapPoolAdapter(), source);
        // For a null source both values are null and nothing is recycled; for any other source
        // roundCrop returns a different bitmap.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return getId();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransform && ((RoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public String getId() {
        // The radius always comes from an int, so rounding makes an id end in "24" rather than
        // "24.0".
        return getClass().getName() + Math.round(radius);
    }
}
