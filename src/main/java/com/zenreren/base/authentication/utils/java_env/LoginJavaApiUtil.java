package com.zenreren.base.authentication.utils.java_env;

import android.content.Context;

import com.allen.library.a_2;
import com.zenreren.base.authentication.base.AddressOperater;

public class LoginJavaApiUtil {

    public static LoginJavaApiService getDefaultInstance(Context context) {
        String baseAddress = new AddressOperater(context).getBaseAddress();
        return a_2.d(baseAddress, baseAddress, LoginJavaApiService.class);
    }
}
