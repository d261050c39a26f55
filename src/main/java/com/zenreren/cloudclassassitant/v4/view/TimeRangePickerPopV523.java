/*
 * BasePopupWindow subclass with a single protected constructor that passes a null context and zero
 * sizes.
 */
package com.zenreren.cloudclassassitant.v4.view;

import razerdp.basepopup.BasePopupWindow;

public class TimeRangePickerPopV523 extends BasePopupWindow {
    protected TimeRangePickerPopV523() {
        super((android.content.Context) null, 0, 0);
    }
}
