// Stand-in for the gesture-lock library's style type (com.liumengqiang.gesturelock), not served:
// the colours and the point radius that app/gesture/draw's renderers draw with, the library's
// look taken as a plain grey, blue and red, and the context whose resources hold their images.
package com.liumengqiang.gesturelock;

import android.content.Context;
import android.graphics.Color;

public class StyleConfig {
    private final Context context;
    private final float circleRadius;

    public StyleConfig(Context context, float circleRadius) {
        this.context = context;
        this.circleRadius = circleRadius;
    }

    public Context getContext() {
        return context;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public int getCircleNormalColor() {
        return Color.LTGRAY;
    }

    public int getCircleSelectedColor() {
        return Color.rgb(0x4f, 0xb3, 0xf8);
    }

    public int getBitmapNormalColor() {
        return Color.LTGRAY;
    }

    public int getBitmapSelectedColor() {
        return Color.rgb(0x4f, 0xb3, 0xf8);
    }

    public int getLineColor() {
        return Color.rgb(0x4f, 0xb3, 0xf8);
    }

    public int getTriangleColor() {
        return Color.rgb(0x2a, 0x7f, 0xc0);
    }

    public int getErrorColor() {
        return Color.RED;
    }
}
