// Stand-in for the Doodle library (cn.hzw.doodle, not served): a hand-drawn stroke of a pen.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;

public class DoodlePath extends DoodleItemBase {
    private final Path path = new Path();
    private final IDoodleColor eraser;

    /** A stroke from (x, y); an eraser's stroke paints with the board's own picture. */
    public DoodlePath(IDoodle doodle, IDoodlePen pen, IDoodleShape shape, IDoodleColor color, float size,
                      IDoodleColor boardPicture, float x, float y) {
        super(doodle, pen, shape, color, size);
        eraser = boardPicture;
        path.moveTo(x, y);
        path.lineTo(x, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
        doodle.refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        (getPen() == DoodlePen.ERASER ? eraser : getColor()).config(this, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getSize());
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(path, paint);
    }
}
