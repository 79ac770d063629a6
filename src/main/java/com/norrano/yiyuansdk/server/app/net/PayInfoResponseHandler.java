/*
 * Decodes a string reply into a PayInfoEntity with a Gson created inside the handler. It passes
 * the result to onSuccess even when decoding failed. Transport failures are printed and forwarded
 * to onFailure.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.PayInfoEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the result of response.body() into a PayInfoEntity using its own Gson instance, not one
 * passed in.
 */
class PayInfoResponseHandler implements Callback<String> {
    final ApiClient api;
    final AppCallback callback;
    PayInfoResponseHandler(ApiClient api, AppCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String json = response.body();
        // A fresh default Gson is built on every reply, so no shared configuration applies to this
        // entity.
        Gson gson = new Gson();
        PayInfoEntity entity = null;

        // Gson returns null for a null body. A JsonSyntaxException is swallowed without printing,
        // so both cases leave entity null.
        try {
            entity = gson.fromJson(json, PayInfoEntity.class);
        } catch (JsonSyntaxException e) {
        }
        // onSuccess can therefore receive null, and the callback must test for it.
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Printed before the callback runs, even if callback is null.
        t.printStackTrace();
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
