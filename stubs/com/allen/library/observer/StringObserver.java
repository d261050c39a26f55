// Stand-in for RxHttpUtils (com.allen.library), which is not served: StringObserver, the observer
// of a raw text response (a service method returning Observable<String>).
package com.allen.library.observer;

public abstract class StringObserver extends BaseObserver<String> {

    @Override
    protected void doOnNext(String response) {
        onSuccess(response);
    }

    protected abstract void onSuccess(String response);
}
