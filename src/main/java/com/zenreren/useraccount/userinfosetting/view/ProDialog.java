package com.zenreren.useraccount.userinfosetting.view;

import android.app.Activity;
import android.content.Context;

import com.zenreren.base.authentication.view.LoadingDialog;

/**
 * 进度框：认证模块的加载中对话框
 */
public class ProDialog extends LoadingDialog {

    public ProDialog(Context context) {
        super((Activity) context);
    }

    /**
     * 创建并显示进度框
     */
    public static ProDialog show(Context context) {
        ProDialog dialog = new ProDialog(context);
        dialog.show();
        return dialog;
    }
}
