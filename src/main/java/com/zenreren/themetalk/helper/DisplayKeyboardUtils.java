package com.zenreren.themetalk.helper;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.zenreren.themetalk.utils.EmoticonsKeyboardUtils;

/**
 * Sizes the emotion panel takes from the screen: the status bar and the keyboard height last
 * seen (EmoticonsKeyboardUtils keeps it), else a default.
 */
public class DisplayKeyboardUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int getStatusBarHeight() {
        int id = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? appContext.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getDefaultKeyboardHeight() {
        // the reply thread's emotion panel may ask before any talk view has set the context
        return EmoticonsKeyboardUtils.getDefKeyboardHeight(appContext != null ? appContext : Utils.getApp());
    }
}
