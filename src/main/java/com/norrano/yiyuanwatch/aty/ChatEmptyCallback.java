/*
 * AppCallback for a ChatAty server request whose EmptyEntity reply goes unread; both handlers have
 * empty bodies, so neither success nor failure changes the chat screen.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

class ChatEmptyCallback implements AppCallback<EmptyEntity> {

    private final ChatAty activity;

    ChatEmptyCallback(ChatAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity response) {
    }

    @Override
    public void onFailure(Throwable e) {
    }

}
