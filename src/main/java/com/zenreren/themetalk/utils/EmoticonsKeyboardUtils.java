package com.zenreren.themetalk.utils;

import android.content.Context;

/**
 * Keeps the soft keyboard height last seen, which the emotion panel takes over.
 */
public class EmoticonsKeyboardUtils {
    private static final String PREFS = "themetalk_keyboard";
    private static final String KEY_HEIGHT = "def_keyboard_height";
    private static final int DEFAULT_HEIGHT_DP = 260;

    public static void setDefKeyboardHeight(Context context, int height) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, height).apply();
    }

    public static int getDefKeyboardHeight(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_HEIGHT, DisplayUtils.dp2px(context, DEFAULT_HEIGHT_DP));
    }
}
