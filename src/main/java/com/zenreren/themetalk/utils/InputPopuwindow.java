package com.zenreren.themetalk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.common.PopuKeyboardCallback;
import com.zenreren.themetalk.helper.InputMethodUtils;
import com.zenreren.themetalk.view.EmotionView;

import java.io.File;

/**
 * The comment input at the bottom of the screen: a text field with the keyboard or the emoticon
 * panel, the picture to send with it, and buttons for a picture, a voice note and sending. The
 * comment view hears what is done through its PopuKeyboardCallback.
 */
public class InputPopuwindow {
    private final Activity activity;
    private final PopuKeyboardCallback callback;
    private final PopupWindow popupWindow;
    private final EditText editText;
    private final EmotionView emotionView;
    private final ImageView emotionSwitch;
    private final ImageView voiceButton;
    private final View imageBox;
    private final ImageView image;

    public InputPopuwindow(Context context, Activity activity, PopuKeyboardCallback callback) {
        this.activity = activity;
        this.callback = callback;
        View content = LayoutInflater.from(activity).inflate(R.layout.popu_input, null, false);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editText = content.findViewById(R.id.et_input);
        emotionView = content.findViewById(R.id.emotionview);
        emotionView.setEdittext(editText);
        emotionSwitch = content.findViewById(R.id.iv_show_emotion);
        voiceButton = content.findViewById(R.id.iv_switch_voice);
        imageBox = content.findViewById(R.id.cl_input_image);
        image = content.findViewById(R.id.iv_input_image);

        content.findViewById(R.id.btn_keyboard_send).setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            callback.sendClick(text);
            editText.setText("");
            popupWindow.dismiss();
        });
        content.findViewById(R.id.iv_add_image).setOnClickListener(v -> {
            popupWindow.dismiss();
            callback.imageClick();
        });
        voiceButton.setOnClickListener(v -> {
            popupWindow.dismiss();
            callback.voiceClick();
        });
        emotionSwitch.setOnClickListener(v -> showEmotion(emotionView.getVisibility() != View.VISIBLE));
        content.findViewById(R.id.iv_input_image_delete).setOnClickListener(v -> {
            hideImage();
            callback.deleteImage();
        });
        popupWindow.setOnDismissListener(() -> {
            InputMethodUtils.hideKeyboard(editText);
            callback.popuDismiss();
        });
    }

    /** Opens the input over the anchor's window, with the keyboard (true) or the emoticon panel. */
    public void show(View anchor, boolean showKeyboard) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
        showEmotion(!showKeyboard);
    }

    private void showEmotion(boolean emotion) {
        if (emotion) {
            InputMethodUtils.hideKeyboard(editText);
            emotionView.setVisibility(View.VISIBLE);
            emotionSwitch.setImageResource(R.drawable.topic_t_normal);
        } else {
            emotionView.setVisibility(View.GONE);
            emotionSwitch.setImageResource(R.drawable.topic_e_normal);
            InputMethodUtils.showKeyboard(editText);
        }
    }

    /** Shows the picture that goes with the comment. */
    public void showAddImage(String path) {
        imageBox.setVisibility(View.VISIBLE);
        Glide.with(activity).load(new File(path)).into(image);
    }

    public void hideImage() {
        imageBox.setVisibility(View.GONE);
        image.setImageDrawable(null);
    }

    /** For inputs that take no voice note (the replies). */
    public void hideVoiceImage() {
        voiceButton.setVisibility(View.GONE);
    }

    public void destory() {
        popupWindow.dismiss();
    }
}
