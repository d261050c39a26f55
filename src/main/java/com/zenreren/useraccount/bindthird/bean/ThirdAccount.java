package com.zenreren.useraccount.bindthird.bean;

/**
 * 第三方账号一项：accountType 0微信，1QQ，2新浪微博；openID、昵称、头像都为空时表示未绑定
 */
public class ThirdAccount {

    private final int accountType;
    private String OpenID;
    private String NickName;
    private String PhotoPath;

    public ThirdAccount(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }
}
