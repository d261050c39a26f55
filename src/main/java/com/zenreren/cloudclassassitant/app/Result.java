/*
 * Holds an error code, message and payload, and exposes the code and the message under two getter
 * names each, so both naming styles read the same fields that setCode and setMessage write.
 */
package com.zenreren.cloudclassassitant.app;

public class Result<T> {
    private int error;
    private String msg;
    private T data;

    /**
     * The first argument is what both getCode and getErrCode return.
     */
    public Result(int error, String msg, T data) {
        this.error = error;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return error;
    }

    public T getData() {
        return data;
    }

    /** The comment module's name for getCode (themetalk's BaseObserverV5, BaseObserverV522). */
    public int getErrCode() {
        return error;
    }

    /** The comment module's name for getMessage. */
    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public void setCode(int code) {
        error = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }
}
