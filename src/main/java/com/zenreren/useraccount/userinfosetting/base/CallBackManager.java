/*
 * Keeps one shared, lazily created instance that holds a single token listener and passes
 * invalid-token codes to it. setTokenInvalidListener has to run before invalid, because invalid
 * calls the stored listener directly.
 */
package com.zenreren.useraccount.userinfosetting.base;

import com.zenreren.base.authentication.base.TokenListener;

public class CallBackManager {

    public static CallBackManager manager;
    private TokenListener listener;

    public static CallBackManager getInstance(){

        if (manager==null){
            manager = new CallBackManager();
        }
        return manager;
    }
    private CallBackManager(){}

    public void invalid(int code){
        listener.tokenInvalid(code);
    }
    public void setTokenInvalidListener(TokenListener listener){
        // A null argument is ignored, so the earlier listener stays registered.
        if(listener != null)
        this.listener = listener;
    }
}
