// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView), not served. A
// bottom dialog of number wheels (android.widget.NumberPicker), one for each field the builder's
// type shows, kept inside the builder's date range; "确定" hands the picked time to the listener,
// "取消" closes it.
// NumberPicker has one text colour: the centre colour is used.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private final TextView cancel;
    private final TextView ok;

    public TimePickerView(Context context, final OnTimeSelectListener listener, int textColorOut,
                          int textColorCenter, Calendar startDate, Calendar endDate, boolean[] type) {
        Calendar now = Calendar.getInstance();
        start = startDate != null ? startDate : now;
        end = endDate != null ? endDate : now;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(textColorOut);
        cancel.setPadding(40, 30, 40, 30);
        cancel.setOnClickListener(v -> dialog.dismiss());
        bar.addView(cancel);
        ok = new TextView(context);
        ok.setText("确定");
        ok.setTextColor(textColorCenter);
        ok.setPadding(40, 30, 40, 30);
        bar.addView(ok);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        Calendar initial = now.before(start) ? start : now.after(end) ? end : now;
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(i == 0 ? start.get(Calendar.YEAR) : 0);
            wheel.setMaxValue(i == 0 ? end.get(Calendar.YEAR) : initial.getActualMaximum(FIELDS[i]));
            if (i == 1) {
                wheel.setFormatter(value -> String.valueOf(value + 1)); // Calendar months count from 0
            } else if (i == 2) {
                wheel.setMinValue(1);
            }
            wheel.setValue(initial.get(FIELDS[i]));
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(textColorCenter);
            }
            wheel.setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
            row.addView(wheel);
        }
        root.addView(row);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                for (int i = 0; i < FIELDS.length; i++) {
                    picked.set(FIELDS[i], wheels[i].getValue());
                }
                if (picked.before(start)) {
                    picked = (Calendar) start.clone();
                } else if (picked.after(end)) {
                    picked = (Calendar) end.clone();
                }
                dialog.dismiss();
                listener.onTimeSelect(picked.getTime(), ok);
            }
        });
    }

    /** The colours of the cancel and the submit word (the builder's setCancelColor, setSubmitColor). */
    public TimePickerView buttonColors(int cancelColor, int submitColor) {
        cancel.setTextColor(cancelColor);
        ok.setTextColor(submitColor);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
