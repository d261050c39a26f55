package com.zenreren.useraccount.userinfosetting.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson解析：json转对象、json数组转列表
 */
public class ZxGsonUtil {

    private final Gson gson = new Gson();

    public <T> T jsonToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * json不是数组时返回null
     */
    public <T> List<T> jsonToList(String json, Class<T> clazz) {
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonArray()) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (JsonElement item : element.getAsJsonArray()) {
            list.add(gson.fromJson(item, clazz));
        }
        return list;
    }
}
