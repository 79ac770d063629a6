/*
 * Parses the reply into a GetImagecaptchaEntity with the injected Gson and sends onSuccess only a
 * non-null entity. Bad JSON and a missing or empty body are both rerouted through onFailure, so in
 * those cases the AppCallback sees a throwable instead.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.GetImagecaptchaEntity;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//接口使用应该回调数据
class GetImagecaptchaEntityHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback<GetImagecaptchaEntity> callback;


    GetImagecaptchaEntityHandler(ApiClient api, Gson gson, AppCallback<GetImagecaptchaEntity> callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String json = response.body();
        GetImagecaptchaEntity entity = null;
        try {
            entity = gson.fromJson(json, GetImagecaptchaEntity.class);
        } catch (JsonSyntaxException ex) {
            // Going through onFailure prints the error and notifies the callback, and the return
            // keeps onSuccess from also running.
            onFailure(call, ex);
            return;
        }
        // body() is null for a non-2xx status and Gson yields null for it. For example, a 500
        // reply becomes IOException "HTTP 500, no reply".
        if (entity == null) {
            onFailure(call, new IOException("HTTP " + response.code() + ", no reply"));
            return;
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
