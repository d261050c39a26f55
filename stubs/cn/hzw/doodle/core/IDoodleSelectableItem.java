// Stand-in for the Doodle library (cn.hzw.doodle, not served): an item that can be picked and
// changed after it is drawn (a text or a picture).
package cn.hzw.doodle.core;

public interface IDoodleSelectableItem extends IDoodleItem {
    /** Whether the point (board coordinates) is on the item. */
    boolean contains(float x, float y);

    void addItemListener(IDoodleItemListener listener);

    void removeItemListener(IDoodleItemListener listener);
}
