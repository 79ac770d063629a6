/*
 * Receives Retrofit's raw String reply, converts it to an EmptyEntity with the shared Gson and
 * hands it to the AppCallback. Failures of the call itself reach the callback's onFailure.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EmptyEntityResponseListener implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback<EmptyEntity> callback;

    EmptyEntityResponseListener(ApiClient api, Gson gson, AppCallback<EmptyEntity> callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        // Gson returns null for the null body of a non-2xx reply or for an empty one, so success
        // may carry null.
        String json = response.body();
        EmptyEntity entity = null;
        try {
            entity = gson.fromJson(json, EmptyEntity.class);
        } catch (JsonSyntaxException ex) {
            // A parse error is only printed, and the null entity still goes to onSuccess.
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
