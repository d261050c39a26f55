// Stand-in for RxHttpUtils (com.allen.library), which is not served: CommonObserver, the observer
// that hands each result to onSuccess(T) and each failure to onError(String).
package com.allen.library.observer;

public abstract class CommonObserver<T> extends BaseObserver<T> {

    /** Passes the value to onSuccess; subclasses may check it first. */
    @Override
    protected void doOnNext(T t) {
        onSuccess(t);
    }

    protected abstract void onSuccess(T t);
}
