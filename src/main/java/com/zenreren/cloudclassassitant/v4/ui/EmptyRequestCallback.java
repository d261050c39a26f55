/*
 * Implements CommonRequestCallback with fail and success bodies that do nothing, so a request
 * given this callback has no follow-up step on either outcome.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import com.zenreren.cloudclassassitant.common.CommonRequestCallback;

/**
 * Callback that ignores both results.
 */
class EmptyRequestCallback implements CommonRequestCallback {

    @Override
    public void fail() {
    }

    @Override
    public void success(Object result) {
    }
}
