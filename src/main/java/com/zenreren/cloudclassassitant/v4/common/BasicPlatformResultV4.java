/*
 * Holds the basic platform's response envelope, read through getters. StatusCode and ErrCode
 * default to -1, so an envelope missing them reads as -1.
 */
package com.zenreren.cloudclassassitant.v4.common;

public class BasicPlatformResultV4<T> {

    /**
     * StatusCode : 0
     * Msg : 获取子系统及其服务地址成功
     * Data : {}
     * ErrCode : -1
     */
    private int StatusCode=-1;
    private String Msg;
    private T Data;
    private int ErrCode=-1;

    public T getData() {
        return Data;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public String getMsg() {
        return Msg;
    }

    public int getStatusCode() {
        return StatusCode;
    }

}
