package com.zenreren.useraccount.userinfosetting.netrequest.bean;

/**
 * 修改个人信息的返回：data.result -1简称不合格，0失败，1成功
 */
public class SetUserInfoBean {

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
