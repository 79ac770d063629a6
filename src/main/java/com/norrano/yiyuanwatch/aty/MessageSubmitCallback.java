/*
 * Finishes the two-step file message flow started by UploadFileCallback: it reads the chat screen
 * and message from that request, and every path sets the message's msgid before saving it through
 * ChatAty.saveMessage, "0" on a result of "0" and "-1" otherwise or on failure.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.SubmitEntity;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.util.PrefsHelper;

class MessageSubmitCallback implements AppCallback<SubmitEntity> {
    final UploadFileCallback request;

    MessageSubmitCallback(UploadFileCallback request) {
        this.request = request;
    }

    @Override
    public void onSuccess(SubmitEntity entity) {
        if (entity == null) {
            request.message.setMsgid("-1");
            request.chat.saveMessage(request.message);
            return;
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            request.message.setMsgid("0");
            request.chat.saveMessage(request.message);
            // Same server-time and local-clock pair as MessageSendCallback stores, written only
            // when the result is "0", so other outcomes leave the stored values as they were.
            PrefsHelper.getInstance(request.chat).put("__server_time", NetworkUtils.parseServerTime(entity.getUtctime()));
            PrefsHelper.getInstance(request.chat).put("__local_time", System.currentTimeMillis());
        } else {
            request.message.setMsgid("-1");
            request.chat.saveMessage(request.message);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        request.message.setMsgid("-1");
        request.chat.saveMessage(request.message);
    }
}
