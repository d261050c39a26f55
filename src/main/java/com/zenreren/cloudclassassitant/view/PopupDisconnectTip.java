/*
 * Shows a modal tip with a message and a single confirm button whose tap is forwarded to the
 * caller's PopupCallback. Tapping outside and pressing back are both switched off, and the button
 * does not dismiss the popup itself, so closing it is left to the callback or to whoever holds the
 * popup.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.PopupCallback;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class PopupDisconnectTip extends BasePopupWindow {

    private String message;
    private PopupCallback callback;
    private TextView response_text;

    public PopupDisconnectTip(Context context, String message, PopupCallback callback) {
        super(context);


        // Message and callback are stored before setContentView so they are in place whenever
        // onViewCreated reads them.
        this.message = message;
        this.callback = callback;

        setOutSideDismiss(false);
        setBackPressEnable(false);

        setContentView(R.layout.popup_disconnect_tip);
    }

    /**
     * Only valid once onViewCreated has bound response_text; before that the field is null and this throws
     * before the message is stored.
     */
    public void setMessage(String message){
        response_text.setText(message);
        this.message = message;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        response_text = (TextView)view.findViewById(R.id.response_text);
        TextView sure = (TextView)view.findViewById(R.id.sure);

        // Shows the constructor's message; later changes go through setMessage, which reuses the
        // view bound here.
        response_text.setText(message);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.sureClick();
            }
        });

    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Scales in from the centre on show and back to the centre on dismiss.
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();
    }
}
