/*
 * Generic envelope for every backend response: a StatusCode, an application ErrCode, a message and
 * typed Data. LoginJavaDao treats StatusCode 200 with ErrCode 0 as success. The fields are
 * capitalized, so name-based JSON mapping expects keys such as StatusCode and ErrCode.
 */
package com.zenreren.base.authentication.utils.java_env;

public class LoginJavaResult<T> {

    public static final String MSG_SUCCESS = "success";

    private int StatusCode;
    private int ErrCode;
    private String Msg;
    private T Data;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int errCode) {
        ErrCode = errCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "BaseData{" +
                "code=" + ErrCode +
                ", msg='" + Msg + '\'' +
                ", data=" + Data +
                '}';
    }
}
