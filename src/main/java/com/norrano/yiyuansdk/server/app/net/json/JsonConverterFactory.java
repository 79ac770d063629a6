/*
 * A Retrofit converter factory that ignores the requested type and all annotations. Every response
 * body goes to StringResponseBodyConverter, which returns the raw text. Every request body goes to
 * JsonRequestBodyConverter, which expects a String. The private constructor leaves create() as the
 * only way to get an instance.
 */
package com.norrano.yiyuansdk.server.app.net.json;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 转换数据为Json的工厂类
 *
 */
public class JsonConverterFactory extends Converter.Factory {

    private JsonConverterFactory() {
    }

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    /**
     * convert转换response为String
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new StringResponseBodyConverter();
    }

    /**
     * 自定义的RequestBody
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The type is not checked, so body parameters must already be Strings holding the JSON
        // text.
        return new JsonRequestBodyConverter();
    }

}
