/*
 * Handles the outcome of each HttpPoster request: failures are printed, and responses are closed
 * without being read.
 */
package com.norrano.yiyuansdk.push.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

final class ResponseCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Closing releases the connection; the status and body are ignored.
        response.close();
    }
}
