// Stand-in for AlbumCameraRecorder's image editor (com.zhongjh.imageedit), not served: it shows
// the picture at IMAGE_URI, lets a finger draw on it in red, and 完成 saves the drawn picture as a
// JPEG at IMAGE_SAVE_PATH and answers RESULT_OK; 取消 answers RESULT_CANCELED.
package com.zhongjh.imageedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageEditActivity extends Activity {

    private DrawingView drawing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra("EXTRA_SCREEN_ORIENTATION", -1);
        if (orientation != -1) {
            setRequestedOrientation(orientation);
        }
        Bitmap picture;
        try (InputStream in = getContentResolver().openInputStream((Uri) getIntent().getParcelableExtra("IMAGE_URI"))) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            picture = null;
        }
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        drawing = new DrawingView(this, picture.copy(Bitmap.Config.ARGB_8888, true));
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button("取消", v -> {
            setResult(RESULT_CANCELED);
            finish();
        }));
        buttons.addView(button("完成", v -> save()));
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Color.BLACK);
        screen.addView(drawing, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        screen.addView(buttons);
        setContentView(screen);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void save() {
        File target = new File(getIntent().getStringExtra("IMAGE_SAVE_PATH"));
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            drawing.picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /** The picture fitted into the view; strokes are drawn straight into the picture. */
    private static final class DrawingView extends View {
        final Bitmap picture;
        private final Canvas pictureCanvas;
        private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix toView = new Matrix();
        private final Matrix toPicture = new Matrix();
        private final Path stroke = new Path();

        DrawingView(Context context, Bitmap picture) {
            super(context);
            this.picture = picture;
            pictureCanvas = new Canvas(picture);
            pen.setColor(Color.RED);
            pen.setStyle(Paint.Style.STROKE);
            pen.setStrokeWidth(Math.max(4, picture.getWidth() / 100f));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            toView.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            toView.invert(toPicture);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            toPicture.mapPoints(point);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                stroke.reset();
                stroke.moveTo(point[0], point[1]);
            } else {
                stroke.lineTo(point[0], point[1]);
                pictureCanvas.drawPath(stroke, pen);
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(picture, toView, null);
        }
    }
}
