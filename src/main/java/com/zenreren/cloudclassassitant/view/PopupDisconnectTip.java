package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.PopupCallback;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.b_2;

/**
 * Tip popup that shows a message and a single confirm button which reports to the callback.
 */
public class PopupDisconnectTip extends BasePopupWindow {

    private String message;
    private PopupCallback callback;
    private TextView response_text;

    public PopupDisconnectTip(Context context, String message, PopupCallback callback) {
        super(context);


        this.message = message;
        this.callback = callback;

        o0(false);
        T(false);

        Z(R.layout.popup_disconnect_tip);
    }

    /**
     * Only valid once M has bound response_text; before that the field is null and this throws
     * before the message is stored.
     */
    public void setMessage(String message){
        response_text.setText(message);
        this.message = message;
    }

    @Override
    public void M(@NonNull View view) {
        super.M(view);

        response_text = (TextView)view.findViewById(R.id.response_text);
        TextView sure = (TextView)view.findViewById(R.id.sure);

        // Shows the message given to the constructor or the latest setMessage.
        response_text.setText(message);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so it must be non-null.
                callback.sureClick();
            }
        });

    }

    @Override
    protected Animation v() {
        return b_2.a().b(razerdp.util.animation.e_2.x).d();
    }

    @Override
    protected Animation z() {
        return b_2.a().b(razerdp.util.animation.e_2.x).f();
    }
}
