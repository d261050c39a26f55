/*
 * Result sink for CommentDaoV522: a value, a failure message, or completion.
 */
package com.zenreren.themetalk.v522.http;

public interface CommentDaoResultCallbackV522<T> {
    void onSuccess(T result);

    void onFail(String msg);

    void onComplete();
}
