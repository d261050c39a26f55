package com.zenreren.useraccount.bindthird.bean;

/**
 * 绑定/解绑第三方账号的返回：error为0时成功
 */
public class SlideOpenAccountBean {

    private String error;

    public String getError() {
        return error;
    }
}
