package com.zenreren.useraccount.userinfosetting.utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.b0_2;
import okhttp3.d0_2;
import okhttp3.v_2;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Handles only String types in both directions; returning null for any other type lets Retrofit
 * try the next registered converter factory.
 */
public class StringConverterFactory extends Converter.Factory {

    private static final v_2 MEDIA_TYPE = v_2.c("text/plain");

    //请求时（上传时）
    @Override
    public Converter<?, b0_2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
    {
        if (String.class.equals(type)) {
            return new Converter<String, b0_2>()
            {
                @Override
                public b0_2 convert(String value) throws IOException
                {
                    // Every String request body is built with the "text/plain" type held in
                    // MEDIA_TYPE.
                    return b0_2.create(MEDIA_TYPE, value);
                }
            };
        }
        return null;
    }

    //接收服务器返回的数据时
    @Override
    public Converter<d0_2, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        if (String.class.equals(type))
        {
            return new Converter<d0_2, String>() {
                @Override
                public String convert(d0_2 value) throws IOException
                {
                    return value.string();
                }
            };
        }
        return null;
    }
}
