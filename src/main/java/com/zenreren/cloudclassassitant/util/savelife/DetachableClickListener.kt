/*
 * Wraps a dialog button listener and forwards clicks to it until the dialog's window detaches,
 * after which the wrapper drops its reference to the delegate.
 */
package com.zenreren.cloudclassassitant.util.savelife

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.ViewTreeObserver

/**
 * desc:
 *配套弹窗按钮点击事件,窗口分离时释放委托,做内存优化
 */
open class DetachableClickListener(
    private var delegateOrNull: DialogInterface.OnClickListener?
) : DialogInterface.OnClickListener {

    companion object {

        fun wrap(listener: DialogInterface.OnClickListener?): DetachableClickListener? {
            return DetachableClickListener(listener)
        }


    }

    override fun onClick(di: DialogInterface?, which: Int) {
        // Once onWindowDetached has cleared the delegate, any later click is silently ignored.
        delegateOrNull?.onClick(di, which)
    }

    /**
     * Registers nothing if the dialog has no window or decor view yet, so in that case the
     * delegate is never cleared.
     */
    fun clearOnDetach(dialog: AlertDialog) {
        dialog.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(
            object : ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {
                }

                override fun onWindowDetached() {
                    dialog.window?.decorView?.viewTreeObserver
                        ?.removeOnWindowAttachListener(this)
                    delegateOrNull = null
                }
            })
    }
}
