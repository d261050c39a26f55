/*
 * Shows a bottom connection sheet with two action rows, a cancel row and a reconnect row.
 * onViewCreated reads the saved PC address from SPUtils and shows the reconnect row only when that
 * address is non-empty, labelling it with the saved classroom name; otherwise the row is hidden.
 * Each action row and the reconnect row dismiss first and then call their listener method, while
 * cancel only dismisses. Show and dismiss slide the sheet by its own height over 250 ms.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.bean.ClassBeanV4;
import com.zenreren.useraccount.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PopupSelectConnectV4 extends BasePopupWindow {

    private List<ClassBeanV4> classList = new ArrayList<>();
    private int selectedIndex = -1;

    public interface OnConnectActionListener {

        void onFirstAction();

        void onSecondAction();

        void onReconnect();
    }

    private OnConnectActionListener listener;

    public PopupSelectConnectV4(Context context, OnConnectActionListener listener) {
        super(context);
        // The listener is assigned before setContentView, so it is in place when onViewCreated
        // wires the clicks.
        this.listener = listener;
        setContentView(R.layout.v4_popup_connect);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        View firstAction = contentView.findViewById(R.id.tv_first_action);
        View secondAction = contentView.findViewById(R.id.tv_second_action);
        View reconnectRow = contentView.findViewById(R.id.ly_reconnect);
        TextView reconnectName = contentView.findViewById(R.id.tv_reconnect);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);

        // With an empty-string default, a missing key and a stored empty value both hide the
        // reconnect row. The preference is read each time onViewCreated runs, not at click time.
        String pcIp = SPUtils.getInstance().getString(ConstDefine.PcIp, "");
        if (!pcIp.equals("")) {
            // The classroom name falls back to a fixed default label when no name is saved.
            String ClassRommName = SPUtils.getInstance().getString(ConstDefine.ClassRommName, "未命名教室");
            reconnectName.setText("重新连接(" + ClassRommName + ")");
            reconnectRow.setVisibility(View.VISIBLE);
        } else {
            reconnectRow.setVisibility(View.GONE);
        }


        firstAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onFirstAction();
                }
            }
        });

        secondAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSecondAction();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The click is set even when the row is GONE, but a GONE view takes no clicks, so
        // onReconnect can only fire when a saved address existed when the view was created.
        reconnectRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onReconnect();
                }
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        android.view.animation.TranslateAnimation animation;
        // Y starts one full own height below and ends at 0, raising the sheet into place over 250
        // ms.
        animation = new android.view.animation.TranslateAnimation(
                android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0
        );
        animation.setDuration(250);
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        android.view.animation.TranslateAnimation animation;
        // Y moves from 0 to one own height, lowering the sheet out of view over 250 ms.
        animation = new android.view.animation.TranslateAnimation(
                android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f
        );
        animation.setDuration(250);
        return animation;
    }


}
