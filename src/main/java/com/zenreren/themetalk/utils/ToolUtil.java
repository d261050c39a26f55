package com.zenreren.themetalk.utils;

import com.blankj.utilcode.util.TimeUtils;
import com.zenreren.cloudclassassitant.util.ToolUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;

/**
 * The comment module's name for the app's ToolUtils (decodeJson, transEncodeUrl ... are those),
 * with the few helpers only the comment module calls.
 */
public class ToolUtil extends ToolUtils {

    /** The host of an address ("http://h:81/x" gives "h"); "" when it is no address. */
    public static String analysisDomainHost(String url) {
        return analysisDomainname(url);
    }

    /** The port of an address ("http://h:81/x" gives 81; no port: the scheme's, 80 for http). */
    public static int analysisDomainPort(String url) {
        try {
            URL netUrl = new URL(url);
            return netUrl.getPort() == -1 ? netUrl.getDefaultPort() : netUrl.getPort();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** "刚刚", "5分钟前", "今天 10:20" ... for a time in the given format. */
    public static String getFriendlyTimeSpanByNow(String time, DateFormat format) {
        return TimeUtils.getFriendlyTimeSpanByNow(time, format);
    }
}
