/*
 * Adapter for a keypad grid whose string items are drawn as keys: the "确定" entry gets a confirm
 * background, white text and the normal font size, the "x" entry becomes a blank square with a
 * cancel icon, and every other entry shows its own text on the normal key background.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.R;

import java.util.List;

public class DigitalKeyboardAdapter extends BaseRecyclerAdapter<String> {

    public DigitalKeyboardAdapter(List<String> items) {
        super(R.layout.item_digital_keyboard, items);
    }

    @Override
    protected void convert(BaseRecyclerHolder baseRecyclerHolder, String item, int position) {
        super.convert(baseRecyclerHolder, item, position);

        TextView keyTxt = baseRecyclerHolder.getView(R.id.tv_key);
        if (item.equals("确定")) {
            AppLog.e(keyTxt.getResources().getDimension(R.dimen.font_size_normal) + " " + SizeUtils.sp2px(45f));
            keyTxt.setText(item);
            // getDimension returns pixels, so the unit is set to COMPLEX_UNIT_PX to keep the size
            // from being scaled again as sp.
            keyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTxt.getResources().getDimension(R.dimen.font_size_normal));
            keyTxt.setBackgroundResource(R.drawable.layer_confirm);
            keyTxt.setTextColor(keyTxt.getResources().getColor(com.zenreren.useraccount.R.color.white));

        } else if (item.equals("x")) {
            keyTxt.setText("");
            // The cast assumes the key text view sits inside a LinearLayout; width and height both
            // take the dimen_100px resource value.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) keyTxt.getLayoutParams();
            layoutParams.width = (int) keyTxt.getResources().getDimension(R.dimen.dimen_100px);
            layoutParams.height = (int) keyTxt.getResources().getDimension(R.dimen.dimen_100px);
            keyTxt.setBackgroundResource(R.drawable.icon_cancel);
            keyTxt.setLayoutParams(layoutParams);
        } else {
            keyTxt.setText(item);
            keyTxt.setBackgroundResource(R.drawable.layer_key_normal);
        }
    }
}
