package com.zenreren.base.authentication.base;

/**
 * 登录成功回调（登录窗口登录成功后由TokenManager取出并调用）
 */
public interface LoginBack {
    void loginSuccess();
}
