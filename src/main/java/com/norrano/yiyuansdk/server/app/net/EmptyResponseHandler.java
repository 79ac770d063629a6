package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

import java.io.IOException;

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
        String json = response.body();
        EmptyEntity entity;
        try {
            entity = gson.fromJson(json, EmptyEntity.class);
        } catch (JsonSyntaxException e) {
            onFailure(call, e);
            return;
        }
        // A non-2xx reply has a null body, and null or empty text parses to null.
        if (entity == null) {
            onFailure(call, new IOException("HTTP " + response.code() + ", no reply"));
            return;
        }
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
