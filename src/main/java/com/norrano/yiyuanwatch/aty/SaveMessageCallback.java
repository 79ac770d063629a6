/*
 * Runs when the LitePal save of a voice message ends and then starts its upload via
 * ChatAty.uploadVoiceMessage with the stored uri, whether or not the save succeeded.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.bean.Message;

import org.litepal.crud.callback.SaveCallback;

class SaveMessageCallback implements SaveCallback {
    final String uri;
    final Message message;
    final ChatAty activity;

    SaveMessageCallback(ChatAty activity, String uri, Message message) {
        this.activity = activity;
        this.uri = uri;
        this.message = message;
    }

    @Override
    public void onFinish(boolean success) {
        activity.uploadVoiceMessage(uri, message);
    }
}
