/*
 * Provides bottom-edge slide-in and slide-out animations for a popup that sets no content of its
 * own.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.view.animation.Animation;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PopupSelectBottomBodV523 extends BasePopupWindow {

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    protected PopupSelectBottomBodV523() {
        // Passes a null Context and 0 for width and height to BasePopupWindow; the constructor is
        // protected, so only subclasses and this package can call it.
        super((android.content.Context) null, 0, 0);

    }



}
