package com.norrano.yiyuansdk.server.app.net;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;

/**
 * Hands the toString() of response.a() to the callback without parsing. Failures go to onFailure
 * without logging.
 */
class RawStringCallback implements i.d_2<String> {
    final ApiClient api;
    final AppCallback callback;

    RawStringCallback(ApiClient api, AppCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void a(i.b_2<String> call, i.u<String> response) {
        if (callback != null) {
            callback.onSuccess(response.a().toString());
        }
    }

    @Override
    public void a(i.b_2<String> call, Throwable t) {
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
