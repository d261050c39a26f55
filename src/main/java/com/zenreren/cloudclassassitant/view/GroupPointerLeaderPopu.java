/*
 * A popup subclass whose only constructor is protected and passes a null context, with zero width
 * and height, to BasePopupWindow.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class GroupPointerLeaderPopu extends BasePopupWindow {

    /**
     * 构造函数
     *
     */
    protected GroupPointerLeaderPopu() {
        super((Context) null, 0, 0);
    }
}
