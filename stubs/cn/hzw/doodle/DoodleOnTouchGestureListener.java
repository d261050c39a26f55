// Stand-in for the Doodle library (cn.hzw.doodle, not served): what a finger does on the board.
// A stroke with the brush, eraser (or mosaic, copy) pen draws a hand-written path in the board's
// pen, colour and size; a tap with the text or picture pen asks the selection listener to create
// one there. In edit mode a tap picks the text or picture under it (or none), and a stroke drags
// nothing. The picked item is told to the selection listener as it changes.
package cn.hzw.doodle;

import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleOnTouchGestureListener {
    public interface ISelectionListener {
        /** The item became the picked one (selected true) or stopped being it (false). */
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        /** A tap with the text or picture pen at this board point. */
        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    private final DoodleView doodle;
    private final ISelectionListener selectionListener;
    private IDoodleSelectableItem selectedItem;
    private DoodlePath path;
    private boolean supportScaleItem = true;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        this.doodle = doodle;
        this.selectionListener = listener;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = selectedItem;
        selectedItem = item;
        if (old != null && old != item && selectionListener != null) {
            selectionListener.onSelectedItem(doodle, old, false);
        }
        if (item != null && selectionListener != null) {
            selectionListener.onSelectedItem(doodle, item, true);
        }
        doodle.refresh();
    }

    public boolean isSupportScaleItem() {
        return supportScaleItem;
    }

    public void setSupportScaleItem(boolean support) {
        supportScaleItem = support;
    }

    /** Puts the board back in the middle; the board has no zoom, so it only redraws. */
    public void center() {
        doodle.refresh();
    }

    private boolean draws() {
        return !doodle.isEditMode() && doodle.getPen() != DoodlePen.TEXT && doodle.getPen() != DoodlePen.BITMAP;
    }

    public void onScrollBegin(float x, float y) {
        if (!draws()) {
            return;
        }
        float[] p = doodle.toBoard(x, y);
        path = new DoodlePath(doodle, doodle.getPen(), doodle.getShape(), doodle.getColor().copy(), doodle.getSize(),
                new DoodleColor(doodle.getBitmap()), p[0], p[1]);
        doodle.addItem(path);
    }

    public void onScroll(float x, float y) {
        if (path != null) {
            float[] p = doodle.toBoard(x, y);
            path.lineTo(p[0], p[1]);
        }
    }

    public void onScrollEnd(float x, float y) {
        onScroll(x, y);
        path = null;
    }

    public void onSingleTapUp(float x, float y) {
        float[] p = doodle.toBoard(x, y);
        if (doodle.isEditMode()) {
            List<IDoodleItem> items = doodle.getAllItem();
            for (int i = items.size() - 1; i >= 0; i--) {
                IDoodleItem item = items.get(i);
                if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).contains(p[0], p[1])) {
                    setSelectedItem((IDoodleSelectableItem) item);
                    return;
                }
            }
            setSelectedItem(null);
        } else if (doodle.getPen() == DoodlePen.TEXT || doodle.getPen() == DoodlePen.BITMAP) {
            if (selectionListener != null) {
                selectionListener.onCreateSelectableItem(doodle, p[0], p[1]);
            }
        }
    }
}
