package com.zenreren.base.authentication.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.zenreren.base.authentication.R;

/**
 * 加载中对话框：一个转圈的进度条和"加载中..."，点外面不消失
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, R.style.authentication_loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 创建并显示加载框
     */
    public static LoadingDialog showLoading(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        return dialog;
    }

    /**
     * 同showLoading
     */
    public static LoadingDialog createAndShow(Activity activity) {
        return showLoading(activity);
    }

    // the loading dialog showing now, which dismissShowing closes
    private static LoadingDialog showing;

    @Override
    public void show() {
        super.show();
        showing = this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (showing == this) {
            showing = null;
        }
    }

    /**
     * Closes the loading dialog that shows now, if one does.
     */
    public static void dismissShowing() {
        if (showing != null) {
            showing.dismiss();
            showing = null;
        }
    }
}
