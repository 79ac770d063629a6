package com.norrano.yiyuansdk.server.app.net;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the toString() of response.body() to the callback without parsing. Failures go to onFailure
 * without logging.
 */
class NullCheckedRawStringCallback implements Callback<String> {
    final ApiClient api;
    final AppCallback callback;

    NullCheckedRawStringCallback(ApiClient api, AppCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Responses without a body go to onFailure
        if (response == null || response.body() == null) {
            onFailure(call, new IOException("no reply"));
            return;
        }
        if (callback != null) {
            callback.onSuccess(response.body().toString());
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
