/*
 * Links the end of a LitePal save to ChatAty.submitMessage for the same message.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.bean.Message;

import org.litepal.crud.callback.SaveCallback;

/**
 * Submits a text message to the server once its local save has finished.
 */
class TextSavedCallback implements SaveCallback {
    final ChatAty activity;
    final Message message;

    TextSavedCallback(ChatAty activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFinish(boolean success) {
        // The success flag is not checked, so the message is submitted whether or not the save
        // worked.
        activity.submitMessage(message);
    }
}
