/*
 * After a LitePal save finishes, hands the message it was built with to ChatAty.saveMessage,
 * whether or not the save reported success.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.bean.Message;

import org.litepal.crud.callback.SaveCallback;

class ChatSaveCallback implements SaveCallback {

    final ChatAty chatAty;
    final Message message;

    ChatSaveCallback(ChatAty chatAty, Message message) {
        this.chatAty = chatAty;
        this.message = message;
    }

    @Override public void onFinish(boolean success) {
        chatAty.saveMessage(message);
    }
}
