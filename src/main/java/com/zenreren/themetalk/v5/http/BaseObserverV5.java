/*
 * Turns a Result stream into two callbacks: errCode 0 calls onSuccess with the data, while any
 * other code or a transport error calls onFailure.
 */
package com.zenreren.themetalk.v5.http;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.themetalk.Rx.RxExceptionUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserverV5<T> implements Observer<Result<T>> {
    private static final String TAG = "BaseObserver";


    /**
     * The Disposable is dropped, so subscriptions made through this class cannot be cancelled.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(@NonNull Result<T> result) {
        Log.i(TAG, "onNext: "+result.getMsg());
        if (result.getErrCode() == 0) {
            onSuccess(result.getData());
        } else {
            // The exception message is the code as text, so errCode 401 gives "401"; the server's
            // msg goes as errorMsg.
            onFailure(new Exception(""+result.getErrCode()), result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e, RxExceptionUtil.exceptionHandler(e));
    }

    @Override
    public void onComplete() {
    }


    public abstract void onSuccess(T response);

    public abstract void onFailure(Throwable e, String errorMsg);
}
