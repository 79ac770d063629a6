/*
 * Parses each reply body into an EmptyEntity with the supplied Gson and reports it to the
 * AppCallback. Transport failures reach the callback's onFailure, and a null callback silences
 * both paths.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//通用的空回调数据处理
class EmptyEntityHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback<EmptyEntity> callback;
    EmptyEntityHandler(ApiClient api, Gson gson, AppCallback<EmptyEntity> callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }


    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A non-2xx reply has a null body, which Gson maps to null, so onSuccess may receive null
        // here.
        String json = response.body();
        EmptyEntity entity = null;
        try {
            entity = gson.fromJson(json, EmptyEntity.class);
        } catch (JsonSyntaxException ex) {
            // Malformed JSON is only printed, then control falls through and onSuccess still runs
            // with null.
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
