/*
 * Waits for the result of pushing channel details to a watch. When the send reports result "0", it
 * opens the call screen with the stored channel and the invite's context, message type, name,
 * avatar and receiver. Phone and hash are passed as empty strings, and failures are only logged.
 */
package com.norrano.yiyuanwatch.call;

import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

class SendResultCallback implements AppCallback<EmptyEntity> {

    final InviteCallback inviteCallback;
    final String callType;
    final String channelName;
    final String channelKey;

    SendResultCallback(InviteCallback inviteCallback, String channelName, String channelKey, String callType) {
        this.inviteCallback = inviteCallback;
        this.channelName = channelName;
        this.channelKey = channelKey;
        this.callType = callType;
    }

    @Override
    public void onSuccess(EmptyEntity emptyEntity) {
        if (TextUtils.equals(emptyEntity.getResult(), "0")) {
            CallLauncher.launchCall(channelName, channelKey, callType, inviteCallback.context, inviteCallback.msgType, inviteCallback.userName, inviteCallback.avatarPath, inviteCallback.receiver, "", "");
        }
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
    }
}
