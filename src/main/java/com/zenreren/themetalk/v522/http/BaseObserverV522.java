/*
 * Adapts RxJava's Observer to a two-method contract for responses wrapped in Result. onNext splits
 * on the error code, onError turns the throwable into text through RxExceptionUtil, and
 * onSubscribe and onComplete do nothing, so subclasses override only what they need.
 */
package com.zenreren.themetalk.v522.http;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.themetalk.Rx.RxExceptionUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserverV522<T> implements Observer<Result<T>> {
    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(@NonNull Result<T> result) {
        Log.i(TAG, "onNext: " + result.getMsg());
        if (result.getErrCode() == 0) {
            onSuccess(result.getData());
        } else {
            // Any nonzero code fails, and the code itself becomes the exception message: errCode
            // 401 gives message "401", passed along with the server's msg.
            onFailure(new Exception("" + result.getErrCode()), result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e, RxExceptionUtil.exceptionHandler(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e, String errorMsg);
}
