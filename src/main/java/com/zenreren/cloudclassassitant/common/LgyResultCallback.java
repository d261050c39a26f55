/*
 * Async result contract with separate callbacks for success, failure code and completion.
 */
package com.zenreren.cloudclassassitant.common;

public interface LgyResultCallback<T> {
    public void onSuccess(T result);
    public void onFail(String errCode);
    public void onComplete();
}
