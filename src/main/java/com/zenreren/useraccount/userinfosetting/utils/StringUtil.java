package com.zenreren.useraccount.userinfosetting.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 个人信息各项输入的格式检查
 */
public class StringUtil {

    private static boolean matches(String regex, String text) {
        return !TextUtils.isEmpty(text) && Pattern.matches(regex, text);
    }

    public static boolean checkEmail(String email) {
        return matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    /**
     * 手机号（1开头11位）或座机号（区号-号码）
     */
    public static boolean checkTelephone(String telephone) {
        return matches("^(1\\d{10}|0\\d{2,3}-?\\d{7,8})$", telephone);
    }

    public static boolean checkQQ(String qq) {
        return matches("^[1-9]\\d{4,11}$", qq);
    }

    /**
     * 微信号：字母开头，6-20位字母、数字、下划线或减号
     */
    public static boolean checkWeiXin(String weixin) {
        return matches("^[A-Za-z][-_A-Za-z0-9]{5,19}$", weixin);
    }

    /**
     * 新浪微博账号：手机号或邮箱
     */
    public static boolean checkSina(String sina) {
        return checkEmail(sina) || matches("^1\\d{10}$", sina);
    }

    /**
     * 人人网账号：手机号或邮箱
     */
    public static boolean checkRenren(String renren) {
        return checkEmail(renren) || matches("^1\\d{10}$", renren);
    }

    /**
     * 简称：1-10位汉字、字母、数字或下划线
     *
     * @return 0合格，1不合格
     */
    public static int checkShortName(String shortName) {
        return matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,10}$", shortName) ? 0 : 1;
    }
}
