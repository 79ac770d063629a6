/*
 * Encodes a String as UTF-8 into an okio Buffer and wraps the bytes as a request body tagged
 * application/json; charset=UTF-8. The text is sent unchanged, so callers pass already-serialized
 * JSON.
 */
package com.norrano.yiyuansdk.server.app.net.json;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * 自定义RequestBody，params作为json插入到Body中作为http请求的参数体
 *
 */

public class JsonRequestBodyConverter implements Converter<String, RequestBody> {

    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset charset = Charset.forName("UTF-8");

    @Override
    public RequestBody convert(String value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), charset);
        writer.write(value);
        // close flushes the writer's internal buffer into the Buffer; reading the bytes before
        // closing could drop the last characters written.
        writer.close();
        return RequestBody.create(mediaType, buffer.readByteString());
    }
}
