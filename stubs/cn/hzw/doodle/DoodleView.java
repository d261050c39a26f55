// Stand-in for the Doodle library (cn.hzw.doodle, not served): the board. It shows its picture
// scaled to the view and the items drawn on it, in order; touches go to its touch detector, which
// adds strokes or places texts and pictures. Undo moves the last item to a redo list, which a new
// item empties. It tells its listener once it is laid out (onReady). No zoom: the scales are kept.
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;

public class DoodleView extends FrameLayout implements IDoodle {
    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<IDoodleItem> items = new ArrayList<>();
    private final List<IDoodleItem> redoItems = new ArrayList<>();
    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleShape shape = DoodleShape.HAND_WRITE;
    private IDoodleColor color = new DoodleColor(0xffff0000);
    private float size;
    private boolean editMode;
    private boolean drawableOutside;
    private boolean zoomer;
    private float zoomerScale;
    private float minScale = 1;
    private float maxScale = 1;
    private boolean ready;
    private DoodleTouchDetector touchDetector;
    private final Matrix toView = new Matrix();
    private final Matrix toBoard = new Matrix();

    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        size = 6 * getUnitSize();
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h),
                Matrix.ScaleToFit.CENTER);
        toView.invert(toBoard);
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (listener != null) {
                listener.onReady(this);
            }
        }
    }

    /** The picture with everything drawn on it, at the picture's size. */
    public Bitmap getDoodleBitmap() {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        return out;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(items);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(toView);
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        canvas.restore();
    }

    /** A view point in the picture's coordinates. */
    public float[] toBoard(float x, float y) {
        float[] p = {x, y};
        toBoard.mapPoints(p);
        return p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchDetector != null && touchDetector.onTouchEvent(event);
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        touchDetector = detector;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refresh();
    }

    public void enableZoomer(boolean enable) {
        zoomer = enable;
    }

    public boolean isEnableZoomer() {
        return zoomer;
    }

    @Override
    public float getUnitSize() {
        return 1;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public void addItem(IDoodleItem item) {
        if (item != null && !items.contains(item)) {
            items.add(item);
            redoItems.clear();
        }
        refresh();
    }

    @Override
    public void removeItem(IDoodleItem item) {
        if (item != null) {
            items.remove(item);
        }
        refresh();
    }

    @Override
    public boolean undo() {
        if (items.isEmpty()) {
            return false;
        }
        redoItems.add(items.remove(items.size() - 1));
        refresh();
        return true;
    }

    @Override
    public boolean redo(int steps) {
        boolean done = false;
        for (int i = 0; i < steps && !redoItems.isEmpty(); i++) {
            items.add(redoItems.remove(redoItems.size() - 1));
            done = true;
        }
        refresh();
        return done;
    }

    @Override
    public int getRedoItemCount() {
        return redoItems.size();
    }

    @Override
    public void clear() {
        items.clear();
        redoItems.clear();
        refresh();
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public boolean isDrawableOutside() {
        return drawableOutside;
    }

    @Override
    public void setIsDrawableOutside(boolean outside) {
        drawableOutside = outside;
    }

    @Override
    public void setDoodleMinScale(float scale) {
        minScale = scale;
    }

    @Override
    public void setDoodleMaxScale(float scale) {
        maxScale = scale;
    }

    @Override
    public void setZoomerScale(float scale) {
        zoomerScale = scale;
    }
}
