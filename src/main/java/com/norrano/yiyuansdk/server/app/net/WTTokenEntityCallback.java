/*
 * Parses the raw string body of a Retrofit reply into a WTTokenEntity with the shared Gson
 * instance and forwards it to the AppCallback. Transport errors go to the AppCallback's failure
 * path.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.WTTokenEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WTTokenEntityCallback implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback callback;

    WTTokenEntityCallback(ApiClient api, Gson gson, AppCallback callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Retrofit leaves body() null for non-2xx replies, and Gson returns null for null input,
        // so onSuccess may receive null.
        final String stringContent = response.body();
        WTTokenEntity entity = null;
        try {
            entity = gson.fromJson(stringContent, WTTokenEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        // Reached for network or request errors; HTTP error codes are delivered through
        // onResponse.
        throwable.printStackTrace();
        if (callback != null) {
            callback.onFailure(throwable);
        }
    }
}
