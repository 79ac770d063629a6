package com.norrano.yiyuansdk.server.app.net.json;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

/**
 * response String处理器
 *
 */

public class StringResponseBodyConverter  implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        // The body is closed even when string() throws.
        try {
            return value.string();
        }finally {
            value.close();
        }
    }
}
