package com.zenreren.base.authentication.base;

/**
 * 退出回调（登录窗口选择退出时由TokenManager取出并调用）
 */
public interface ExitBack {
    void exit();
}
