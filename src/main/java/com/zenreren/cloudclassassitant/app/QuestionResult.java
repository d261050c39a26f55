/*
 * Wraps a response code, message and payload, each readable from either of two fields: getters
 * prefer errCode (unless -1), Data (unless null) and msg (unless empty) over Code, data and
 * Message.
 */
package com.zenreren.cloudclassassitant.app;

import android.text.TextUtils;

public class QuestionResult<T> {
    private int Code;
    private String Message;
    private T Data = null;

    private String msg;
    private T data;

    private int errCode = -1;

    public QuestionResult(int code, String msg, T data) {
        this.Code = code;
        this.Message = msg;
        this.data = data;
    }

    public int getCode() {
        if (errCode != -1) return errCode;
        return Code;
    }

    public T getData() {
        if (Data != null) return Data;
        return data;
    }

    public String getMessage() {
        if (!TextUtils.isEmpty(msg)) return msg;
        return Message;
    }

    public void setCode(int code) {
        Code = code;
    }

    /**
     * Writes data, which getData returns only while Data is null.
     */
    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String msg) {
        Message = msg;
    }
}
