package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.UpdateFileEntity;

/**
 * Parses the result of response.a() into an UpdateFileEntity. Malformed JSON is logged and still
 * goes to onSuccess, not onFailure.
 */
class UpdateFileResponseHandler implements i.d_2<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback callback;

    UpdateFileResponseHandler(ApiClient api, Gson gson, AppCallback callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void a(i.b_2<String> call, i.u<String> response) {
        String json = response.a();
        UpdateFileEntity obj = null;
        try {
            // Gson returns null for null input, and a JsonSyntaxException leaves obj null, so
            // onSuccess may receive null.
            obj = gson.fromJson(json, UpdateFileEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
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
