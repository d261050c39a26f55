package com.zenreren.useraccount.library;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 转换失败（空值、非数字）时返回-1
     */
    public static int safeStringToInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return -1;
        }
    }
}
