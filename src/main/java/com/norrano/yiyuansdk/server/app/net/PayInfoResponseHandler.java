package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.PayInfoEntity;

/**
 * Parses the result of response.a() into a PayInfoEntity using its own Gson instance, not one
 * passed in.
 */
class PayInfoResponseHandler implements i.d_2<String> {
    final ApiClient api;
    final AppCallback callback;
    PayInfoResponseHandler(ApiClient api, AppCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void a(i.b_2<String> call, i.u<String> response) {
        String json = response.a();
        Gson gson = new Gson();
        PayInfoEntity obj = null;

        try {
            // A JsonSyntaxException is dropped without logging. onSuccess then receives null, as
            // it does for null input.
            obj = gson.fromJson(json, PayInfoEntity.class);
        } catch (JsonSyntaxException e) {
        }
        if (callback != null) {
            callback.onSuccess(obj);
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
