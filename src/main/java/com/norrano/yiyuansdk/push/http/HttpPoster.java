/*
 * Sends a JSON string as an asynchronous HTTP POST and returns at once, leaving the response to
 * ResponseCallback.
 */
package com.norrano.yiyuansdk.push.http;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpPoster {

    public static void post(String url, String message) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), message);
        builder.post(body);
        // enqueue runs the call on OkHttp's background threads, so callers get no result or error
        // back.
        okHttpClient.newCall(builder.build()).enqueue(new ResponseCallback());
    }
}
