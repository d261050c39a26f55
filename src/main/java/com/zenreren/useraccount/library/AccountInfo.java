package com.zenreren.useraccount.library;

/**
 * 绑定了本机（免密码登录）的账号
 */
public class AccountInfo {

    private String accountId;
    private String accountName;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
