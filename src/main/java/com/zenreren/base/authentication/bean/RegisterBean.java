/*
 * Holds a registration reply: an int data value, a message, and an error code and a status code.
 */
package com.zenreren.base.authentication.bean;

public class RegisterBean {
    /**
     * Data is a primitive that reads 0 when unset. ErrCode and StatusCode are boxed and stay null,
     * so unboxing them without a check throws NullPointerException.
     */
    private int Data;
    private Integer ErrCode;
    private String Msg;
    private Integer StatusCode;

    public int getData() {
        return Data;
    }

    public Integer getErrCode() {
        return ErrCode;
    }

    public String getMsg() {
        return Msg;
    }

    public Integer getStatusCode() {
        return StatusCode;
    }

    public void setData(int Data) {
        this.Data = Data;
    }

    public void setErrCode(Integer ErrCode) {
        this.ErrCode = ErrCode;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setStatusCode(Integer StatusCode) {
        this.StatusCode = StatusCode;
    }
}
