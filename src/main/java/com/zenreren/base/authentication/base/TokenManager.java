/*
 * Process-wide hub for authentication callbacks. Any number of TokenListeners are told together
 * through invalid(), while infoRefresh() goes to a single InfoListener and does nothing when none
 * is set. One LoginBack and one ExitBack are only stored for callers to fetch, and each setter
 * replaces the previous one.
 */
package com.zenreren.base.authentication.base;

import java.util.ArrayList;
import java.util.List;

public class TokenManager {

    private static TokenManager manager;
    private List<TokenListener> list;
    private InfoListener infoListener;
    private LoginBack loginBack;
    private ExitBack exitBack;
    private TokenManager() {
        list = new ArrayList<>();
    }

    public static TokenManager getInstance() {
        if (manager == null) {
            manager = new TokenManager();
        }
        return manager;
    }

    public void infoRefresh() {
        if (infoListener != null) {
            infoListener.infoRefresh();
        }
    }

    public void invalid(int type) {
        // Calls each listener in the order added, passing the same type. A listener must not add
        // or remove listeners during this loop, since changing an ArrayList while a for-each
        // iterates it throws ConcurrentModificationException.
        for (TokenListener listener : list) {
            listener.tokenInvalid(type);
        }
    }

    public void removeAllTokenListener() {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Null is ignored but duplicates are not, so a listener added twice is called twice and needs
     * two removals.
     */
    public void addTokenListener(TokenListener listener) {
        if (listener != null) {
            list.add(listener);
        }
    }

    public ExitBack getExitBack() {
        return exitBack;
    }

    public LoginBack getLoginBack() {
        return loginBack;
    }

    public void removeTokenListener(TokenListener listener) {
        if (listener != null) {
            list.remove(listener);
        }
    }

    public void setExitBack(ExitBack exitBack) {
        this.exitBack = exitBack;
    }

    public void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setLoginBack(LoginBack loginBack) {
        this.loginBack = loginBack;
    }
}
