/*
 * Holds static string helpers: a bounds-checked substring, regex checks for passwords, account
 * names and character classes, and URL decoding. isMixedCharacters builds on isDigits, isLetters
 * and isSpecialChars.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class TextUtil {
    public static String substringSafe(String str, int start, int end) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            // Out-of-range or reversed bounds give "" instead of throwing; end equal to the length
            // is allowed, so ("abc", 1, 3) gives "bc".
            if (start < 0 || start > end || end > str.length()) {
                return "";
            }
            return str.substring(start, end);
        }
    }

    // 满足6-20位数字、字母以及键盘上可见字符,区分大小写
    public static boolean isValidPassword6To20(String password) {
        // The length bound counts characters, and Pattern.matches must match the whole string, so
        // a space or any non-ASCII character makes it fail.
        String regex = "^([0-9a-zA-Z`~!@#\\$%^&\\*\\(\\)_\\+-=\\{\\}\\|\\[\\]:\";'<>\\?,\\./\\\\]){6,20}$";
        return Pattern.matches(regex, password);
    }

    public static boolean isValidPassword8To20(String password) {
        String regex = "^([0-9a-zA-Z`~!@#\\$%^&\\*\\(\\)_\\+-=\\{\\}\\|\\[\\]:\";'<>\\?,\\./\\\\]){8,20}$";
        return Pattern.matches(regex, password);
    }

    public static boolean isMixedCharacters(String str) {
        // True only when the string is not made entirely of digits, letters or special characters;
        // because isDigits accepts "", an empty string gives false, while "abc1" gives true.
        return !(isDigits(str)) && !(isLetters(str)) && !(isSpecialChars(str));
    }

    // 满足1-30位数字、大小写字母、下划线
    public static boolean isValidAccount(String account) {
        String regex = "^([0-9_a-zA-Z]){1,30}$";
        return Pattern.matches(regex, account);
    }

    public static String urlDecode(String str) {
        return Uri.decode(str);
    }

    //test whether the str is Letters(没有数字以及特殊字符)
    public static boolean isLetters(String str) {
        String charTest = "^[A-Za-z]+$";//str仅包含纯英文字符
        return Pattern.matches(charTest, str);
    }

    //test whether the str is digits or not
    public static boolean isDigits(String str) {
        // The * quantifier also matches the empty string, unlike isLetters, which needs at least
        // one letter.
        String numTest = "^[0-9]*$";//数字
        return Pattern.matches(numTest, str);
    }

    //test whether the str contains special chars
    public static boolean isSpecialChars(String str) {
        // Pattern.matches needs the whole string to match, so "!@#" passes but "a!" fails; space
        // and "-" are not in the set.
        String regex = "[_`~!@#$%^&*()+=|{}':;'," + "\\[\\].<>/?]" + "+$";

        return Pattern.matches(regex, str);
    }
}
