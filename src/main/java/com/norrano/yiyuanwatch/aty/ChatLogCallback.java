/*
 * Logs the result and reason of an EmptyEntity reply for ChatAty under the ChatAty tag, ignoring a
 * null reply; a failure only prints the stack trace, leaving the screen untouched.
 */
package com.norrano.yiyuanwatch.aty;

import android.util.Log;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

class ChatLogCallback implements AppCallback<EmptyEntity> {
    final ChatAty activity;

    ChatLogCallback(ChatAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        if (entity != null) {
            Log.i("ChatAty", "onSuccess: " + entity.getResult() + "," + entity.getReason());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
    }
}
