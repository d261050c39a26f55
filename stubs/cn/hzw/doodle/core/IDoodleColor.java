// Stand-in for the Doodle library (cn.hzw.doodle, not served): what an item is painted with.
package cn.hzw.doodle.core;

import android.graphics.Paint;

public interface IDoodleColor {
    /** Sets the paint up to draw with this colour. */
    void config(IDoodleItem item, Paint paint);

    IDoodleColor copy();
}
