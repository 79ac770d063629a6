/*
 * Converts the raw String body of a Retrofit call into an EmptyEntity with the injected Gson and
 * hands it to the AppCallback. Failures of the call itself go to the callback's onFailure, and a
 * null callback is skipped on both paths.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EmptyEntityCallHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback<EmptyEntity> callback;

    EmptyEntityCallHandler(ApiClient api, Gson gson, AppCallback<EmptyEntity> callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Retrofit leaves body() null for a non-2xx reply, and Gson returns null for a null or
        // empty body. Either way onSuccess may receive null.
        String json = response.body();
        EmptyEntity entity = null;
        try {
            entity = gson.fromJson(json, EmptyEntity.class);
        } catch (JsonSyntaxException ex) {
            // A malformed body is only printed, and onSuccess still runs with a null entity.
            ex.printStackTrace();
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
