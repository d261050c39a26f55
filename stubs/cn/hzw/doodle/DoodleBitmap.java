// Stand-in for the Doodle library (cn.hzw.doodle, not served): a picture placed on the board, its
// width the item's size.
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleBitmap extends DoodleItemBase implements IDoodleSelectableItem {
    private Bitmap bitmap;
    private final float x;
    private final float y;

    public DoodleBitmap(IDoodle doodle, Bitmap bitmap, float size, float x, float y) {
        super(doodle, DoodlePen.BITMAP, DoodleShape.HAND_WRITE, null, size);
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        changed(IDoodleItemListener.PROPERTY_CONTENT);
    }

    private RectF bounds() {
        float w = Math.max(getSize(), 1);
        float h = bitmap.getWidth() == 0 ? w : w * bitmap.getHeight() / bitmap.getWidth();
        return new RectF(x, y, x + w, y + h);
    }

    @Override
    public boolean contains(float px, float py) {
        return bounds().contains(px, py);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, bounds(), null);
    }
}
