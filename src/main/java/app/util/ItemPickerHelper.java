/*
 * Shows a styled single-column option picker over the given list of strings and forwards the
 * chosen entry to the caller's listener, together with the picker itself.
 */
package app.util;

import android.app.Activity;

import com.zenreren.base.authentication.R;

import java.util.List;

import cn.qqtheme.framework.listener.OnItemPickListener;
import cn.qqtheme.framework.picker.OptionPicker;

public class ItemPickerHelper {
    public static void showPicker(Activity activity, List<String> allowedItems, int defaultIndex, ItemPickListener listener) {

        //条目选择器
        OptionPicker picker = new OptionPicker(activity, allowedItems);
        //选中项
        picker.setSelectedIndex(defaultIndex);
        // Adapts the library's callback to ItemPickListener, adding the picker so the listener
        // receives the picker, the position and the item text.
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int position, String item) {
                listener.onItemPicked(picker, position, item);
            }
        });
        picker.setTopLineColor(activity.getResources().getColor(R.color.cpauthen_top_line_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.cpauthen_cancel_text_color));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.cpauthen_submit_text_color));
        picker.setLineSpaceMultiplier(2f);
        // Cycling is disabled, so scrolling stops at the first and last items instead of wrapping
        // around.
        picker.setCycleDisable(true);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        picker.setTopBackgroundColor(activity.getResources().getColor(R.color.cpauthen_picker_bg_color));
        picker.setBackgroundColor(activity.getResources().getColor(R.color.cpauthen_picker_bg_color));
        picker.setTextColor(activity.getResources().getColor(R.color.cpauthen_text_color));
        picker.setTextSize(20);
        picker.setShadowColor(activity.getResources().getColor(R.color.cpauthen_picker_shade_color));
        picker.show();
    }

    /**
     * Implemented by callers; index is the picked position in allowedItems and value is the text
     * at that position.
     */
    public interface ItemPickListener {
        void onItemPicked(OptionPicker picker, int index, String value);
    }
}
