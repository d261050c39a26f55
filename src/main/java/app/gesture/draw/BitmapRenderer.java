/*
 * Draws the gesture grid with bitmap images. Every node in the list gets the unselected drawable,
 * centred on its coordinates. Each node in the drawn map gets the selected drawable, with the
 * paint colour picked from the lineColor code. Both methods decode their drawable from the
 * StyleConfig's context on every call. The colour and style they set stay on the caller's Paint.
 */
package app.gesture.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.liumengqiang.gesturelock.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.liumengqiang.gesturelock.GestureRenderer;
import com.liumengqiang.gesturelock.GestureNode;
import com.liumengqiang.gesturelock.StyleConfig;

public class BitmapRenderer implements GestureRenderer {
    @Override
    public void onDrawInitView(Paint paint, Canvas canvas, List<GestureNode> allNodes, StyleConfig styleConfig) {

        // An empty list skips the Paint setup, so the Paint keeps the state its previous user
        // left, and the loop below draws nothing.
        if (allNodes.size() != 0) {
            paint.setColor(styleConfig.getBitmapNormalColor());//设置未选中时颜色
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
        }
        Bitmap normal = BitmapFactory.decodeResource(styleConfig.getContext().getResources(), R.drawable.ic_gesture_unselected);
        Log.i("HandleBigGraphical", "onDrawInitView: "+normal.getWidth());
        for (GestureNode node : allNodes) {
            // Both coordinates are shifted by half the bitmap width. For example, a 60-pixel-wide
            // image for a node at (200, 300) is drawn from (170, 270).
            canvas.drawBitmap(normal, node.getCenterX() - normal.getWidth() / 2, node.getCenterY() - normal.getWidth() / 2, paint);
        }
    }

    @Override
    public void onDrawSelectedView(Paint paint, Canvas canvas, LinkedHashMap<Integer, GestureNode> drawnNodes, StyleConfig styleConfig, int lineColor) {
        Bitmap select = BitmapFactory.decodeResource(styleConfig.getContext().getResources(), R.drawable.ic_gesture_selected);
        boolean begin = true;
        for (Map.Entry<Integer, GestureNode> node : drawnNodes.entrySet()) {
            GestureNode centerNode = node.getValue();
            // The begin flag runs the colour and style setup once, just before the first selected
            // node, so an empty map leaves the Paint untouched.
            if (begin) {
                applyColor(paint, styleConfig, lineColor);
                paint.setStyle(Paint.Style.STROKE);
                begin = false;
            }
            canvas.drawBitmap(select, centerNode.getCenterX() - select.getWidth() / 2, centerNode.getCenterY() - select.getWidth() / 2, paint);
        }
    }

    private void applyColor(Paint paint, StyleConfig styleConfig, int lineColor) {
        // Codes 1 and 2 give the same selected colour and -1 gives the error colour. Any other
        // code leaves the Paint's earlier colour in place.
        switch (lineColor) {
            case -1:
                paint.setColor(styleConfig.getErrorColor());
                break;
            case 1:
                paint.setColor(styleConfig.getBitmapSelectedColor());
                break;
            case 2:
                paint.setColor(styleConfig.getBitmapSelectedColor());
                break;
        }
    }
}
