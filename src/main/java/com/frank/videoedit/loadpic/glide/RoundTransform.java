package com.frank.videoedit.loadpic.glide;

import a2.d_2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.g_2;
import com.bumptech.glide.load.resource.bitmap.w_2;

import java.security.MessageDigest;

/**
 * 使用glide，把圆角取得一个class类
 */
public class RoundTransform extends g_2 {

    /**
     * glide通用方法
     * 获取一个圆角的bitmap
     * @param pool :BitmapPool 参数
     * @param source ：bitmap对象
     * @return 圆角的bitmap
     */
    private static Bitmap roundCrop(d_2 pool, Bitmap source) {
        if (source == null) return null;

        // Asks the pool for a bitmap of the source's size. If the pool returns null, a new bitmap
        // is allocated below.
        Bitmap result = pool.c(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);

        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        }

        //创建画布，准备开始画图
        Canvas canvas = new Canvas(result);
        //管理画笔
        Paint paint = new Paint();

        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        // The rounded rectangle covers the whole bitmap, so only the corners are left unpainted.
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(d_2 pool, Bitmap toTransform, int outWidth, int outHeight) {

        Bitmap bitmap = w_2.b(pool, toTransform, outWidth, outHeight);

        return roundCrop(pool, bitmap);
    }

    /**
     * This field is static, so every RoundTransform uses the radius from the most recent
     * constructor call.
     */
    private static float radius = 0f;

    /**
     * 设置跟大小的构造函数
     *
     * @param radius ：圆角大小
     */
    public RoundTransform(int radius) {
        RoundTransform.radius = (float) radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    /**
     * A radius of 8 gives the class name followed by "8".
     */
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }
}
