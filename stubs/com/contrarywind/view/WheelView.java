// Stand-in for Android-PickerView's wheelview 4.1 (com.contrarywind.view.WheelView), not served:
// a wheel of the adapter's items on android.widget.NumberPicker, which turns, reports the item it
// stops on and tells the current one. NumberPicker always shows three rows, in one text colour:
// the centre colour.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {
    private boolean cyclic = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setItemsVisibleCount(int visibleCount) {
        // NumberPicker shows a fixed three rows
    }

    public void setCurrentItem(int currentItem) {
        setValue(currentItem);
    }

    public void setTextColorCenter(int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
    }

    public void setTextColorOut(int color) {
        // NumberPicker draws every row in the centre colour
    }

    public void setAdapter(WheelAdapter adapter) {
        int count = adapter.getItemsCount();
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = String.valueOf(adapter.getItem(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(count - 1, 0));
        setDisplayedValues(count > 0 ? items : null);
        setValue(0);
        setWrapSelectorWheel(cyclic);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemSelected(newVal);
            }
        });
    }

    public int getCurrentItem() {
        return getValue();
    }
}
