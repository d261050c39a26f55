package util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 学校名排序用的拼音首字母工具
 * <p>
 * 不带拼音字库：GB2312一级汉字按拼音排列，由其区位码即可得到拼音首字母。
 * toRawPinyin把每个汉字换成它的拼音首字母（小写），字母和数字原样保留；
 * 二级汉字及其他字符无法得到字母，原样保留。normalize再转成大写，
 * 首字符不是A-Z时以"#"开头（SideBar的"#"分组），保证结果非空。
 */
public class PinyinUtil {

    /** GB2312一级汉字各拼音首字母起始区位码（无I、U、V） */
    private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] SECTION_LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
            'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * 汉字转拼音首字母（小写），其他字符原样保留
     */
    public static String toRawPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char letter = c < 0x80 ? 0 : firstLetter(c);
            builder.append(letter != 0 ? letter : c);
        }
        return builder.toString();
    }

    /**
     * 去掉首尾空白并转大写；首字符不是A-Z时前面加"#"，空串返回"#"
     */
    public static String normalize(String pinyin) {
        String result = pinyin == null ? "" : pinyin.trim().toUpperCase(Locale.ROOT);
        if (result.length() == 0 || result.charAt(0) < 'A' || result.charAt(0) > 'Z') {
            result = "#" + result;
        }
        return result;
    }

    /**
     * @return GB2312一级汉字的拼音首字母，其他字符返回0
     */
    private static char firstLetter(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        if (bytes.length != 2) {
            return 0;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < SECTION_LETTER.length; i++) {
            if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
                return SECTION_LETTER[i];
            }
        }
        return 0;
    }
}
