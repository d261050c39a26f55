// Stand-in for the Doodle library (cn.hzw.doodle, not served): a text placed on the board.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleText extends DoodleItemBase implements IDoodleSelectableItem {
    private String text;
    private final float x;
    private final float y;

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        super(doodle, DoodlePen.TEXT, DoodleShape.HAND_WRITE, color, size);
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        changed(IDoodleItemListener.PROPERTY_CONTENT);
    }

    @Override
    public boolean contains(float px, float py) {
        Paint paint = paint();
        paint.setTextSize(getSize());
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        bounds.offset((int) x, (int) y);
        return bounds.contains((int) px, (int) py);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = paint();
        paint.setTextSize(getSize());
        canvas.drawText(text, x, y, paint);
    }
}
