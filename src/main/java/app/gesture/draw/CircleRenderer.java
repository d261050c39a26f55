/*
 * Draws each gesture node as a filled circle of the configured radius. All listed nodes are drawn
 * in the unselected colour, and the nodes of the drawn map are drawn in the selected or error
 * colour. Colour and style are set once before drawing and remain on the caller's Paint
 * afterwards.
 */
package app.gesture.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.liumengqiang.gesturelock.GestureRenderer;
import com.liumengqiang.gesturelock.GestureNode;
import com.liumengqiang.gesturelock.StyleConfig;

public class CircleRenderer implements GestureRenderer {
    @Override
    public void onDrawInitView(Paint paint, Canvas canvas, List<GestureNode> allNodes, StyleConfig styleConfig) {
        // An empty list skips the setup as well as the drawing, so the Paint keeps its earlier
        // state.
        if (allNodes.size() != 0) {
            //画未被选中的GraphicalPassword
            paint.setColor(styleConfig.getCircleNormalColor());//设置未选中时颜色
            paint.setStyle(Paint.Style.FILL);//设置为实心
            paint.setStrokeWidth(2);//设置线宽
        }
        for (GestureNode node : allNodes) {
            canvas.drawCircle(node.getCenterX(), node.getCenterY(), styleConfig.getCircleRadius(), paint);//绘制未被选中的手势圆形
        }
    }

    @Override
    public void onDrawSelectedView(Paint paint, Canvas canvas, LinkedHashMap<Integer, GestureNode> drawnNodes, StyleConfig styleConfig, int lineColor) {
        Set<Map.Entry<Integer, GestureNode>> nodesEntries = drawnNodes.entrySet();
        boolean begin = true;
        for (Map.Entry<Integer, GestureNode> node : nodesEntries) {
            GestureNode centerNode = node.getValue();
            // Setup runs once, on the first entry. With an empty map, neither colour nor style is
            // touched.
            if (begin) {
                applyColor(paint, styleConfig, lineColor);
                paint.setStyle(Paint.Style.FILL);
                begin = false;
            }
            // Entries come in the map's insertion order. Selected circles use the same radius and
            // centre as the unselected ones.
            canvas.drawCircle(centerNode.getCenterX(), centerNode.getCenterY(), styleConfig.getCircleRadius(), paint);//绘制被选中的圆形
        }
    }

    private void applyColor(Paint paint, StyleConfig styleConfig, int lineColor) {
        // -1 selects the error colour, while 1 and 2 select the selected circle colour. Any other
        // value leaves the colour unchanged.
        switch (lineColor) {
            case -1:
                paint.setColor(styleConfig.getErrorColor());
                break;
            case 1:
                paint.setColor(styleConfig.getCircleSelectedColor());
                break;
            case 2:
                paint.setColor(styleConfig.getCircleSelectedColor());
                break;
        }
    }

}
