package com.zenreren.themetalk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * JavaScript's encodeURIComponent: UTF-8 percent-encoding that leaves A-Z a-z 0-9 - _ . ! ~ * ' ( )
 * as they are.
 */
public class URIEncoder {

    public static String encodeURIComponent(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
