/*
 * Shows toasts through one shared Toast that is reused for consecutive messages, and cancels it on
 * a Handler after a chosen delay. Each display removes the pending cancel, updates or creates the
 * toast and reposts the cancel, so a new message restarts the timer. The toast is held only
 * weakly, so it may be rebuilt after being collected.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Toast 消息提示框 <br/>
 *
 */

public abstract class ToastUtil2 {
    private static WeakReference<Toast> sWefToast ;

    /**
     * Created when the class loads, so it is bound to the looper of the thread that first loads
     * the class.
     */
    private static Handler Myhandler = new Handler();
    private static Runnable Myrun = new Runnable() {
        @Override
        public void run() {
            // Posted only after sWefToast is assigned, so only the referent needs a null check.
            if(sWefToast.get() != null){
                sWefToast.get().cancel();
            }
        }
    };

    /**
     * 显示资源文件一个短提示 Toast ,
     *
     */
    public static void showToastRes(@NonNull Context ctx, @StringRes int msgResId, int duration) {
        Objects.requireNonNull(ctx, "The ctx is null!");

        duration = duration < 0 ? 0 : duration;//负数按0处理
        displayToast(ctx, ctx.getResources().getString(msgResId), duration);
    }

    /**
     * 显示短提示 Toast ,
     */
    public static void showToast(@NonNull Context ctx, CharSequence msg, int duration) {
        Objects.requireNonNull(ctx, "The ctx is null!");

        duration = duration < 0 ? 0 : duration;//负数按0处理
        displayToast(ctx, msg, duration);
    }

    /**
     * A short toast in the application's context.
     */
    public static void show(CharSequence msg) {
        // Uses the application Context from the utilcode library's Utils, so no Activity is
        // needed.
        showToast(com.blankj.utilcode.util.Utils.getApp(), msg, Toast.LENGTH_SHORT);
    }

    private static void displayToast(@NonNull Context ctx, CharSequence msg, int duration) {
        //cancel current runn, tobe set it later
        Myhandler.removeCallbacks(Myrun);

        // LENGTH_SHORT and LENGTH_LONG become 1000 and 3000 ms for the cancel delay; any other
        // value is taken as milliseconds, so 2000 cancels after two seconds.
        switch (duration) {
            case Toast.LENGTH_SHORT:
                duration = 1000;
                break;
            case Toast.LENGTH_LONG:
                duration = 3000;
                break;
            default://自定义
                break;
        }

        if (sWefToast != null && sWefToast.get()!= null) {
            // An existing toast only gets new text; it keeps the Context and duration it was
            // created with.
            sWefToast.get().setText(msg);
        } else {
            sWefToast = new WeakReference<>(Toast.makeText(ctx, msg, duration));
        }

        //control the showToast's duration
        Myhandler.postDelayed(Myrun, duration);
        if(sWefToast.get() != null){
            sWefToast.get().show();//调用系统的Toast
        }
    }

}
