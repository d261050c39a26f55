// Stand-in for the gesture-lock library's renderer type (com.liumengqiang.gesturelock), not
// served: what app/gesture/draw's renderers implement, with the two calls they answer. The
// GestureView stand-in draws itself and takes no renderer.
package com.liumengqiang.gesturelock;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.List;

public interface GestureRenderer {

    /** Draws the points before any is linked. */
    void onDrawInitView(Paint paint, Canvas canvas, List<GestureNode> allNodes, StyleConfig styleConfig);

    /** Draws the linked points in their order; lineColor 1 or 2 linked, -1 a wrong pattern. */
    void onDrawSelectedView(Paint paint, Canvas canvas, LinkedHashMap<Integer, GestureNode> drawnNodes,
                            StyleConfig styleConfig, int lineColor);
}
