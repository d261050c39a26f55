/*
 * Connects the selected gesture nodes with straight lines, in the order they were put into the
 * drawn map. Nothing is drawn for unselected nodes. Stroke width is not set here, so lines take
 * whatever width the caller's Paint already has.
 */
package app.gesture.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.liumengqiang.gesturelock.GestureRenderer;
import com.liumengqiang.gesturelock.GestureNode;
import com.liumengqiang.gesturelock.StyleConfig;

public class LineRenderer implements GestureRenderer {
    @Override
    public void onDrawInitView(Paint paint, Canvas canvas, List<GestureNode> allNodes, StyleConfig styleConfig) {
    }

    @Override
    public void onDrawSelectedView(Paint paint, Canvas canvas, LinkedHashMap<Integer, GestureNode> drawnNodes, StyleConfig styleConfig, int lineColor) {
        GestureNode preNode = null;
        boolean begin = true;
        for (Map.Entry<Integer, GestureNode> node : drawnNodes.entrySet()) {
            // The first entry only becomes the start point. Each later entry draws a line from the
            // previous node to itself, so nodes A, B, C give two lines, A–B and B–C, and a single
            // node gives none.
            if (preNode == null) {
                preNode = node.getValue();
                continue;
            }
            GestureNode centerNode = node.getValue();
            if (begin) {
                paint.setStyle(Paint.Style.FILL);//实心
                applyColor(paint, styleConfig, lineColor);
                begin = false;
            }
            canvas.drawLine(preNode.getCenterX(), preNode.getCenterY(), centerNode.getCenterX(), centerNode.getCenterY(), paint);//相连的两个中心画线
            preNode = centerNode;
        }
    }

    /**
     * -1 picks the error colour, while 1 and 2 pick the line colour. Other codes leave the Paint
     * colour as it was.
     */
    private void applyColor(Paint paint, StyleConfig styleConfig, int lineColor) {
        switch (lineColor) {
            case -1:
                paint.setColor(styleConfig.getErrorColor());
                break;
            case 1:
                paint.setColor(styleConfig.getLineColor());
                break;
            case 2:
                paint.setColor(styleConfig.getLineColor());
                break;
        }
    }
}
