package com.zenreren.useraccount.library;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.List;

/**
 * 接口返回的字符串是URL编码的：把对象（含其中的列表和嵌套对象）里所有字符串字段解码
 */
public class ClassURLDecoderUtil {

    public static void decode(Object bean, String charset) {
        if (bean == null) {
            return;
        }
        if (bean instanceof List) {
            for (Object item : (List<?>) bean) {
                decode(item, charset);
            }
            return;
        }
        if (!bean.getClass().getName().startsWith("com.zenreren.")) {
            return;
        }
        for (Class<?> type = bean.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(bean);
                    if (value instanceof String) {
                        field.set(bean, URLDecoder.decode((String) value, charset));
                    } else {
                        decode(value, charset);
                    }
                } catch (IllegalAccessException | UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
