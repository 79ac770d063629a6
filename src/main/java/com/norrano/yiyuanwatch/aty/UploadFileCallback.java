/*
 * Handles the upload reply as the first step of sending a file message: on a non-empty file url it
 * builds a MessageEntity from the message, sets the url on both, and submits it with
 * Http.immsgSubmit, passing itself to MessageSubmitCallback, which reads chat and message back.
 * Every failing path marks the msgid "-1" and saves through ChatAty.saveMessage.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;

import com.norrano.yiyuansdk.push.entity.MessageEntity;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.UpdateFileEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.bean.Message;

class UploadFileCallback implements AppCallback<UpdateFileEntity> {
    final ChatAty chat;
    final Message message;

    UploadFileCallback(ChatAty chat, Message message) {
        this.chat = chat;
        this.message = message;
    }

    @Override
    public void onSuccess(UpdateFileEntity entity) {
        if (entity == null || !TextUtils.equals("0", entity.getResult())) {
            message.setMsgid("-1");
            chat.saveMessage(message);
            return;
        }
        String uri = entity.getFileurl();
        if (TextUtils.isEmpty(uri)) {
            message.setMsgid("-1");
            chat.saveMessage(message);
            return;
        }
        MessageEntity messageEntity = Message.createMessageEntity(message);
        messageEntity.setUri(uri);
        message.setUri(uri);
        String msg = messageEntity.toString();
        // The conversation id is lowercased before submit, while the receiver is passed as built.
        String conversation = messageEntity.getConversation().toLowerCase();
        String receiver = messageEntity.getReceiver();
        Http.immsgSubmit(msg, conversation, receiver, new MessageSubmitCallback(this));
    }

    @Override
    public void onFailure(Throwable t) {
        message.setMsgid("-1");
        chat.saveMessage(message);
    }
}
