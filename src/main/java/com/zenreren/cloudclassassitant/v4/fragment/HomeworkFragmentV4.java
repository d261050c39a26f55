/*
 * Lazy fragment whose only code returns its layout resource id.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;

public class HomeworkFragmentV4 extends NewLazyFragment {

    @Override
    protected int getLayoutId() {
        return 2131493115;
    }
}
