/*
 * Fills a triangle for each step of the gesture path. For every pair of consecutive selected
 * nodes, it searches the first node's segments for one whose target is the second node, then fills
 * the three points that segment holds. Unselected nodes get nothing.
 */
package app.gesture.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import com.liumengqiang.gesturelock.GestureRenderer;
import com.liumengqiang.gesturelock.GestureNode;
import com.liumengqiang.gesturelock.Segment;
import com.liumengqiang.gesturelock.StyleConfig;

public class TriangleRenderer implements GestureRenderer {


    /**
     * A scratch list reused across calls so that consecutive nodes can be read by index. It is
     * cleared and refilled from the drawn map on each draw.
     */
    private List<GestureNode> points = new ArrayList<>();

    @Override
    public void onDrawInitView(Paint paint, Canvas canvas, List<GestureNode> allNodes, StyleConfig styleConfig) {

    }

    @Override
    public void onDrawSelectedView(Paint paint, Canvas canvas, LinkedHashMap<Integer, GestureNode> drawnNodes, StyleConfig styleConfig, int lineColor) {
        Collection<GestureNode> nodes = drawnNodes.values();
        points.clear();
        points.addAll(nodes);
        // Runs size minus one times, so 0 or 1 node draws nothing. For node ids 1, 5, 9 it checks
        // node 1's segments for target 5, then node 5's segments for target 9.
        for (int i = 0; i < nodes.size() - 1; i++) {
            GestureNode node;
            int otherNodeId;
            node = points.get(i);
            otherNodeId = points.get(i + 1).getId();
            for (Segment seg : node.getSegments()) {
                // A pair with no matching segment draws nothing. If several segments share the
                // target, each one is filled, with a new Path per triangle.
                if (seg.getTargetId() == otherNodeId) {//找到对应节点的三角形
                    applyColor(paint, styleConfig, lineColor);
                    paint.setStyle(Paint.Style.FILL);
                    Path path = new Path();
                    path.moveTo(seg.getFirstPoint().getX(), seg.getFirstPoint().getY());
                    path.lineTo(seg.getSecondPoint().getX(), seg.getSecondPoint().getY());
                    path.lineTo(seg.getThirdPoint().getX(), seg.getThirdPoint().getY());
                    path.close();
                    canvas.drawPath(path, paint);
                }
            }
        }
    }

    /**
     * -1 picks the error colour, while 1 and 2 pick the triangle colour. Other codes keep the
     * current colour.
     */
    private void applyColor(Paint paint, StyleConfig styleConfig, int lineColor) {
        switch (lineColor) {
            case -1:
                paint.setColor(styleConfig.getErrorColor());
                break;
            case 1:
                paint.setColor(styleConfig.getTriangleColor());
                break;
            case 2:
                paint.setColor(styleConfig.getTriangleColor());
                break;
        }
    }
}
