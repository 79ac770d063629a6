package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.bean.Message;

import org.litepal.crud.callback.SaveCallback;

/**
 * Chains the send after the local save, so the message is stored before it goes out.
 */
class SaveMessageCallback implements SaveCallback {
    final String conversation;
    final Message message;
    final ChatAty activity;

    SaveMessageCallback(ChatAty activity, String conversation, Message message) {
        this.activity = activity;
        this.conversation = conversation;
        this.message = message;
    }

    @Override
    public void onFinish(boolean success) {
        // The message is sent whether or not the save succeeded.
        activity.uploadVoiceMessage(conversation, message);
    }
}
