package com.norrano.yiyuansdk.server.app.net.json;

import f.M;
import f.P;

import i.e_2;
import i.w;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 转换数据为Json的工厂类
 *
 */
public class JsonConverterFactory extends e_2.a_2 {

    /**
     * Instances come only from create(); each call builds a new factory.
     */
    private JsonConverterFactory() {
    }

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    /**
     * convert转换response为String
     */
    @Override
    public e_2<P, ?> a(Type type, Annotation[] annotations, w retrofit) {
        // Type and annotations are ignored, so every response is read as a String whatever the
        // method declares.
        return new StringResponseBodyConverter();
    }

    /**
     * 自定义的RequestBody
     */
    @Override
    public e_2<?, M> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, w retrofit) {
        // The parameter type is ignored too; request values must already be JSON strings.
        return new JsonRequestBodyConverter();
    }

}
