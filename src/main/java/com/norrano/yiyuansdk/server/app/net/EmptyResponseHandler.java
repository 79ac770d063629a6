/*
 * Parses a string reply into an EmptyEntity through ReplyParser and calls onSuccess only with a
 * non-null result. A failed call has its stack trace printed first and is then passed to
 * onFailure.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the result of response.body() into an EmptyEntity and passes it to the callback.
 */
class EmptyResponseHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback callback;

    EmptyResponseHandler(ApiClient api, Gson gson, AppCallback callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The handler itself goes to ReplyParser along with the call and response.
        EmptyEntity entity = ReplyParser.parse(gson, EmptyEntity.class, this, call, response);
        // A null entity skips onSuccess. The callback is not told about it from this method.
        if (entity == null) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The trace prints whether or not a callback is set.
        t.printStackTrace();
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
