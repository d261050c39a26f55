// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.picker.OptionPicker), which is not
// served: the single-column picker of strings. Everything it does is in SinglePicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

public class OptionPicker extends SinglePicker<String> {

    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity, items);
    }
}
