/*
 * Groups several string codecs and digests: an XOR scheme keyed by the last character of a key's
 * MD5 hex, a length-prefixed digit scheme that is only decoded, MD5 and HMAC-SHA256 hex digests,
 * and UUIDs without dashes. encodeXor and decodeSegments are inverses. Each UTF-8 byte becomes
 * three decimal digits and the whole digit string is reversed. md5Hex feeds both XOR methods and
 * md5Reversed.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StringCodec {
    /*--- 解码 ---*/
    public static String decodeSegments(String key, String encoded) {
        String decrypt = "";
        String md5 = md5Hex(key);// MD5加密
        byte[] md5Bytes = new byte[0];
        try {
            // 将MD5加密后的32位字符串转化成utf-8格式的字节数组
            md5Bytes = md5.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 取出MD5加密后utf-8格式的字节数组的最后一个字节
        byte key32 = md5Bytes[md5Bytes.length - 1];
        String encoded2 = new StringBuffer("").append(encoded).reverse().toString();
        int len = encoded2.length();
        // 根据加密后的字符串长度定义解密后的字节数组长度
        byte[] encoded2_byte = new byte[len / 3];
        // The input length must be a multiple of three, or substring throws. Example with key32 =
        // 97: the reversed group "032" gives 32 ^ 97 = 65, the byte for 'A'.
        for (int i = 0, j = 0; i < encoded2.length(); i = i + 3, j++) {
            String str = encoded2.substring(i, i + 3);
            int encrypt = Integer.parseInt(str);
            encoded2_byte[j] = (byte) (encrypt ^ key32);
        }
        // 把解密后byte[]数组转化成字符串
        try {
            decrypt = new String(encoded2_byte, "utf-8");
        } catch (UnsupportedEncodingException e) {
            decrypt = new String(encoded2_byte);
        }
        return decrypt;
    }

    /*------------------------执行加密开始----------------------------*/
    /*--- XOR) ---*/
    public static String encodeXor(String key, String strTmp) {
        byte[] strUTF8 = null;
        byte[] md5_32;
        try {
            md5_32 = md5Hex(key).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            md5_32 = null;
        }

        byte key32 = md5_32[md5_32.length - 1];
        try {
            // 返回字符串的 UTF8 编码
            strUTF8 = strTmp.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            strUTF8 = strTmp.getBytes();
        }

        // The values are held as ints so that a negative byte, whose XOR with the positive key32
        // stays negative, can be shifted into 0..255 before formatting.
        int[] str = new int[strUTF8.length];
        StringBuffer buf = new StringBuffer("");
        for (int i = 0; i < strUTF8.length; i++) {
            str[i] = strUTF8[i] ^ key32;
            // 判断str[i]值是否小于0
            if (str[i] < 0) {
                str[i] = 256 + str[i];
            }

            // 加前缀,确保每位数字都是三位
            String s = String.format("%03d", Integer.valueOf(str[i]));
            // 用StringBuffr拼接
            buf.append(s);
        }
        // 将加密结果倒序排列
        return buf.reverse().toString();
    }
    /*------------------------执行加密结束----------------------------*/

    public static String decodeScrambled(String strCode) {
        // The layout is one digit for the length field's width, one digit for that field's start
        // position, then the body with the length field inserted, ending in one (digit count,
        // offset) pair per character. Each character is its digits minus its offset. Any parse or
        // index failure returns "".
        String strEncode = strCode.trim();
        String strDecode = "";

        if ("" == strEncode) return "";

        try {
            // ================解码过程开始=========

            // 前两个字符分别为长度字段的位数和长度字段的起始位置
            int prePos = Integer.valueOf(strCode.substring(0, 1)); // 长度字段的位数
            int mixLen = Integer.valueOf(strCode.substring(1, 2)); // 长度字段的起始位置
            // 去掉前两个字符
            strCode = strCode.substring(2);
            // 从strCode取出原始密码长度
            int iPwdLen = Integer.valueOf(strCode.substring(mixLen,
                    prePos + mixLen));
            StringBuilder sbCurEncode = new StringBuilder();
            sbCurEncode.append(strCode);
            strEncode = sbCurEncode.toString();
            // 从编码串中去掉长度字段
            sbCurEncode.delete(0, sbCurEncode.toString().length());
            sbCurEncode.append(strEncode.substring(0, mixLen));
            sbCurEncode.append(strEncode.substring(prePos + mixLen));

            // 末尾 iPwdLen*2 个字符为每个字符的位数和偏移值
            strEncode = sbCurEncode.toString();
            // Example: "1016722" gives width 1 at position 0, so the length is 1 and the body is
            // "6722" with the pair "22". The two digits "67" minus offset 2 give 65, which is 'A'.
            StringBuilder sbOriginalCode = new StringBuilder();
            sbOriginalCode.append(strEncode.substring(strEncode.length()
                    - iPwdLen * 2));

            // 逐个解码字符
            for (int i = 0; i < iPwdLen; i++) {
                // 分别提取出原始数据长度和偏移值，并且把该取出的串删除
                int iCurOriLen = Integer.valueOf((sbOriginalCode.toString())
                        .substring(0, 1));
                int iCurOffset = Integer.valueOf((sbOriginalCode.toString())
                        .substring(1, 2));

                sbOriginalCode.delete(0, 2);

                // 从结果串取出当前字符
                int iCurCode = Integer.valueOf(sbCurEncode.toString()
                        .substring(0, iCurOriLen));

                // 解码当前字符
                char cCurCode = (char) (iCurCode - iCurOffset);

                // 追加到结果
                strDecode = strDecode + cCurCode;

                // 删除当前字符所在字串
                sbCurEncode.delete(0, iCurOriLen);
            }

        } catch (Exception eDecode) {
            // 返回空串
            strDecode = "";
        }
        return strDecode;
    }

    /**
     * 返回字符串MD5加密后的32位十六进制字符串的倒序
     *
     * @param str
     * @return
     */
    public static String md5Reversed(String str) {
        String md5str = md5Hex(str);
        return new StringBuffer("").append(md5str).reverse().toString();
    }

    /**
     * Digests the UTF-8 bytes and writes each byte as two lowercase hex digits, so a normal result
     * is 32 characters long. If MD5 is unavailable, it returns "".
     */
    public static String md5Hex(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        char[] charArray = str.toCharArray();

        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }

        byte[] md5Bytes = new byte[0];
        try {
            md5Bytes = messageDigest.digest(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, giving "ff" instead of
            // a sign-extended value.
            int val = ((int) md5Bytes[i]) & (0xff);
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * 去掉"-"的UUID，作请求ID
     */
    public static String getUUIDId() {
        // A 36-character random UUID minus its four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * HMAC-SHA256签名，返回32字节摘要的小写十六进制字符串
     */
    public static String HMacSHA256(String data, String key) {
        // Any failure, including an unknown algorithm or charset or a null key or data, returns ""
        // instead of throwing.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("utf-8"), "HmacSHA256"));
            byte[] bytes = mac.doFinal(data.getBytes("utf-8"));
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                int val = ((int) bytes[i]) & (0xff);
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
