/*
 * Intercepts every touch that reaches this FrameLayout before its children see it. When a
 * KeyboardCallback is set and the soft keyboard or the emotion panel is showing, an ACTION_DOWN
 * whose y the callback reports as outside the keyboard hides whichever of the two is up and then
 * calls touchedOutside. The event is always passed on through super.dispatchTouchEvent, so child
 * views still receive the touch.
 */
package com.zenreren.themetalk.helper;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zenreren.themetalk.common.KeyboardCallback;

/****************************************
 * 功能说明: 根据点击键盘外区域隐藏键盘
 ***************************************/
public class CloseKeyboardOnOutsideContainer extends FrameLayout {

    private static final String TAG = "CloseKeyboardOnOutsideC";
    /**
     * Set through setKeyboardCallback; while it is null, dispatchTouchEvent calls disposeKeyboard
     * instead of disposeKeyboardView.
     */
    private KeyboardCallback keyboardCallback;

    public CloseKeyboardOnOutsideContainer(Context context) {
        this(context, null);
    }

    public CloseKeyboardOnOutsideContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseKeyboardOnOutsideContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void disposeKeyboard(MotionEvent ev) {
       
    }

    /**
     * Both flags are read once up front, so a single down event can hide the keyboard and the
     * panel together. Only ACTION_DOWN is handled, so moves and ups do nothing here.
     */
    private void disposeKeyboardView(MotionEvent ev) {
        // The cast requires the view's context to be an Activity; its current focus is the view
        // passed to hideKeyboard.
        Activity activity = (Activity) getContext();
        boolean isKeyboradShowing = keyboardCallback.isKeyboradShowing();
        boolean isEmotionPanelShowing = keyboardCallback.isEmotionPanelShowing();
        if (isKeyboradShowing || isEmotionPanelShowing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // getY is relative to this container, not the screen, and this is the value
                    // the callback compares.
                    int y = (int) ev.getY();
                    if (keyboardCallback.isTouchKeyboardOutside(y)) {
                        if (isKeyboradShowing) {
                            InputMethodUtils.hideKeyboard(activity.getCurrentFocus());
                        }
                        if (isEmotionPanelShowing) {
                            keyboardCallback.hideEmotionPanel();
                        }
                        // Called after the hiding steps, and only once per qualifying down event.
                        keyboardCallback.touchedOutside();
                    }
                    break;

            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (keyboardCallback == null) {
            disposeKeyboard(ev);
        } else {
            disposeKeyboardView(ev);
        }
        // The return value comes from FrameLayout, so this container never consumes a touch on its
        // own.
        return super.dispatchTouchEvent(ev);
    }

    public void setKeyboardCallback(KeyboardCallback keyboardCallback) {
        this.keyboardCallback = keyboardCallback;
    }
}
