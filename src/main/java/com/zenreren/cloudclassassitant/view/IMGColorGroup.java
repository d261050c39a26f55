/*
 * A RadioGroup whose children are all cast to IMGColorRadio, used to check a child by color and to
 * read back the checked child's color or size.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioGroup;

public class IMGColorGroup extends RadioGroup {


    public IMGColorGroup(Context context) {
        super(context);
    }


    /**
     * 选择当前颜色;
     *
     * @param color 选择颜色
     */
    public void setCheckColor(int color) {
        // 根据颜色();
        int conut = this.getChildCount();
        // Checks the first child whose color equals the argument and stops there; if none matches,
        // nothing changes.
        for (int i = 0; i < conut; i++) {
            IMGColorRadio radio = (IMGColorRadio) this.getChildAt(i);
            if (radio.getColor() == color) {
                radio.setChecked(true);// 选择;
                break;
            }
        }
    }


    /**
     * 返回当前颜色;
     *
     * @return
     */
    public int getCheckColor() {

        // With nothing checked, getCheckedRadioButtonId gives -1, findViewById finds no view, and
        // -1 is returned.
        IMGColorRadio radio = (IMGColorRadio) this
                .findViewById(this.getCheckedRadioButtonId());
        if (radio != null) {
            return radio.getColor();
        }
        return -1;
    }

    public float getCheckSize() {
        int id = this.getCheckedRadioButtonId();
        Log.e("当前id是", id + "");

        // Works like getCheckColor but returns the size, and 0 when nothing is checked.
        IMGColorRadio radio = (IMGColorRadio) this.findViewById(id);
        if (radio != null) {
            return radio.getSize();
        }
        return 0;
    }


    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
