// Stand-in for the Doodle library (cn.hzw.doodle, not served): the pens. BRUSH paints in the
// colour, ERASER brings the board's picture back, TEXT and BITMAP place a text or a picture where
// the board is tapped; MOSAIC and COPY paint as the brush does.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH, COPY, ERASER, TEXT, BITMAP, MOSAIC
}
