package app.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtils2 {

    /**
     * dp转px（四舍五入）
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
