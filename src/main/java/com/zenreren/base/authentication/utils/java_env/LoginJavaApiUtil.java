/*
 * Builds a LoginJavaApiService through RxHttpUtils, reading the base address from AddressOperater
 * on every call and passing it as both address arguments.
 */
package com.zenreren.base.authentication.utils.java_env;

import android.content.Context;

import com.allen.library.RxHttpUtils;
import com.zenreren.base.authentication.base.AddressOperater;

public class LoginJavaApiUtil {

    public static LoginJavaApiService getDefaultInstance(Context context) {
        String baseAddress = new AddressOperater(context).getBaseAddress();
        return RxHttpUtils.createApi(baseAddress, baseAddress, LoginJavaApiService.class);
    }
}
