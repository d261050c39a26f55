/*
 * Async callback contract that passes a typed result on success and no error detail on failure.
 */
package com.zenreren.cloudclassassitant.common;

public interface CommonRequestCallback<T> {
    void success(T result);
    void fail();
}
