// Stand-in for the Daniu SmartPlayer SDK's renderer factory (com.videoengine), native and not
// served: the surface the player draws into.
package com.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class NTRenderer {

    public static SurfaceView CreateRenderer(Context context, boolean openGl) {
        return new SurfaceView(context);
    }
}
