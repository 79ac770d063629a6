package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//接口使用应该回调数据
class ObjectEntityHandler implements Callback<String> {
    final ApiClient api;
    final AppCallback<ObjectEntity> callback;

    ObjectEntityHandler(ApiClient api, AppCallback<ObjectEntity> callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Gson gson = new Gson();
        String string = response.body();
        ObjectEntity entity;
        try {
            entity = gson.fromJson(string, ObjectEntity.class);
        } catch (JsonSyntaxException e) {
            onFailure(call, e);
            return;
        }
        // Retrofit gives a null body for non-2xx replies, and null or empty text parses to null.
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
