package com.zenreren.base.authentication.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 从底部弹出的对话框基类，子类在inflateContentView里给出内容布局
 */
public abstract class BottomDialog extends BottomSheetDialogFragment {

    protected abstract View inflateContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container);
    }
}
