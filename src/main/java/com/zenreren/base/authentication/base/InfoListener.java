package com.zenreren.base.authentication.base;

/**
 * 用户信息刷新监听（收到信息更新广播时由TokenManager通知）
 */
public interface InfoListener {
    void infoRefresh();
}
