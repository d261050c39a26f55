package com.zenreren.themetalk.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenreren.themetalk.common.KeyboardCallback;

/**
 * Soft keyboard helpers of the comment views.
 */
public class InputMethodUtils {

    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the keyboard of the window the view is in; no view (nothing focused): nothing to hide. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Sets the window's soft input mode (SOFT_INPUT_ADJUST_RESIZE, SOFT_INPUT_ADJUST_NOTHING ...). */
    public static void updateSoftInputMethod(Activity activity, int softInputMode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (params.softInputMode != softInputMode) {
            params.softInputMode = softInputMode;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Whether a touch at y lies above the input area at the bottom of the screen, which is
     * inputAreaHeight high (the keyboard or the emotion panel plus the input bar).
     */
    public static boolean isTouchKeyboardOutside(int inputAreaHeight, int screenHeight, int y) {
        return y < screenHeight - inputAreaHeight;
    }

    /**
     * Puts the activity's content into a CloseKeyboardOnOutsideContainer, which closes the
     * keyboard and the emotion panel on a touch outside them.
     */
    public static void enableCloseKeyboardOnTouchOutside(Activity activity, KeyboardCallback keyboardCallback) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        CloseKeyboardOnOutsideContainer container = new CloseKeyboardOnOutsideContainer(activity);
        container.setKeyboardCallback(keyboardCallback);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeView(child);
            container.addView(child);
        }
        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
