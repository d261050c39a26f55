// Stand-in for RxHttpUtils (com.allen.library), which is not served: the common base of
// CommonObserver, DataObserver and StringObserver (error text, toast, request tags).
package com.allen.library.observer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.allen.library.RxHttpUtils;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Turns the Observer callbacks into doOnNext(T) and onError(String). A failure becomes a short
 * message, shown as a toast unless isHideToast() is true, then given to onError(String). An
 * exception thrown while handling a value ends the request the same way. A request whose
 * observer returns a tag from setTag() can be cancelled with {@link #cancel(String...)}.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private static final Map<String, List<Disposable>> TAGGED = new HashMap<>();

    private Disposable disposable;
    private String tag;
    private boolean done;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        tag = setTag();
        if (tag != null) {
            synchronized (TAGGED) {
                List<Disposable> list = TAGGED.get(tag);
                if (list == null) {
                    list = new ArrayList<>();
                    TAGGED.put(tag, list);
                }
                list.add(d);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        try {
            doOnNext(t);
        } catch (RuntimeException e) {
            if (disposable != null) {
                disposable.dispose();
            }
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            return;
        }
        done = true;
        untag();
        String message = describe(e);
        if (!isHideToast()) {
            showToast(message);
        }
        onError(message);
    }

    @Override
    public void onComplete() {
        done = true;
        untag();
    }

    /** Handles one value of the stream. */
    protected abstract void doOnNext(T t);

    /** The request failed; the message is fit to show the user. */
    protected abstract void onError(String errorMsg);

    /** True keeps the failure toast from showing. */
    protected boolean isHideToast() {
        return false;
    }

    /** A tag for {@link #cancel(String...)}; null means the request is not tagged. */
    protected String setTag() {
        return null;
    }

    /** Shows a short toast on the main thread, if RxHttpUtils.init has given a context. */
    protected void showToast(final String message) {
        final Context context = RxHttpUtils.getContext();
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Disposes every running request tagged with one of these tags. */
    public static void cancel(String... tags) {
        if (tags == null) {
            return;
        }
        List<Disposable> toDispose = new ArrayList<>();
        synchronized (TAGGED) {
            for (String t : tags) {
                List<Disposable> list = TAGGED.remove(t);
                if (list != null) {
                    toDispose.addAll(list);
                }
            }
        }
        for (Disposable d : toDispose) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
    }

    private void untag() {
        if (tag == null || disposable == null) {
            return;
        }
        synchronized (TAGGED) {
            List<Disposable> list = TAGGED.get(tag);
            if (list != null) {
                list.remove(disposable);
                if (list.isEmpty()) {
                    TAGGED.remove(tag);
                }
            }
        }
    }

    private static String describe(Throwable e) {
        String detail = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        if (e instanceof HttpException) {
            return "服务器错误(" + ((HttpException) e).code() + ")";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时";
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败: " + detail;
        }
        if (e instanceof JsonParseException) {
            return "数据解析错误: " + detail;
        }
        return detail;
    }
}
