package com.zenreren.themetalk.Rx.Observers;

import android.content.Context;

import com.zenreren.themetalk.Rx.Response;
import com.zenreren.themetalk.Rx.RxExceptionUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unpacks a classroom WebApi answer: error 0 goes to onSuccess with the data, any other code and
 * a failed request to onFailure with a readable message.
 */
public abstract class ProgressObserver<T> implements Observer<Response<T>> {
    protected final Context context;

    public ProgressObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<T> response) {
        if (response.getError() == 0) {
            onSuccess(response.getData());
        } else {
            onFailure(new Exception("" + response.getError()), response.getMsg());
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
