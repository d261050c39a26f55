/*
 * Static helpers for the classroom client: they build signed CDN playback URLs, format dates and
 * durations, parse hosts, IPs and ports, decode URL-encoded JSON, ping hosts and append daily log
 * files. The two URL builders take the current epoch seconds plus a validity window and hash a
 * path-and-key string with StringCodec.md5Hex. They return the timestamp and hash as auth_key.
 * transUrl percent-encodes only CJK characters, using isContainChinese and transEncodeUrl.
 * currentTime2MyFormat changes the JVM default time zone each time it runs, and writeLogFile calls
 * it for every line it writes.
 */
package com.zenreren.cloudclassassitant.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import logging.AppLog;

import app.util.StringCodec;

import com.zenreren.cloudclassassitant.common.ConstDefine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtils {

    private static final int TARGET_SIZE_MINI_THUMBNAIL_WIDTH = 426;

    private static final int TARGET_SIZE_MINI_THUMBNAIL_HEIGHT = 320;

    /**
     * Directory that writeLogFile creates on demand. It is public and not final, so callers can
     * point logging elsewhere before the first write.
     */
    public static String logFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zenreren/log/";
    /**
     * These three codes are the only statu values for which writeLogFile picks a log file name.
     */
    public static final int TCP_MSG = 0;
    public static final int UDP_MSG = 1;
    public static final int PUSH_MSG = 2;

    public static final int OPTIONS_RECYCLE_INPUT = 0x2;

    /**
     * The constant's name is appended to the stream name as a suffix in analyseInternetIp, e.g.
     * "_lhd".
     */
    public enum Definition {
        lld,//低清
        lsd,//标清
        lhd//高清
    }

    /**
     * //功能描述:分析bod的cdn地址
     */
    public static String analyseBodCdnUrl(String bodUrl, int validTime, String key, String cdnHost) {
        if (TextUtils.isEmpty(bodUrl)) return null;
        String[] bodArr = bodUrl.split("//");
        String originUrl = bodArr[1];
        int domainIndex = originUrl.split("/")[0].length();
        String urlPath = originUrl.substring(domainIndex, originUrl.length());


        // The expiry is absolute: current epoch seconds plus validTime, so validTime is in
        // seconds.
        Long timeStamp = System.currentTimeMillis() / 1000 + validTime;

        // The signed string is "<encoded path>-<ts>-0-0-<key>". The final URL must carry the same
        // ts, which is why the timestamp is computed once and reused.
        String sstring = String.format("%s-%d-0-0-%s", transUrl(urlPath), timeStamp, key);

        AppLog.debug("sstring "+sstring);

        String hashCode = StringCodec.md5Hex(sstring);

        // The path is placed raw here and encoded by the final transUrl, so the URL's path and the
        // signed path get the same CJK encoding.
        String newBroadSourceUrl = String.format("http://%s%s?auth_key=%d-0-0-%s", cdnHost, urlPath, timeStamp, hashCode);

        return transUrl(newBroadSourceUrl);

    }

    /**
     * //功能描述:分析stream的地址
     */
    public static String analyseInternetIp(String appName, String scr, Definition streamDefiniton) {

        if (TextUtils.isEmpty(appName)) {
            AppLog.warn("appName is null");
            return null;
        }
        if (TextUtils.isEmpty(scr)) {
            AppLog.warn("scr is null");
            return null;
        }
        // The name is lowercased before signing because the same lowercased value goes into both
        // the signed string and the URL path, and the two must match.
        appName = appName.toLowerCase();

        String[] urlParts = scr.split("//");
        String streamName = urlParts[1].split("/")[2];

        streamName = streamName + "_" + streamDefiniton.name();

        String cdnKey = ConstDefine.CDN_KEY;

        long ts = System.currentTimeMillis() / 1000 + ConstDefine.CDN_VALIDTIME;
        // The signed text mirrors the URL path "/live/<app>-<stream>" followed by
        // "-<ts>-0-0-<key>". Only the hash and ts appear in the URL, never the key.
        String sign = String.format("/live/%s-%s-%d-0-0-%s", appName, streamName, ts, cdnKey);
        String hashCode = StringCodec.md5Hex(sign);
        String url = String.format("rtmp://%s/live/%s-%s?auth_key=%d-0-0-%s",
                ConstDefine.CDN_DORMAIN,
                appName, streamName, ts, hashCode);
        AppLog.debug("播放地址为-->" + url);
        return url;
    }

    public static String analysisDomainname(String url) {
        URL netUrl = null;
        try {
            netUrl = new URL(url);
            return netUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String currentTime2MyFormat(long currentTime) {
        TimeZone ts = TimeZone.getTimeZone("Asia/Shanghai");
        // Setting the default time zone is process-wide, so every later default-zone date
        // formatting in the app also uses Asia/Shanghai.
        TimeZone.setDefault(ts);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * 解码后台传递的Json
     *
     * @param jsonValue
     * @return
     */
    public static String decodeJson(String jsonValue) {
        if (TextUtils.isEmpty(jsonValue))
            return jsonValue;
        // Empty or null input is returned unchanged. On any decoding exception the original text
        // is returned undecoded. The regex turns a stray "%" such as in "50%" into "%25" so
        // URLDecoder does not throw, and "+" still decodes to a space.
        String value = null;
        try {
            // 替换后面不是两位十六进制数的所有百分号
            jsonValue = jsonValue.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // 转码后台发过来的Json字符串
            value = URLDecoder.decode(jsonValue, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
            return jsonValue;
        }
        return value;
    }

    /**
     * 从字符串中提取IP
     *
     * @param content
     * @return
     */
    public static String getIpFromStr(String content) {
        String pattern = "\\d+\\.\\d+\\.\\d+\\.\\d+";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(content);

        String result = "";
        if (m.find()) {
            result = m.group(0);
        } else {
            System.out.println("no match");
        }

        return result;
    }

    /**
     * 从字符串中提取端口
     *
     * @param
     * @return
     */
    public static String getPortFromStr(String content) {
        if ("".equalsIgnoreCase(content)) {
            return "80";
        }
        return content.substring(content.lastIndexOf(":") + 1, content.length() - 1);
    }

    /**
     * 以请求的时间作为文件名
     *
     * @return
     */
    public static String getRequestTimeByFileName() {
        // Underscores replace the spaces and colons of a normal timestamp, so the result can be
        // used directly in a file name.
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");//设置日期格式
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    /**
     *功能：将 2018-03-23 12:12:00 格式化成 03-23 12:12
     * @param dateString
     * @return 格式化后的字符串
     */
    public static String getStartTime(String dateString){

        // Expects "yyyy-MM-dd HH:mm:ss", and the year and seconds are dropped. The "-" index is
        // taken on the whole string, but it equals the index in date because date is a prefix of
        // it.
        if (TextUtils.isEmpty(dateString)){
            return "无";
        }
        String time = dateString.split(" ")[1];

        String hour = time.split(":")[0];
        String minute = time.split(":")[1];
        String resultTime = hour + ":" + minute;

        String date = dateString.split(" ")[0];
        String monthDay = date.substring(dateString.indexOf("-") + 1);
        return monthDay + " " + resultTime;

    }

    public static String getStartToEndTime(String startTime, String endTime){

        // Empty start gives "无", and empty end gives "". When neither value has a space they are
        // joined as is, e.g. "08:00~09:00".
        if (TextUtils.isEmpty(startTime)){
            return "无";
        }else if (TextUtils.isEmpty(endTime)){
            return "";
        }
        String format;

        if (!startTime.contains(" ") && !endTime.contains(" ")){
            return startTime + "~" + endTime;
        }

        // Example: "d1 08:30:00" to "d1 10:00:00" gives "d1 08:30~10:00", while different dates
        // repeat the end date. If only one value has a space, the [1] index throws and the catch
        // returns "".
        try {
            String startDate = startTime.split(" ")[0];
            String startClock = startTime.split(" ")[1];
            startClock = startClock.split(":")[0] + ":" + startClock.split(":")[1];

            String endDate = endTime.split(" ")[0];
            String endClock = endTime.split(" ")[1];
            endClock = endClock.split(":")[0] + ":" + endClock.split(":")[1];


            if (startDate.equals(endDate)) {
                endDate = "";

            } else {
                endDate = endDate + " ";
            }

            // Identical start and end collapse to a single "date HH:mm" instead of a range.
            if (startTime.equals(endTime)) {
                format = startDate + " " + startClock;
            } else {
                format = startDate + " " + startClock + "~" + endDate  + endClock;
            }

        }catch (Exception ex){
            ex.printStackTrace();
            format = "";
        }
        return format;

    }

    /**
     * 包含中文字符
     *
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {

        // The range covers the CJK Unified Ideographs block U+4E00 to U+9FA5. The method returns
        // true on the first such character anywhere in str.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        boolean flg = false;
        if (matcher.find())
            flg = true;
        return flg;
    }

    public static final boolean ping(String ip) {
        String result = null;
        try {
            //ping ip地址
            Process ipProcess = Runtime.getRuntime().exec("ping -c 1 -w 3 " + ip);
            // 读取ping的内容
            InputStream stdin = ipProcess.getInputStream();
            // The output is drained before waitFor so the child process cannot block on a full
            // pipe. "-c 1 -w 3" sends one packet with a three-second deadline.
            BufferedReader in = new BufferedReader(new InputStreamReader(stdin));
            StringBuffer buffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                buffer.append(content);
            }
            Log.d("------ping-----", "result content : " + buffer.toString());

            // PING的状态
            int status = ipProcess.waitFor();
            // Only exit status 0 counts as reachable. The result text exists just for the finally
            // log, which also runs on the early return true.
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            Log.d("----result---", "result = " + result);
        }
        return false;
    }

    private static String stringForPointTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Example: 3,725,000 ms is 3725 s, giving "1:02:05". 125,000 ms gives "00:02:05". Without
        // hours both remaining branches produce the same "00:mm:ss" form.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else if (seconds > 0) {
            return mFormatter.format("00:%02d:%02d", minutes, seconds).toString();
        } else {
            return mFormatter.format("00:%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * utf-8编码
     */
    public static String transEncodeUrl(String url) {

        // URLEncoder produces form encoding, so "/" and ":" are restored and "+" becomes "%20".
        // For example, "a b/c" gives "a%20b/c". Returns "" if UTF-8 is unsupported.
        try {
            //UrlEncode编码
            String urlEncodeStr = URLEncoder.encode(url, "utf-8");
            //将部分编码字符替换回原字符
            return urlEncodeStr.replace("%2F", "/").replace("%3A", ":").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";


        }
    }


    /**
     * //功能描述:给推流地址中的中文字符编码
     */
    private static String transUrl(String content) {

        // Each char is checked on its own, so only CJK ideographs are encoded. Reserved ASCII such
        // as "?", "&" or spaces passes through unchanged, which keeps the URL structure intact.
        StringBuilder builder = new StringBuilder();
        char[] chars = content.toCharArray();
        for (char s : chars) {
            String character = String.valueOf(s);
            if (ToolUtils.isContainChinese(character)) {
                builder.append(ToolUtils.transEncodeUrl(character));
            } else {
                builder.append(character);
            }
        }
        return builder.toString();
    }


    public static void writeLogFile(String msg, int statu) {
        File logFile = null;

        // One file per day and message type, for example
        // "cloudclassassitant_yyyy-MM-dd_TCPLog.txt", written in append mode. statu must be
        // TCP_MSG, UDP_MSG or PUSH_MSG, or logFile stays null.
        File logDir = new File(logFilePath);
        String date = "cloudclassassitant_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));

        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        if (statu == TCP_MSG) {
            logFile = new File(logFilePath + date + "_" + "TCPLog.txt");
        } else if (statu == UDP_MSG) {
            logFile = new File(logFilePath + date + "_" + "UDPLog.txt");
        } else if (statu == PUSH_MSG) {
            logFile = new File(logFilePath + date + "_" + "PUSH.txt");
        }
        // Creation failure is only printed. FileWriter in append mode then tries to open or create
        // the file itself.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try (FileWriter fw = new FileWriter(logFile, true)) {
            // Each entry is "<yyyy-MM-dd HH:mm:ss>：msg" ended by a lone carriage return. The
            // timestamp call also resets the default time zone.
            fw.write(currentTime2MyFormat(System.currentTimeMillis()) + "：" + msg + '\r');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean checkIP(String IP) {

        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        return Pattern.matches(regex, IP);

    }

}
