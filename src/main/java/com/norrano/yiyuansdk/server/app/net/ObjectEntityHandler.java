/*
 * Hands the raw String reply to ReplyParser with a Gson built per reply and passes any non-null
 * ObjectEntity to the AppCallback. Call failures reach the callback's onFailure, and a null
 * callback is skipped on both paths.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;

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
        // The parser also receives this handler and the call. When it returns null, this method
        // stops without notifying the callback itself.
        ObjectEntity entity = ReplyParser.parse(gson, ObjectEntity.class, this, call, response);
        if (entity == null) {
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
