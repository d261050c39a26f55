package com.zenreren.cloudclassassitant.v4.view;

import android.view.animation.Animation;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.b_2;

public class PopupSelectBottomBodV523 extends BasePopupWindow {

    @Override
    protected Animation v() {
        return b_2.a().c(razerdp.util.animation.f_2.C).d();
    }

    @Override
    protected Animation z() {
        return b_2.a().c(razerdp.util.animation.f_2.y).f();
    }

    /**
     * Protected. It passes a null context and zeros to the base constructor.
     */
    protected PopupSelectBottomBodV523() {
        super(null, 0, 0, 0);

    }



}
