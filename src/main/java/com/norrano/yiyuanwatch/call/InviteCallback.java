/*
 * Handles the channel lookup result for an invite. On result "0" it builds a message holding the
 * channel name and key, wraps it in a push of type message, and sends it to the receiving watch
 * through Http.sendDataToWatch. Only after that send succeeds does SendResultCallback open the
 * local call screen, reading this object's fields. The watch is therefore sent the channel before
 * the call screen opens.
 */
package com.norrano.yiyuanwatch.call;

import android.content.Context;
import android.text.TextUtils;

import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.MessageEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.VoIPChannelEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.aty.BaseCallAty;
import com.norrano.yiyuanwatch.util.PrefsHelper;

final class InviteCallback implements AppCallback<VoIPChannelEntity> {

    final Context context;
    final String receiver;
    final String userName;
    final String avatarPath;
    final String msgType;

    InviteCallback(String msgType, Context context, String receiver, String userName, String avatarPath) {
        this.msgType = msgType;
        this.context = context;
        this.receiver = receiver;
        this.userName = userName;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onSuccess(VoIPChannelEntity channelEntity) {
        if (channelEntity == null) {
            return;
        }
        String channelName = channelEntity.getChannelName();
        String channelKey = channelEntity.getChannelKey();
        // The direction is fixed to OUTGOING here and travels through SendResultCallback into
        // launchCall.
        String callType = BaseCallAty.CallDirection.OUTGOING.getLabel();
        if (TextUtils.equals(channelEntity.getResult(), "0")) {
            // 把频道信息推送给手表
            PushEntity pushEntity = new PushEntity();
            // The base command entity supplies the phone and hash that are sent as extr1 and
            // extr2.
            CommandEntity commandEntity = Http.createBaseCommandEntity();
            pushEntity.setPushtype(PushType.message.getName());
            MessageEntity entity = new MessageEntity();
            entity.setMsgtype(msgType);
            entity.setTime(System.currentTimeMillis() + "");
            // The sender comes from the stored "__userphone" preference, and is an empty string if
            // that preference was never saved.
            entity.setSender(PrefsHelper.getInstance(context).getString("__userphone", ""));
            entity.setReceiver(receiver);
            entity.setChannelkey(channelKey);
            entity.setChannelname(channelName);
            entity.setChannelkey(channelKey);
            entity.setChannelname(channelName);
            entity.setExtr1(commandEntity.getPhone());
            entity.setExtr2(commandEntity.getHash());
            // The message is turned into text with toString to form the push content, and the push
            // is turned into text again for sending.
            pushEntity.setContent(entity.toString());
            // SendResultCallback receives this instance so it can read context, msgType, userName,
            // avatarPath and receiver when the send completes.
            Http.sendDataToWatch(receiver, pushEntity.toString(), msgType, new SendResultCallback(InviteCallback.this, channelName, channelKey, callType));
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // Failures are only logged, and no call screen opens.
        e.printStackTrace();
    }
}
