package com.zenreren.themetalk.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet that opens fully expanded. Its behaviour is kept in mBehavior, which the comment
 * views reach to keep the sheet from being dragged shut.
 */
public class BaseBottomSheetDialog extends BottomSheetDialog {
    private BottomSheetBehavior<FrameLayout> mBehavior;

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        mBehavior = getBehavior();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mBehavior = getBehavior();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
