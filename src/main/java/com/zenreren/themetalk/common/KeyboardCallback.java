package com.zenreren.themetalk.common;

/**
 * What CloseKeyboardOnOutsideContainer asks the comment view when the screen is touched.
 */
public interface KeyboardCallback {

    void hideEmotionPanel();

    /** Whether a touch at y lies outside the keyboard, the emotion panel and the input bar. */
    boolean isTouchKeyboardOutside(int y);

    void touchedOutside();

    boolean isEmotionPanelShowing();

    boolean isKeyboradShowing();
}
