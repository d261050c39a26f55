package com.zenreren.cloudclassassitant.view;

import razerdp.basepopup.BasePopupWindow;

public class GroupPointerLeaderPopu extends BasePopupWindow {

    /**
     * 构造函数
     *
     */
    protected GroupPointerLeaderPopu() {
        // Passes null and zeros to BasePopupWindow unchanged.
        super(null, 0, 0, 0);
    }
}
