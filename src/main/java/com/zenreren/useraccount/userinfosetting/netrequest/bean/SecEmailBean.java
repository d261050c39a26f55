package com.zenreren.useraccount.userinfosetting.netrequest.bean;

/**
 * 设置安全邮箱的返回：data.result为"true"时成功
 */
public class SecEmailBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
