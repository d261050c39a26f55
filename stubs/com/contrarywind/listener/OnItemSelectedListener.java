// Stand-in for Android-PickerView's wheelview 4.1 (com.contrarywind.listener.OnItemSelectedListener),
// not served: told the index that the wheel stopped on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
