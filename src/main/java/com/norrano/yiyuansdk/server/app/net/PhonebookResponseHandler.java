package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.PhonebookEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the result of response.body() into a PhonebookEntity. Malformed JSON is logged and then
 * delivered to onSuccess as null.
 */
class PhonebookResponseHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback callback;

    PhonebookResponseHandler(ApiClient api, Gson gson, AppCallback callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String json = response.body();
        PhonebookEntity entity = null;
        try {
            // entity stays null on a JsonSyntaxException or null input. The callback must check for
            // null before use.
            entity = gson.fromJson(json, PhonebookEntity.class);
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
