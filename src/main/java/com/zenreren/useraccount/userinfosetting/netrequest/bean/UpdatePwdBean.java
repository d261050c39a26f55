package com.zenreren.useraccount.userinfosetting.netrequest.bean;

/**
 * 修改密码的返回：data.result -1原密码错误，0失败，1成功，2新旧密码相同
 */
public class UpdatePwdBean {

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
