/*
 * Lets Retrofit send and receive plain String bodies: String request parameters become text/plain
 * bodies, and String return types read the raw response text. For any other type both methods
 * return null, which tells Retrofit to ask the next registered factory, so this factory's position
 * in the list decides which one handles String.
 */
package com.zenreren.useraccount.userinfosetting.utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

    //请求时（上传时）
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
    {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>()
            {
                @Override
                public RequestBody convert(String value) throws IOException
                {
                    // OkHttp adds a UTF-8 charset when the media type names none.
                    return RequestBody.create(MEDIA_TYPE, value);
                }
            };
        }
        return null;
    }

    //接收服务器返回的数据时
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        if (String.class.equals(type))
        {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException
                {
                    // Reads the whole body into memory as one String.
                    return value.string();
                }
            };
        }
        return null;
    }
}
