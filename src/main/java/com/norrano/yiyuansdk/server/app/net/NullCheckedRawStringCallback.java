package com.norrano.yiyuansdk.server.app.net;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;

/**
 * Hands the toString() of response.a() to the callback without parsing. Failures go to onFailure
 * without logging.
 */
class NullCheckedRawStringCallback implements i.d_2<String> {
    final ApiClient api;
    final AppCallback callback;

    NullCheckedRawStringCallback(ApiClient api, AppCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void a(i.b_2<String> call, i.u<String> response) {
        // Responses without a body are ignored
        if (response == null || response.a() == null) {
            // Returning here means the callback hears nothing, neither success nor failure.
            return;
        }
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
