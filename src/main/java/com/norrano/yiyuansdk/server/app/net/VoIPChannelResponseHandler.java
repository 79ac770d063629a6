/*
 * Parses a string reply into a VoIPChannelEntity through ReplyParser and stamps it with the
 * channel name the handler was built with before delivery. Failures are printed and forwarded.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.VoIPChannelEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VoIPChannelResponseHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final String channelName;
    final AppCallback callback;

    VoIPChannelResponseHandler(ApiClient api, Gson gson, String channelName,
                               AppCallback callback) {
        this.api = api;
        this.gson = gson;
        this.channelName = channelName;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A null result skips both the name assignment and onSuccess.
        VoIPChannelEntity entity = ReplyParser.parse(gson, VoIPChannelEntity.class, this, call, response);
        if (entity == null) {
            return;
        }
        // The channel name held by this handler overwrites whatever name the parsed entity
        // carried, so the callback sees the requested channel.
        entity.setChannelName(channelName);
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The trace is printed before forwarding, even without a callback.
        t.printStackTrace();
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
