// Stand-in for Android-PickerView's wheelview 4.1 (com.contrarywind.adapter.WheelAdapter), not
// served: the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    /** Where an item stands; nothing in the wheel asks, so an adapter need not say. */
    default int indexOf(T o) {
        return -1;
    }
}
