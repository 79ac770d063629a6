/*
 * Receives completion of the asynchronous save that marks a voice message as shown; onFinish takes
 * no action.
 */
package com.norrano.yiyuanwatch.adapter;

import org.litepal.crud.callback.SaveCallback;

class VoiceMessageSaveCallback implements SaveCallback {
    final MessageAdapter adapter;

    VoiceMessageSaveCallback(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFinish(boolean success) {
    }
}
