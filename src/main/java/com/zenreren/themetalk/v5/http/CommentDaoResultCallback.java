/*
 * Receives one CommentDaoV5 request's data, failure message, or completion.
 */
package com.zenreren.themetalk.v5.http;

public interface CommentDaoResultCallback<T> {
    void onSuccess(T data);
    void onFail(String msg);
    void onComplete();
}
