package com.zenreren.base.authentication.library;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * 认证模块的对话框
 */
public class DialogUtil {

    /**
     * 提示框：显示提示文字，"取消"关闭对话框，"确定"交给listener处理（由它决定是否关闭）
     */
    public static void showHintDialog(Activity activity, String hint, final SureClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(hint)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.sure(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    public interface SureClickListener {
        void sure(AlertDialog dialog);
    }
}
