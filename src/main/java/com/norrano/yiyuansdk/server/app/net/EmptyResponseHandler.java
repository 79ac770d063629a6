package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

/**
 * Parses the result of response.a() into an EmptyEntity and passes it to the callback.
 */
class EmptyResponseHandler implements i.d_2<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback callback;

    EmptyResponseHandler(ApiClient api, Gson gson, AppCallback callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void a(i.b_2<String> call, i.u<String> response) {
        String json = response.a().toString();
        // A JsonSyntaxException here is not caught. It leaves this method, and neither onSuccess
        // nor onFailure runs.
        EmptyEntity entity = gson.fromJson(json, EmptyEntity.class);
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void a(i.b_2<String> call, Throwable t) {
        t.printStackTrace();
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
