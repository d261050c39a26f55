/*
 * Maps a network exception to a short message shown through ToastUtil2: timeouts, failed
 * connections and everything else each get their own text.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 网络错误提示
 */
public class NetworkErrorToast {
    /**
     * 网络连接错误弹窗提示
     *
     * @param context 上下文对象
     * @param e       异常对象
     */
    public static void showNetworkError(Context context, Throwable e) {
        if (e instanceof SocketTimeoutException) {
            ToastUtil2.showToast(context, "服务器连接超时！", Toast.LENGTH_SHORT);
        } else if (e instanceof ConnectException) {
            ToastUtil2.showToast(context, "网络连接失败！", Toast.LENGTH_SHORT);
        } else {
            ToastUtil2.showToast(context, "网络出现错误！", Toast.LENGTH_SHORT);
        }
    }
}
