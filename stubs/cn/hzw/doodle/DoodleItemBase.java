// Stand-in for the Doodle library (cn.hzw.doodle, not served): what every drawn item keeps (its
// pen, shape, colour and size), told to its listeners when it changes.
package cn.hzw.doodle;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;

public abstract class DoodleItemBase implements IDoodleItem {
    protected final IDoodle doodle;
    private final IDoodlePen pen;
    private final IDoodleShape shape;
    private IDoodleColor color;
    private float size;
    private final List<IDoodleItemListener> listeners = new ArrayList<>();

    protected DoodleItemBase(IDoodle doodle, IDoodlePen pen, IDoodleShape shape, IDoodleColor color, float size) {
        this.doodle = doodle;
        this.pen = pen;
        this.shape = shape;
        this.color = color;
        this.size = size;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
        changed(IDoodleItemListener.PROPERTY_SIZE);
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
        changed(IDoodleItemListener.PROPERTY_COLOR);
    }

    public void addItemListener(IDoodleItemListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeItemListener(IDoodleItemListener listener) {
        listeners.remove(listener);
    }

    protected void changed(int property) {
        for (IDoodleItemListener l : new ArrayList<>(listeners)) {
            l.onPropertyChanged(property);
        }
        doodle.refresh();
    }

    protected Paint paint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (color != null) {
            color.config(this, paint);
        }
        return paint;
    }
}
