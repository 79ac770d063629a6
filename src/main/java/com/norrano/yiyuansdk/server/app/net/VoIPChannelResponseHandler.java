package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.VoIPChannelEntity;

/**
 * Parses a VoIPChannelEntity and attaches the channel name given at construction before the
 * callback sees it.
 */
class VoIPChannelResponseHandler implements i.d_2<String> {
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
    public void a(i.b_2<String> call, i.u<String> response) {
        String json = response.a().toString();
        VoIPChannelEntity entity = gson.fromJson(json, VoIPChannelEntity.class);
        // This runs after parsing, so the entity carries the name this handler was built with.
        entity.setChannelName(channelName);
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
