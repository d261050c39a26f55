// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView), not served:
// a picker of two linked wheels (the second lists the options of the first's choice) under the
// builder's custom layout, shown in the builder's decor view. A wheel that stops tells the
// change listener the options.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final LinearLayout root;
    private final WheelView first;
    private final WheelView second;
    private List<List<T>> secondOptions;
    private boolean keyBackCancelable = true;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.outSideColor);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(builder.context);
        first = wheel();
        second = wheel();
        wheels.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        first.setOnItemSelectedListener(index -> {
            second.setAdapter(adapter(secondOptions.get(index)));
            changed();
        });
        second.setOnItemSelectedListener(index -> changed());
        root.setOnKeyListener((v, keyCode, event) -> keyBackCancelable && keyCode == android.view.KeyEvent.KEYCODE_BACK && dismissed());
    }

    private WheelView wheel() {
        WheelView wheel = new WheelView(builder.context);
        wheel.setCyclic(false);
        wheel.setItemsVisibleCount(builder.itemVisibleCount);
        wheel.setTextColorCenter(builder.textColorCenter);
        wheel.setTextColorOut(builder.textColorOut);
        return wheel;
    }

    private WheelAdapter<T> adapter(final List<T> items) {
        return new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return items.get(index);
            }
        };
    }

    private void changed() {
        if (builder.changeListener != null) {
            builder.changeListener.onOptionsSelectChanged(first.getCurrentItem(), second.getCurrentItem(), 0);
        }
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        secondOptions = options2;
        first.setAdapter(adapter(options1));
        second.setAdapter(adapter(options2.isEmpty() ? options1.subList(0, 0) : options2.get(0)));
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }

    public void show(boolean withAnim) {
        if (root.getParent() == null) {
            builder.decorView.addView(root);
        }
    }

    public void dismiss() {
        dismissed();
    }

    private boolean dismissed() {
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return true;
    }
}
