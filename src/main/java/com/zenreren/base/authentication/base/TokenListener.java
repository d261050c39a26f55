package com.zenreren.base.authentication.base;

/**
 * Token失效监听
 * type 0:后台检测到token无效  1:收到登出广播  其他:服务返回的错误码
 */
public interface TokenListener {
    void tokenInvalid(int type);
}
