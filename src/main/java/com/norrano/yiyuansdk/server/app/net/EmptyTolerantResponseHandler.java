package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the result of response.body() into an EmptyEntity. A parse error is logged and reported as
 * success with null, not as a failure.
 */
class EmptyTolerantResponseHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback callback;

    EmptyTolerantResponseHandler(ApiClient api, Gson gson, AppCallback callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String json = response.body();
        EmptyEntity entity = null;
        try {
            // entity stays null on a JsonSyntaxException or null input. The callback must check for
            // null before use.
            entity = gson.fromJson(json, EmptyEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
