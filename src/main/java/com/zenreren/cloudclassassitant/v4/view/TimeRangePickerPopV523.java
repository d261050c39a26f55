package com.zenreren.cloudclassassitant.v4.view;

import razerdp.basepopup.BasePopupWindow;

public class TimeRangePickerPopV523 extends BasePopupWindow {
    protected TimeRangePickerPopV523() {
        super(null, 0, 0, 0);
    }
}
