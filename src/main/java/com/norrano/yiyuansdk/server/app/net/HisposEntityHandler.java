/*
 * Converts each Retrofit String reply into a HisposEntity using the shared Gson and passes it to
 * the AppCallback. Call failures are passed on to its onFailure, and a null callback is skipped.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.HisposEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HisposEntityHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback<HisposEntity> callback;

    HisposEntityHandler(ApiClient api, Gson gson, AppCallback<HisposEntity> callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // When body() is null (a non-2xx reply), empty or not valid JSON, entity stays null and
        // onSuccess still receives it.
        String json = response.body();
        HisposEntity entity = null;
        try {
            entity = gson.fromJson(json, HisposEntity.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }


        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Retrofit calls this for network errors, not for HTTP error codes.
        t.printStackTrace();
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
