// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode.core.ScanBoxView), which is not served: the
// scan frame drawn over the preview. Draws a dimmed area, a square box in the middle and the tip
// text under it. Only the members the app calls: getTipText(), setTipText(String).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

public class ScanBoxView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect box = new Rect();
    private String tipText = "将二维码放入框内，即可自动扫描";
    private boolean showRect = true;

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        maskPaint.setColor(0x99000000);
        boxPaint.setColor(Color.parseColor("#0099ff"));
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(14 * density);
        tipPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    void setShowRect(boolean showRect) {
        this.showRect = showRect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!showRect || width == 0 || height == 0) {
            return;
        }
        int size = Math.min(width, height) * 2 / 3;
        box.set((width - size) / 2, (height - size) / 3, (width + size) / 2, (height - size) / 3 + size);
        canvas.drawRect(0, 0, width, box.top, maskPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, maskPaint);
        canvas.drawRect(box.right, box.top, width, box.bottom, maskPaint);
        canvas.drawRect(0, box.bottom, width, height, maskPaint);
        canvas.drawRect(box, boxPaint);
        if (!TextUtils.isEmpty(tipText)) {
            float y = box.bottom + tipPaint.getTextSize() * 2;
            for (String line : tipText.split("\n")) {
                canvas.drawText(line, width / 2f, y, tipPaint);
                y += tipPaint.getTextSize() * 1.5f;
            }
        }
    }
}
