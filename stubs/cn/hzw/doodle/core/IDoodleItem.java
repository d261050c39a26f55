// Stand-in for the Doodle library (cn.hzw.doodle, not served): one thing drawn on the board.
package cn.hzw.doodle.core;

import android.graphics.Canvas;

public interface IDoodleItem {
    IDoodlePen getPen();

    IDoodleShape getShape();

    float getSize();

    void setSize(float size);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    void draw(Canvas canvas);
}
