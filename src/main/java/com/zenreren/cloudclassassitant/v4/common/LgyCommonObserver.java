package com.zenreren.cloudclassassitant.v4.common;

import com.allen.library.observer.CommonObserver;
import com.zenreren.cloudclassassitant.app.Result;

/**
 * 描述： Rxjava ResultV4 统一处理：code 为 0 时回调 onSuccess，否则回调 onError
 */
public abstract class LgyCommonObserver<T> extends CommonObserver<T> {
    @Override
    public void doOnNext(T result) {
        // Only a Result is checked for code 0. Any other result type goes straight to onSuccess.
        if (result instanceof Result) {
            Result wrapper = (Result) result;
            if (wrapper.getCode() == 0) {
                // onSuccess gets the whole wrapper, not its data.
                onSuccess(result);
            } else {
                onError(wrapper.getMessage());
            }
        } else {
            onSuccess(result);
        }
    }


    @Override
    protected boolean isHideToast() {
        return true;
    }
}
