/*
 * Records the outcome of a submit request for one chat message for ChatAty: every path sets the
 * message's msgid and saves it through ChatAty.saveMessage, using "0" when the reply's result is
 * "0" and "-1" for a null reply, another result or a failure.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.util.Log;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.SubmitEntity;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.util.PrefsHelper;

class MessageSendCallback implements AppCallback<SubmitEntity> {
    final ChatAty chat;
    final Message message;

    MessageSendCallback(ChatAty chat, Message message) {
        this.chat = chat;
        this.message = message;
    }

    @Override
    public void onSuccess(SubmitEntity entity) {
        if (entity == null) {
            message.setMsgid("-1");
            chat.saveMessage(message);
            return;
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            message.setMsgid("0");
            chat.saveMessage(message);
            Log.i("ChatAty", "onSuccess: " + entity.getUtctime());
            // Parsed server time is stored beside the local clock read just after it, so the two
            // prefs values form a pair taken at nearly one moment.
            PrefsHelper.getInstance(chat).put("__server_time", NetworkUtils.parseServerTime(entity.getUtctime()));
            PrefsHelper.getInstance(chat).put("__local_time", System.currentTimeMillis());
        } else {
            message.setMsgid("-1");
            chat.saveMessage(message);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        message.setMsgid("-1");
        chat.saveMessage(message);
    }
}
