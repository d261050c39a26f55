// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.listener.OnItemPickListener), which is
// not served: the callback of SinglePicker/OptionPicker when the user confirms an item.
package cn.qqtheme.framework.listener;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
