/*
 * Decodes each Retrofit reply body into a PayInfoEntity with the injected Gson and reports it to
 * the AppCallback. Failures of the call are forwarded to its onFailure, and a null callback is
 * ignored.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.PayInfoEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//接口使用应该回调数据
class PayInfoEntityHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback<PayInfoEntity> callback;


    PayInfoEntityHandler(ApiClient api, Gson gson, AppCallback<PayInfoEntity> callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A non-2xx reply gives a null body, which Gson turns into null. That case, an empty body
        // and a printed parse error all reach onSuccess as null.
        String json = response.body();
        PayInfoEntity entity = null;
        try {
            entity = gson.fromJson(json, PayInfoEntity.class);
        } catch (JsonSyntaxException ex) {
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
