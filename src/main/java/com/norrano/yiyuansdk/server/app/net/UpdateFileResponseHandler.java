package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.UpdateFileEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the result of response.body() into an UpdateFileEntity. Malformed JSON is logged and still
 * goes to onSuccess, not onFailure.
 */
class UpdateFileResponseHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback callback;

    UpdateFileResponseHandler(ApiClient api, Gson gson, AppCallback callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String json = response.body();
        UpdateFileEntity entity = null;
        try {
            // Gson returns null for null input, and a JsonSyntaxException leaves entity null, so
            // onSuccess may receive null.
            entity = gson.fromJson(json, UpdateFileEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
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
