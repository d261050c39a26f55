/*
 * Generic response envelope: a Data payload of type T plus two code and message pairs, ResultCode
 * and ReturnCode, each mapped to a capitalised key. The nested classes hold the success value of
 * each code, and nothing in this class compares against them. Because the codes are ints, a
 * response that omits ResultCode reads as 0, which equals ResultCode.success, while an omitted
 * ReturnCode reads as 0 rather than 200.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import com.google.gson.annotations.SerializedName;

public class ResultYuPingTai<T> {
    /**
     * data : T
     * resultCode : 0
     * resultCode_Msg : xxxx
     */

    public class ReturnCode {
        /**
         * The nested classes are inner rather than static, but their constants are compile-time
         * ints, so ResultYuPingTai.ReturnCode.success can be read without any instance.
         */
        public static final int success = 200;
    }

    public class ResultCode {
        public static final int success = 0;
    }

    @SerializedName("Data")
    private T data;
    @SerializedName("ResultCode")
    private int resultCode;
    @SerializedName("ResultCode_Msg")
    private String resultCode_Msg;
    @SerializedName("ReturnCode")
    private int returnCode;
    @SerializedName("ReturnCode_Msg")
    private String returnCode_Msg;

    public T getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultCode_Msg() {
        return resultCode_Msg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnCode_Msg() {
        return returnCode_Msg;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultCode_Msg(String resultCode_Msg) {
        this.resultCode_Msg = resultCode_Msg;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnCode_Msg(String returnCode_Msg) {
        this.returnCode_Msg = returnCode_Msg;
    }
}
