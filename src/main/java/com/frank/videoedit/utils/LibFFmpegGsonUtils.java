package com.frank.videoedit.utils;

import com.google.gson.Gson;

import java.util.Map;

/** Gson between FFmpeg's media info and its bean. */
public class LibFFmpegGsonUtils {
    private static final Gson GSON = new Gson();

    public static String getJsonStr(Map<String, String> map) {
        return GSON.toJson(map);
    }

    public static <T> T getClassByStr(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
