// Stand-in for the Doodle library (cn.hzw.doodle, not served): told when an item changes.
package cn.hzw.doodle.core;

public interface IDoodleItemListener {
    int PROPERTY_SIZE = 1;
    int PROPERTY_COLOR = 2;
    int PROPERTY_CONTENT = 3;

    void onPropertyChanged(int property);
}
