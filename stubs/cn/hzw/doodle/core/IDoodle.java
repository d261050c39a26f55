// Stand-in for the Doodle library (cn.hzw.doodle, not served): the drawing board the micro-course
// screen recorder draws on. Only the members the app calls.
package cn.hzw.doodle.core;

public interface IDoodle {
    float getUnitSize();

    float getSize();

    void setSize(float size);

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    IDoodleShape getShape();

    void setShape(IDoodleShape shape);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    void addItem(IDoodleItem item);

    void removeItem(IDoodleItem item);

    boolean undo();

    boolean redo(int steps);

    int getRedoItemCount();

    void clear();

    void refresh();

    boolean isDrawableOutside();

    void setIsDrawableOutside(boolean outside);

    void setDoodleMinScale(float scale);

    void setDoodleMaxScale(float scale);

    void setZoomerScale(float scale);
}
