package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.SelectItemBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * A list of choices that slides up from the bottom; the chosen one is drawn in blue. Tapping a
 * choice closes the popup and hands it to the listener.
 */
public class PopupSelectBottomV523 extends BasePopupWindow {

    public interface OnSelectListener {
        void onSelect(SelectItemBean bean);
    }

    private final LinearLayout itemsView;
    private final OnSelectListener listener;

    public PopupSelectBottomV523(Context context, List<SelectItemBean> items, SelectItemBean selected, OnSelectListener listener) {
        super(context);
        setContentView(R.layout.popup_select_bottom_v523);
        setPopupGravity(Gravity.BOTTOM);
        this.listener = listener;
        itemsView = findViewById(R.id.ll_items);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        updateData(items, selected);
    }

    /** Shows these choices, the given one as chosen. */
    public void updateData(List<SelectItemBean> items, SelectItemBean selected) {
        itemsView.removeAllViews();
        for (SelectItemBean item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.getName());
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12));
            row.setTextColor(item == selected ? Color.parseColor("#0099ff") : Color.parseColor("#333333"));
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onSelect(item);
                }
            });
            itemsView.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
