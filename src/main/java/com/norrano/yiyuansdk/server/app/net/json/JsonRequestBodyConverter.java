package com.norrano.yiyuansdk.server.app.net.json;

import f.D;
import f.M;

import g.f_2;

import i.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * 自定义RequestBody，params作为json插入到Body中作为http请求的参数体
 *
 */

public class JsonRequestBodyConverter implements e_2<String, M> {

    private static final D mediaType = D.a("application/json; charset=UTF-8");
    private static final Charset charset = Charset.forName("UTF-8");

    /**
     * The value is sent verbatim as UTF-8 JSON text; nothing is serialized here, and a null value
     * makes write throw.
     */
    @Override
    public M a(String value) throws IOException {
        f_2 buffer = new f_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.c(), charset);
        writer.write(value);
        // Closing flushes the writer's buffered characters into buffer; reading its bytes before
        // this could lose the tail.
        writer.close();
        return M.a(mediaType, buffer.e());
    }
}
