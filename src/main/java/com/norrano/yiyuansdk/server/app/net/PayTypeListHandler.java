/*
 * Parses a JSON array reply into a List of PayTypeEntity, using PayTypeListToken to give Gson the
 * generic element type, and reports it to the AppCallback. Malformed JSON is sent through
 * onFailure, and a null callback is skipped.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.PayTypeEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//接口使用应该回调数据
class PayTypeListHandler implements Callback<String> {
    final ApiClient api;
    final AppCallback<List<PayTypeEntity>> callback;

    PayTypeListHandler(ApiClient api, AppCallback<List<PayTypeEntity>> callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Gson gson = new Gson();
        String json = response.body();

        // A null or empty body gives a null list.
        List<PayTypeEntity> list;
        try {
            // A TypeToken subclass is needed because List<PayTypeEntity>.class cannot be written.
            // getType() carries the element type, so the items become PayTypeEntity objects.
            list = gson.fromJson(json, new PayTypeListToken(this).getType());
        } catch (JsonSyntaxException e) {
            // The return keeps a failed parse from also reaching onSuccess.
            onFailure(call, e);
            return;
        }
        if (callback != null) {
            callback.onSuccess(list);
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
