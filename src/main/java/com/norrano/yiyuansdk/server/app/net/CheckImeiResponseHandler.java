/*
 * Turns a string reply into a CheckImeiEntity through ReplyParser and hands it to an optional
 * AppCallback. A transport failure is printed, then forwarded to onFailure.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.CheckImeiEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the result of response.body() into a CheckImeiEntity and passes it to the callback.
 */
class CheckImeiResponseHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback callback;

    CheckImeiResponseHandler(ApiClient api, Gson gson, AppCallback callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // ReplyParser also receives this handler and the call, so any report made on a failed
        // parse is up to it.
        CheckImeiEntity entity = ReplyParser.parse(gson, CheckImeiEntity.class, this, call, response);
        // A null entity ends the work here: neither onSuccess nor onFailure is called from this
        // method.
        if (entity == null) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The stack trace is printed even when no callback is set.
        t.printStackTrace();
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
