package com.zenreren.base.authentication.utils.java_env.bean;

import com.google.gson.annotations.SerializedName;

/**
 * getSalt response value: the salt the password is hashed with before the Java-env login.
 */
public class SaltBean {

    @SerializedName("salt")
    private String salt;

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
