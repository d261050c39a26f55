// Stand-in for RxHttpUtils (com.allen.library), which is not served: BaseData<T>, the response
// envelope {"code":0,"msg":"...","data":...} read by DataObserver.
package com.allen.library.bean;

import com.google.gson.annotations.SerializedName;

/**
 * code 0 means success, as with the platform's other envelopes; "error" is read as the code and
 * "message" as the msg when the server uses those names.
 */
public class BaseData<T> {
    @SerializedName(value = "code", alternate = {"error"})
    private int code;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
