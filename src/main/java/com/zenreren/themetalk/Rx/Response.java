package com.zenreren.themetalk.Rx;

/**
 * The answer of the classroom WebApi (Comment.ashx, Server.ashx): error 0 and the data, or an
 * error code with a message.
 */
public class Response<T> {
    private int error;
    private String msg;
    private T data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
