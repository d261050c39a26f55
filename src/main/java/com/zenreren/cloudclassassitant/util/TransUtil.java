/*
 * Standalone static converters for byte arrays, little-endian ints, UTF-16 and UTF-8 text, hex,
 * URL encoding, file sizes and durations, plus Base64 instance methods. The methods share no
 * state. The only internal chain is transUrl, which calls isContainChinese and encodeUrl for each
 * character. currentTime2MyFormat changes the JVM default time zone as a side effect.
 */
package com.zenreren.cloudclassassitant.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransUtil {


    private static final int TIMEMSUNIT = 1000;
    private static final int TIMEUNIT = 60;
    private static final int STOREUNIT = 1024;

    public TransUtil() {
    }

    public static int byteToInt(byte b) {
        // Masks off sign extension to give the unsigned value, e.g. (byte)0xF0 becomes 240.
        return b & 0xFF;
    }


    public static int bytes2Int(byte b[]) {
        int value = 0;

        // Little-endian: b[0] is the least significant byte, so {1,0,0,0} gives 1. The array needs
        // at least four elements.
        value = (b[3] & 0xff) << 24 | (b[2] & 0xff) << 16 |
                (b[1] & 0xff) << 8 | (b[0] & 0xff);
        return value;
    }


    public static byte[] intToBytes2(int value) {
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            // ix 0 shifts by 24 into byteNum[3], and ix 3 shifts by 0 into byteNum[0]. The result
            // is little-endian and the inverse of bytes2Int, e.g. 258 becomes {2,1,0,0}.
            int offset = 32 - (ix + 1) * 8;
            byteNum[3 - ix] = (byte) (value >> offset);
        }
        return byteNum;

    }

    public static String byteToUnicode(byte b[]) throws Exception {
        // The output keeps the input length. A big-endian BOM FE FF goes first, then each input
        // byte pair is swapped, so the last two input bytes are dropped. For example, {0x41,0,x,x}
        // becomes FE FF 00 41, which decodes as "A".
        byte[] byteTemp = new byte[b.length];
        byteTemp[0] = (byte) 0xFE;
        byteTemp[1] = (byte) 0xFF;
        for (int i = 0; i < b.length - 2; i += 2) {
            byteTemp[i + 2] = b[i + 1];
            byteTemp[i + 3] = b[i];
        }
        return new String(byteTemp, "Unicode");

    }

    public static String byteToGBK(byte b[]) throws Exception {
        // Copies all but the last byte and decodes them as UTF-8. An empty array makes the size
        // negative and throws.
        byte[] byteTemp = new byte[b.length - 1];
        for (int i = 0; i < b.length - 1; i++) {
            byteTemp[i] = b[i];
        }
        return new String(byteTemp, "UTF-8");

    }

    /**
     * 将二进制转换成16进制
     *
     * @param buf
     * @return
     */
    public final static String bytesToHexString(byte[] buf) {
        StringBuffer sb = new StringBuffer(buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Each byte becomes exactly two uppercase hex digits, zero-padded, so
            // {0x0A,(byte)0xFF} gives "0AFF".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }

            sb.append(hex.toUpperCase());
        }

        return sb.toString();
    }

    /**
     * 根据毫秒返回"年月日时分秒"模式的字符串
     *
     * @param currentTime 当前的毫秒数
     * @return "年月日时分秒"模式的字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String currentTime2MyFormat(long currentTime) {
        TimeZone ts = TimeZone.getTimeZone("Asia/Shanghai");
        // This is process-wide, and the pattern uses a two-digit year, unlike the ToolUtils method
        // of the same name.
        TimeZone.setDefault(ts);
        SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * 获得URL地址的中文字符编码
     *
     * @param browserSource
     * @return
     */
    public static String encodeUrl(String browserSource) {
        // Uses the same replacement steps as ToolUtils.transEncodeUrl but returns null instead of
        // "" if encoding fails.
        try {
            String urlEncodeStr = URLEncoder.encode(browserSource, "utf-8");
            return urlEncodeStr.replace("%2F", "/").replace("%3A", ":").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得URL地址的中文字符解码
     *
     * @param browserSource
     * @return
     */
    public static String decodeUrl(String browserSource) {
        try {
            // Returns null on failure, and "+" in the input decodes to a space.
            return URLDecoder.decode(browserSource, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据文件Size返回合适的单位
     *
     * @param fileS
     * @return
     */
    public static String getFormatSize(double fileS) {
        // Divides by 1024 until below one unit. 512 gives "512.0 Byte" and 1536 gives "1.50 KB".
        // Rounding mode 4 is half-up to two decimals.
        double temp = fileS / STOREUNIT;
        if (temp < 1) {
            return fileS + " Byte";
        }

        fileS = temp;
        temp = fileS / STOREUNIT;
        if (temp < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(fileS));
            return bd.setScale(2, 4).toPlainString() + " KB";
        }

        fileS = temp;
        temp = fileS / STOREUNIT;
        if (temp < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(fileS));
            return bd.setScale(2, 4).toPlainString() + " MB";
        }

        fileS = temp;
        temp = fileS / STOREUNIT;
        if (temp < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(fileS));
            return bd.setScale(2, 4).toPlainString() + " GB";
        }

        fileS = temp;
        BigDecimal bd = new BigDecimal(fileS);
        return bd.setScale(2, 4).toPlainString() + " TB";
    }

    /**
     * 根据毫秒数返回合适的单位
     *
     * @param ms
     * @return
     */
    public static String getFormatTime(long ms) {
        // Example: 500 gives "500 MS". 90,000 ms is 90 s, which is not under 60, so it goes on to
        // 1.5 and gives "1.50 MIN". Hours are the largest unit.
        double temp = ms / (double) TIMEMSUNIT;
        if (temp < 1) {
            return ms + " MS";
        }

        double time = temp;
        temp = time / TIMEUNIT;
        if (temp < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(time));
            return bd.setScale(2, 4).toPlainString() + " SEC";
        }

        time = temp;
        temp = time / TIMEUNIT;
        if (temp < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(time));
            return bd.setScale(2, 4).toPlainString() + " MIN";
        }

        time = temp;
        BigDecimal bd = new BigDecimal(Double.toString(time));
        return bd.setScale(2, 4).toPlainString() + " H";
    }

    public static String generateTime(long time) {

        // Integer division drops the leftover milliseconds. 3,725,000 gives "01:02:05" and 65,000
        // gives "01:05". Hours appear only when nonzero.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 把秒转换成"时分秒"模式的文字字符串
     *
     * @param second 秒
     * @return 时分秒模式的文字字符串
     */
    public static String getTime(int second) {

        // Under a minute the result has three fields, e.g. 5 gives "00:00:05". From 60 to 3599 it
        // has two, e.g. 75 gives "01:15". From an hour up there are three fields again, and hours
        // are not padded from 10 on.
        if (second < 10) {
            return "00:00:0" + second;
        }
        if (second < 60) {
            return "00:00:" + second;
        }
        if (second < 3600) {
            int minutes = second / 60;
            int seconds = second - minutes * 60;
            if (minutes < 10) {
                if (seconds < 10) {
                    return "0" + minutes + ":" + "0" + seconds;
                } else {
                    return "0" + minutes + ":" + seconds;
                }
            } else {
                if (seconds < 10) {
                    return minutes + ":" + "0" + seconds;
                } else {
                    return minutes + ":" + seconds;
                }
            }
        }
        int hours = second / 3600;
        int restSeconds = second - hours * 3600;
        int minutes = restSeconds / 60;
        int seconds = restSeconds - minutes * 60;
        if (hours < 10) {
            if (minutes < 10) {
                if (seconds < 10) {
                    return "0" + hours + ":" + "0" + minutes + ":" + "0" + seconds;
                } else {
                    return "0" + hours + ":" + "0" + minutes + ":" + seconds;
                }
            } else {
                if (seconds < 10) {
                    return "0" + hours + ":" + minutes + ":" + "0" + seconds;
                } else {
                    return "0" + hours + ":" + minutes + ":" + seconds;
                }
            }
        }

        if (minutes < 10) {
            if (seconds < 10) {
                return hours + ":" + "0" + minutes + ":" + "0" + seconds;
            } else {
                return hours + ":" + "0" + minutes + ":" + seconds;
            }
        } else {
            if (seconds < 10) {
                return hours + ":" + minutes + ":" + "0" + seconds;
            } else {
                return hours + ":" + minutes + ":" + seconds;
            }
        }
    }

    public String base64Encode(String str) {
        // Flag 0 is Base64.DEFAULT, which wraps lines and adds a trailing newline. Text bytes use
        // the platform default charset both ways.
        byte[] b = Base64.encode(str.getBytes(), 0);
        return new String(b);
    }

    public String base64Decode(String str) {
        byte[] b = Base64.decode(str.getBytes(), 0);
        return new String(b);
    }

    /**
     * 判断字符串是否包含中文字符.
     *
     * @param str
     * @return
     */
    private static boolean isContainChinese(String str) {

        // Covers the CJK Unified Ideographs range U+4E00 to U+9FA5. The method is private here and
        // serves transUrl.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        boolean flg = false;
        if (matcher.find()) {
            flg = true;
        }

        return flg;
    }

    public static String transUrl(String content) {

        StringBuilder builder = new StringBuilder();
        char[] chars = content.toCharArray();
        // Unlike ToolUtils.transUrl, spaces are also encoded, so "a b" becomes "a%20b". All other
        // ASCII passes through.
        for (char s : chars) {
            String character = String.valueOf(s);
            if (isContainChinese(character)) {
                builder.append(encodeUrl(character));
            } else if (character.equals(" ")) {
                builder.append(encodeUrl(character));
            } else {
                builder.append(character);
            }

        }
        return builder.toString();
    }

    public static String minuteFormat(int seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // GMT stops the device zone from shifting the clock fields, so 3725 gives "01:02:05".
        // Values of a day or more wrap, e.g. 90000 gives "01:00:00". The millisecond product is
        // int arithmetic.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(seconds * 1000
                * 1);

    }


}
