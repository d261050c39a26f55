// Stand-in for the Doodle library (cn.hzw.doodle, not served): a plain colour or a picture to
// paint with.
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;

public class DoodleColor implements IDoodleColor {
    public enum Type { COLOR, BITMAP }

    private Type type;
    private int color;
    private Bitmap bitmap;
    private int level = 1;

    public DoodleColor(int color) {
        type = Type.COLOR;
        this.color = color;
    }

    public DoodleColor(Bitmap bitmap) {
        type = Type.BITMAP;
        this.bitmap = bitmap;
    }

    public Type getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        type = Type.COLOR;
        this.color = color;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The mosaic's coarseness; the app only reads it. */
    public int getLevel() {
        return level;
    }

    @Override
    public void config(IDoodleItem item, Paint paint) {
        if (type == Type.COLOR) {
            paint.setShader(null);
            paint.setColor(color);
        } else {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    @Override
    public DoodleColor copy() {
        DoodleColor copy = type == Type.COLOR ? new DoodleColor(color) : new DoodleColor(bitmap);
        copy.level = level;
        return copy;
    }
}
